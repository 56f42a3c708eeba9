/*
 * Public string fields describing one version entry, each starting with a default value.
 */
package com.obbetia.mesh.entity;

public class ApkVersionItem {
	public String version="";
	public String url="";
	public String level="";
	public String size="0";
	public String time="";
	public String desc="";
	public String language = "en";
}
