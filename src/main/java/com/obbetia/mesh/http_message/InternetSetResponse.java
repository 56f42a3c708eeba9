/*
 * Response adding one string, is_restart_network, to ResponseMessage; it has no default and stays
 * null unless set.
 */
package com.obbetia.mesh.http_message;

public class InternetSetResponse extends ResponseMessage {
    private String is_restart_network;

    public String getIs_restart_network() {
        return is_restart_network;
    }

    public void setIs_restart_network(String is_restart_network) {
        this.is_restart_network = is_restart_network;
    }
}
