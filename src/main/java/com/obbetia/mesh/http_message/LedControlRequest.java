/*
 * Request adding one close_led string to RequestMessage, null until set.
 */
package com.obbetia.mesh.http_message;

public class LedControlRequest extends RequestMessage{
    private String close_led;

    public String getClose_led() {
        return close_led;
    }

    public void setClose_led(String close_led) {
        this.close_led = close_led;
    }
}
