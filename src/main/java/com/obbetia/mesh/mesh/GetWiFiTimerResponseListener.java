/*
 * Relays the reply to a Wi-Fi timer query to the Handler given at construction under
 * MessageGetWiFiTimerRes. Receivers read obj: null after a timeout or a null reply, otherwise the
 * GetWiFiTimerResponse. OnResponse passes the reply to the superclass, returns at once if mTimer
 * is null, and otherwise stops the timer before posting.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obbetia.mesh.http_message.GetWiFiTimerResponse;
import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;

/**
 * 获取WiFi定时返回监听
 */
public class GetWiFiTimerResponseListener extends HttpResponse {

    public GetWiFiTimerResponseListener(Handler handler) {
        super(handler);
    }

    /**
     * Superclass timeout handling runs before the message is posted.
     */
    @Override
    public void sendTimeOutMessage() {
        super.sendTimeOutMessage();
        Message msg = new Message();
        msg.what = MessageType.MessageGetWiFiTimerRes;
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
        msg.what = MessageType.MessageGetWiFiTimerRes;
        if (response == null) {
            Log.i("SkyMESH", "response is null");
            msg.obj = null;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
            return;
        }

        // A reply of another class throws ClassCastException here.
        GetWiFiTimerResponse wifiTimerResponse = (GetWiFiTimerResponse) response;
        msg.obj = wifiTimerResponse;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }
}
