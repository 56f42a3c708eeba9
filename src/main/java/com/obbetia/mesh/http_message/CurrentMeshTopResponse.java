/*
 * Response holding one device's name, addresses and role, its list of MeshEntry items and several
 * status fields. Apart from getMac_address, all accessors store and return values unchanged.
 */
package com.obbetia.mesh.http_message;

import com.obbetia.mesh.entity.MeshEntry;

import java.util.List;

public class CurrentMeshTopResponse extends ResponseMessage{
    private String device_name;
    private String ip_addr;
    private String mac_address;
    private List<MeshEntry> list;
    /**
     * status and wan_status start at "0" and errorCode at "", so a response missing them still
     * reads as non-null strings.
     */
    private String status = "0";
    private String wan_status = "0";
    private String mac;
    private String errorCode = "";
    /**
     * Both flags are false until set.
     */
    private boolean is_router_unreachable = false;
    private boolean change_relate_router = false;
    private String role;

	
	public String getDevice_name() {
		return device_name;
	}
	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}
	public String getIp_addr() {
		return ip_addr;
	}
	public void setIp_addr(String ip_addr) {
		this.ip_addr = ip_addr;
	}
	public String getMac_address() {
        // Upper-cases the stored value and writes it back, so the first read changes the field:
        // "aa:bb:cc" is returned and kept as "AA:BB:CC". A null value stays null. The separate mac
        // field is not changed this way.
        if(mac_address != null){
            mac_address = mac_address.toUpperCase();
        }
		return mac_address;
	}
	public void setMac_address(String mac_address) {
		this.mac_address = mac_address;
	}
	public List<MeshEntry> getList() {
		return list;
	}
	public void setList(List<MeshEntry> list) {
		this.list = list;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getWan_status() {
		return wan_status;
	}
	public void setWan_status(String wan_status) {
		this.wan_status = wan_status;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isIs_router_unreachable() {
        return is_router_unreachable;
    }

    public void setIs_router_unreachable(boolean is_router_unreachable) {
        this.is_router_unreachable = is_router_unreachable;
    }

    public boolean isChange_relate_router() {
        return change_relate_router;
    }

    public void setChange_relate_router(boolean change_relate_router) {
        this.change_relate_router = change_relate_router;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
