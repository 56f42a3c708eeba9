/*
 * Forwards the LAN info reply to the Handler given at construction as a MessageGetLanInfoRes
 * message. OnResponse calls the superclass first. Then, only while mTimer is non-null, it stops
 * the timer and posts either obj null for a null reply or the GetLanInfoResponse.
 * sendTimeOutMessage posts the same what code with obj null, so null always means there was no
 * usable reply.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obbetia.mesh.http_message.GetLanInfoResponse;
import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;

//获取局域网信息返回监听
public class GetLanInfoResponseListener extends HttpResponse
{
    public GetLanInfoResponseListener(Handler handler)
    {
        super(handler);
    }

    @Override
    public void sendTimeOutMessage()
    {
        super.sendTimeOutMessage();
        Message msg = new Message();
        msg.what = MessageType.MessageGetLanInfoRes;
        msg.obj = null;
        if(mHandler != null)
        {
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public <R> void OnResponse(R response)
    {
        super.OnResponse(response);
        if(mTimer == null)
            return;
        stopTimer();	
        Message msg = new Message();
        msg.what = MessageType.MessageGetLanInfoRes;
        if(response == null)
        {
            Log.i("SkyMESH", "response is null");
            msg.obj = null;
            if(mHandler != null)
            {
                mHandler.sendMessage(msg);
            }
            return;
        }

        // The cast throws ClassCastException for any other reply type.
        GetLanInfoResponse lanInfoResponse = (GetLanInfoResponse)response;
        msg.obj = lanInfoResponse;
        if(mHandler != null)
        {
            mHandler.sendMessage(msg);
        }
    }
}
