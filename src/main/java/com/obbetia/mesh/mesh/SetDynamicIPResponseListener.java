/*
 * Relays the reply to a dynamic IP setting request to the Handler given at construction as
 * MessageSetDynamicIPRes. obj holds the InternetSetResponse, or null after a timeout or a null
 * reply. Both sendTimeOutMessage and OnResponse call their superclass versions before building the
 * message. OnResponse then returns silently if mTimer is null, and otherwise stops the timer
 * before posting.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.InternetSetResponse;
import com.obbetia.mesh.http_message.MessageType;

public class SetDynamicIPResponseListener extends HttpResponse {
    public SetDynamicIPResponseListener(Handler handler) {
        super(handler);
    }

    @Override
    public void sendTimeOutMessage() {
        super.sendTimeOutMessage();
        Message msg = new Message();
        msg.what = MessageType.MessageSetDynamicIPRes;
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
        msg.what = MessageType.MessageSetDynamicIPRes;
        if (response == null) {
            Log.i("SkyMESH", "response is null");
            msg.obj = null;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
            return;
        }

        // A reply of another class makes this cast throw ClassCastException.
        InternetSetResponse internetSetResponse = (InternetSetResponse) response;
        msg.obj = internetSetResponse;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }
}
