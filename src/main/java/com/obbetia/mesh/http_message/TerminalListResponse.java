package com.obbetia.mesh.http_message;

import com.obbetia.mesh.entity.TerminalInfo;

import java.util.List;

/**
 * List of the terminals known to the router.
 */
public class TerminalListResponse extends ResponseMessage {
	private List<TerminalInfo> list;

	public List<TerminalInfo> getList() {
		return list;
	}
}
