/*
 * Passes the visitor Wi-Fi query reply to the Handler given at construction as
 * MessageGetVisitorWiFiRes. obj holds the GetVisitorWiFiResponse, or null after a timeout or a
 * null reply. A reply that arrives while mTimer is null is dropped after the superclass has seen
 * it.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obbetia.mesh.http_message.GetVisitorWiFiResponse;
import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;

/**
 * 获取访客WiFi返回监听
 */
public class GetVisitorWiFiResponseListener extends HttpResponse {

    public GetVisitorWiFiResponseListener(Handler handler) {
        super(handler);
    }

    /**
     * Calls the superclass timeout handling before posting the message with obj null.
     */
    @Override
    public void sendTimeOutMessage() {
        super.sendTimeOutMessage();
        Message msg = new Message();
        msg.what = MessageType.MessageGetVisitorWiFiRes;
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
        msg.what = MessageType.MessageGetVisitorWiFiRes;
        if (response == null) {
            Log.i("SkyMESH", "response is null");
            msg.obj = null;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
            return;
        }

        // Throws ClassCastException if the reply is not a GetVisitorWiFiResponse.
        GetVisitorWiFiResponse visitorWiFiResponse = (GetVisitorWiFiResponse) response;
        msg.obj = visitorWiFiResponse;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }
}
