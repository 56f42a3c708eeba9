/*
 * Request naming a device by mac and giving one signal string for each of the two bands.
 */
package com.obbetia.mesh.http_message;

public class SetWiFiSignalRequest extends RequestMessage {
    /**
     * Stored exactly as set, unlike MeshInfoResponse.getMac_address, which uppercases. Here the
     * value keeps the caller's case.
     */
    private String mac;
    private String signal_24;
    private String signal_5;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSignal_24() {
        return signal_24;
    }

    public void setSignal_24(String signal_24) {
        this.signal_24 = signal_24;
    }

    public String getSignal_5() {
        return signal_5;
    }

    public void setSignal_5(String signal_5) {
        this.signal_5 = signal_5;
    }
}
