/*
 * Response holding a discovered device's names, identifiers, has_config and two version strings,
 * all as strings with plain accessors. The no-argument constructor only calls ResponseMessage's.
 */
package com.obbetia.mesh.http_message;

public class DiscoveryResponse extends ResponseMessage{
	public DiscoveryResponse() {
		super();
	}

	/**
	 * No field has a default, so every getter returns null until its setter runs.
	 */
	private String name;
	private String sysentry;
	private String mac;
	/**
	 * This is kept as text, not as a boolean; whatever string was set is returned.
	 */
	private String has_config;
    private String router_name;
	/**
	 * old_version and new_version are stored side by side; this class makes no comparison between
	 * them.
	 */
	private String old_version;
	private String new_version;
    private String terminal_mac;
    private String router_id;
    private String product_model;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSysentry() {
		return sysentry;
	}
	public void setSysentry(String sysentry) {
		this.sysentry = sysentry;
	}
	/**
	 * Returned exactly as set, unlike getMac_address in CurrentMeshTopResponse, which upper-cases
	 * its value.
	 */
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getHas_config() {
		return has_config;
	}
	public void setHas_config(String has_config) {
		this.has_config = has_config;
	}
	public String getRouter_name() {
		return router_name;
	}
	public void setRouter_name(String router_name) {
		this.router_name = router_name;
	}
	public String getOld_version() {
		return old_version;
	}
	public void setOld_version(String old_version) {
		this.old_version = old_version;
	}
	public String getNew_version() {
		return new_version;
	}
	public void setNew_version(String new_version) {
		this.new_version = new_version;
	}
    public String getTerminal_mac() {
        return terminal_mac;
    }
    public void setTerminal_mac(String terminal_mac) {
        this.terminal_mac = terminal_mac;
    }

    public String getRouter_id() {
        return router_id;
    }

    public void setRouter_id(String router_id) {
        this.router_id = router_id;
    }

    public String getProduct_model() {
        return product_model;
    }

    public void setProduct_model(String product_model) {
        this.product_model = product_model;
    }
}
