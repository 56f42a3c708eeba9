/*
 * Response whose close_led reads "0" until set, unlike the request's null default.
 */
package com.obbetia.mesh.http_message;

public class LedControlResponse extends ResponseMessage {
    private String close_led="0";

    public String getClose_led() {
        return close_led;
    }

    public void setClose_led(String close_led) {
        this.close_led = close_led;
    }
}
