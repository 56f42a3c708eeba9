/*
 * Turns HTTP discovery results into MessageDiscoveryRes messages for DeviceDiscovery's handler
 * thread. Timeouts and null responses post a null payload. Any non-null reply, whatever its
 * status, is posted unchanged and judged by the receiver.
 */
package com.obbetia.mesh.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obbetia.mesh.http_message.DiscoveryResponse;
import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;

public class DiscoveryResponseListener extends HttpResponse {
    public DiscoveryResponseListener(Handler handler) {
        super(handler);
    }

    @Override
    public void sendTimeOutMessage() {
        // On the timeout path a null obj makes the handler record no device and wake the waiting
        // discovery caller.
        Message msg = new Message();
        // 搜索响应
        msg.what = MessageType.MessageDiscoveryRes;
        msg.obj = null;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public <R> void OnResponse(R response) {
        // Returns without posting when no timer is set, so a reply reaches the handler only while
        // a timer is set; the timer is stopped before posting.
        if (mTimer == null) {
            return;
        }
        stopTimer();

        Message msg = new Message();
        // 搜索响应
        msg.what = MessageType.MessageDiscoveryRes;
        if (response == null) {
            Log.i("SkyMESH", "response is null");
            msg.obj = null;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
            return;
        }
        DiscoveryResponse resp = (DiscoveryResponse) response;
        int nCode = resp.getStatusCode();
        // Both branches post the reply unchanged; handleDiscoveryResponse is where a non-200
        // status is rejected.
        if (nCode == 200) {
            msg.obj = resp;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
        } else {
            msg.obj = resp;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
        }
    }
}
