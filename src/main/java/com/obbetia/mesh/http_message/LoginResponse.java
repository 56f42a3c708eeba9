/*
 * Login reply holding seven string fields on top of ResponseMessage, each with a plain getter and
 * setter. None has a default, so any field the reply omits stays null.
 */
package com.obbetia.mesh.http_message;

public class LoginResponse extends ResponseMessage {
    /**
     * Nothing here checks expiry against ttl. Since ttl is a String, any use of it as a lifetime
     * needs parsing by the caller.
     */
    private String access_token;
    private String ttl;
    private String router_mac;
    /**
     * A string flag stored as received; this class gives it no meaning or default.
     */
    private String route_online;
    private String secret_key;
    private String portrait_id;
    private String router_name;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getTtl() {
        return ttl;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    public String getRouter_mac() {
        return router_mac;
    }

    public void setRouter_mac(String router_mac) {
        this.router_mac = router_mac;
    }

    public String getRoute_online() {
        return route_online;
    }

    public void setRoute_online(String route_online) {
        this.route_online = route_online;
    }

    public String getSecret_key() {
        return secret_key;
    }

    public void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }

    public String getPortrait_id() {
        return portrait_id;
    }

    public void setPortrait_id(String portrait_id) {
        this.portrait_id = portrait_id;
    }

    public String getRouter_name() {
        return router_name;
    }

    public void setRouter_name(String router_name) {
        this.router_name = router_name;
    }
}
