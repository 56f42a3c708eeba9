/*
 * Request with a single string, enable_wifi, stored as given and null until set.
 */
package com.obbetia.mesh.http_message;

public class SetWiFiTimerEnableRequest extends RequestMessage {
    private  String enable_wifi;

    public String getEnable_wifi() {
        return enable_wifi;
    }

    public void setEnable_wifi(String enable_wifi) {
        this.enable_wifi = enable_wifi;
    }
}
