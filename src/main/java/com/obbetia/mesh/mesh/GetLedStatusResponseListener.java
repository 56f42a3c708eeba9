/*
 * Delivers the reply to an LED status query to the Handler given at construction, tagged
 * MessageGetLedStatusRes. The superclass sees each reply first. After that, a null mTimer makes
 * the reply ignored; otherwise the timer is stopped and obj carries the GetLedStatusResponse, or
 * null. A timeout posts the same code with obj null.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obbetia.mesh.http_message.GetLedStatusResponse;
import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;

/**
 * 获取led状态返回监听
 */
public class GetLedStatusResponseListener extends HttpResponse {

    public GetLedStatusResponseListener(Handler handler) {
        super(handler);
    }

    @Override
    public void sendTimeOutMessage() {
        super.sendTimeOutMessage();
        Message msg = new Message();
        msg.what = MessageType.MessageGetLedStatusRes;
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
        msg.what = MessageType.MessageGetLedStatusRes;
        // A null reply is still posted, shaped like a timeout with obj null.
        if (response == null) {
            Log.i("SkyMESH", "response is null");
            msg.obj = null;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
            return;
        }

        GetLedStatusResponse ledStatusResponse = (GetLedStatusResponse) response;
        msg.obj = ledStatusResponse;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }
}
