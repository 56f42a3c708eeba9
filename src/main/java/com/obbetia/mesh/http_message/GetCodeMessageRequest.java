/*
 * Request holding code_type, vcode, codeId, phone, phone_language and terminalType as strings with
 * plain accessors. Unlike AdminPasswordChangeRequest, it does not extend RequestMessage, so
 * nothing from that class comes with it.
 */
package com.obbetia.mesh.http_message;

public class GetCodeMessageRequest {
	/**
	 * All fields start as null; nothing is checked or defaulted before a setter stores a value.
	 */
	private String code_type;
	private String vcode;
	private String codeId;
	private String phone;
	private String phone_language;
	private String terminalType;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCode_type() {
		return code_type;
	}

	public void setCode_type(String code_type) {
		this.code_type = code_type;
	}

	public String getVcode() {
		return vcode;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public String getPhone_language() {
		return phone_language;
	}

	public void setPhone_language(String phone_language) {
		this.phone_language = phone_language;
	}

	public String getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

}
