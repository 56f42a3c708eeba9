package com.obbetia.mesh.entity;

/**
 * Status snapshot of WAN state, an error code and two boolean flags, all with plain pass-through
 * accessors. Defaults are "0", an empty string and false, so a fresh instance never returns null
 * from any getter.
 */
public class MeshStatus {
	private String wan_status = "0";
	private String errorCode = "";
	private boolean is_router_unreachable = false;
	private boolean change_relate_router = false;

	public String getWan_status() {
		return wan_status;
	}

	public void setWan_status(String wan_status) {
		this.wan_status = wan_status;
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

}
