/*
 * Request carrying a LAN ip_address and DHCP settings, all as strings stored exactly as set.
 */
package com.obbetia.mesh.http_message;

/**
 * 设置局域网参数
 */
public class SetLanConfigRequest extends RequestMessage {
    /**
     * Lease, start, end and ip_address are independent strings. Nothing here checks that
     * dhcp_start comes before dhcp_end, or that either matches ip_address.
     */
    private String dhcp_lease;
    private String dhcp_end;
    private String dhcp_start;
    /**
     * A string flag rather than a boolean; this class does not define its accepted values.
     */
    private String dhcp_enable;
    private String ip_address;

    public String getDhcp_lease() {
        return dhcp_lease;
    }

    public void setDhcp_lease(String dhcp_lease) {
        this.dhcp_lease = dhcp_lease;
    }

    public String getDhcp_end() {
        return dhcp_end;
    }

    public void setDhcp_end(String dhcp_end) {
        this.dhcp_end = dhcp_end;
    }

    public String getDhcp_start() {
        return dhcp_start;
    }

    public void setDhcp_start(String dhcp_start) {
        this.dhcp_start = dhcp_start;
    }

    public String getDhcp_enable() {
        return dhcp_enable;
    }

    public void setDhcp_enable(String dhcp_enable) {
        this.dhcp_enable = dhcp_enable;
    }

    public String getIp_address() {
        return ip_address;
    }

    public void setIp_address(String ip_address) {
        this.ip_address = ip_address;
    }
}
