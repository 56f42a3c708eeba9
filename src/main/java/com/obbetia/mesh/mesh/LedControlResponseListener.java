/*
 * Reports the result of an LED control request to the Handler given at construction as
 * MessageLedControlRes. The caller records a value with setmLed_control before the reply comes in.
 * On a status 200 reply, OnResponse copies that value into the LedControlResponse via
 * setClose_led, so the receiver gets it together with the reply. Timeouts and null replies post
 * obj null.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.LedControlResponse;
import com.obbetia.mesh.http_message.MessageType;

public class LedControlResponseListener extends HttpResponse {

    /**
     * Null until setmLed_control is called, so a 200 reply that arrives before then passes null to
     * setClose_led.
     */
    private String mLed_control; // 需要暂时记录关灯的请求

    public LedControlResponseListener(Handler handler) {
        super(handler);
    }

    @Override
    public void sendTimeOutMessage() {
        super.sendTimeOutMessage();
        Message msg = new Message();
        msg.what = MessageType.MessageLedControlRes;
        msg.obj = null;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public <R> void OnResponse(R response) {
        super.OnResponse(response);
        if (mTimer == null)
            return;
        stopTimer();
        Message msg = new Message();
        msg.what = MessageType.MessageLedControlRes;
        if (response == null) {
            Log.i("LedControl", "response is null");
            msg.obj = null;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
            return;
        }

        LedControlResponse ledControlResponse = (LedControlResponse) response;
        // Replies with any status other than 200 are posted without the recorded value.
        int status_code = ledControlResponse.getStatusCode();
        if (status_code == 200) {
            ledControlResponse.setClose_led(mLed_control);
        }
        msg.obj = ledControlResponse;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    public String getmLed_control() {
        return mLed_control;
    }

    public void setmLed_control(String mLed_control) {
        this.mLed_control = mLed_control;
    }
}
