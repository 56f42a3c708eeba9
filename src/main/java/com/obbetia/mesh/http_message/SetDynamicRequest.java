/*
 * Request holding two DNS server strings, dns and dns_b, and the is_defined_dns flag. All are
 * stored as given, with no checks or defaults, so unset fields stay null.
 */
package com.obbetia.mesh.http_message;

/**
 * 设置DNS
 */
public class SetDynamicRequest extends RequestMessage{
    private String dns;
    private String dns_b;
    private String is_defined_dns;

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getDns_b() {
        return dns_b;
    }

    public void setDns_b(String dns_b) {
        this.dns_b = dns_b;
    }

    public String getIs_defined_dns() {
        return is_defined_dns;
    }

    public void setIs_defined_dns(String is_defined_dns) {
        this.is_defined_dns = is_defined_dns;
    }
}
