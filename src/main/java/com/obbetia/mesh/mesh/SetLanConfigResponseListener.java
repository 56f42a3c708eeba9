/*
 * Turns the reply to a LAN-port settings request into one Message of type MessageSetLanConfigRes
 * for the handler given to the constructor. sendTimeOutMessage and OnResponse both post that type.
 * obj is null on a timeout or a null reply, so the receiver cannot tell those two cases apart, and
 * otherwise holds the NoBodyResponse. OnResponse acts only while mTimer is set, and stops it
 * before building the message.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.NoBodyResponse;

/*
 * 描述: 设置路由LAN口配置后的回调
 *
 **/
public class SetLanConfigResponseListener extends HttpResponse {
    public SetLanConfigResponseListener(Handler handler) {
        super(handler);
    }

    @Override
    public void sendTimeOutMessage() {
        super.sendTimeOutMessage();

        Message msg = new Message();
        msg.what = MessageType.MessageSetLanConfigRes;
        msg.obj = null;

        if (null != mHandler) {
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public <R> void OnResponse(R response) {
        super.OnResponse(response);

        // When mTimer is null the reply is dropped here: no timer is stopped and the handler gets
        // no message.
        if (null == mTimer) {
            return;
        }

        stopTimer();

        Message msg = new Message();
        msg.what = MessageType.MessageSetLanConfigRes;

        if (null == response) {
            Log.i("SkyMESH", "response is null");
            msg.obj = null;

            if (null != mHandler) {
                mHandler.sendMessage(msg);
            }
            return;
        }

        // This cast is unchecked, so a reply of any other type throws ClassCastException before
        // the handler hears of it. No status code is read; the receiver has to inspect it.
        NoBodyResponse info = (NoBodyResponse) response;
        msg.obj = info;

        if (null != mHandler) {
            mHandler.sendMessage(msg);
        }
    }
}
