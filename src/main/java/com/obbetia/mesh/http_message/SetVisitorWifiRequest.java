/*
 * Visitor network request with per-band disable flags, names, passwords and durations, using
 * fields suffixed 24/24g and 5/5g. Every field is a String stored untouched by its setter and null
 * until set.
 */
package com.obbetia.mesh.http_message;

/**
 * 访客网络设置协议
 */

public class SetVisitorWifiRequest extends RequestMessage{

    /**
     * The two bands are set independently. Nothing ties a band's disable flag to its name,
     * password or duration.
     */
    private String  disable_wifi_24;
    private String  disable_wifi_5;

    /**
     * The same name and password fields as SetWifiRequest, but without prefer_5g.
     */
    private String  name24g;
    private String  password24g;
    private String  name5g;
    private String  password5g;
    private String on_duration_24; //访客网络到期时间-24g
    private String on_duration_5;  //访客网络到期时间-5g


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

    public String getOn_duration_24() {
        return on_duration_24;
    }

    public void setOn_duration_24(String on_duration_24) {
        this.on_duration_24 = on_duration_24;
    }

    public String getOn_duration_5() {
        return on_duration_5;
    }

    public void setOn_duration_5(String on_duration_5) {
        this.on_duration_5 = on_duration_5;
    }
}
