/*
 * Wi-Fi settings request holding a name and password for each band, a prefer_5g string, and
 * per-band disable flags. All are plain strings with no defaults or checks.
 */
package com.obbetia.mesh.http_message;

public class SetWifiRequest extends RequestMessage {

    private String name24g;
    private String password24g;
    private String name5g;
    private String password5g;
    /**
     * SetVisitorWifiRequest has no counterpart to this field, although it shares the name,
     * password and disable fields.
     */
    private String prefer_5g;

    /**
     * Each band's flag is independent of the other band and of its own name and password.
     */
    private String disable_wifi_24;
    private String disable_wifi_5;


    public String getName24g() {
        return name24g;
    }

    public void setName24g(String name24g) {
        this.name24g = name24g;
    }

    public String getPassword24g() {
        return password24g;
    }

    public void setPassword24g(String password24g) {
        this.password24g = password24g;
    }

    public String getName5g() {
        return name5g;
    }

    public void setName5g(String name5g) {
        this.name5g = name5g;
    }

    public String getPassword5g() {
        return password5g;
    }

    public void setPassword5g(String password5g) {
        this.password5g = password5g;
    }

    public String getPrefer_5g() {
        return prefer_5g;
    }

    public void setPrefer_5g(String prefer_5g) {
        this.prefer_5g = prefer_5g;
    }

    public String getDisable_wifi_24() {
        return disable_wifi_24;
    }

    public void setDisable_wifi_24(String disable_wifi_24) {
        this.disable_wifi_24 = disable_wifi_24;
    }

    public String getDisable_wifi_5() {
        return disable_wifi_5;
    }

    public void setDisable_wifi_5(String disable_wifi_5) {
        this.disable_wifi_5 = disable_wifi_5;
    }
}
