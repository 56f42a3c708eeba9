/*
 * Hands the network info reply to the Handler given at construction under
 * MessageGetNetworkInfoRes. sendTimeOutMessage posts it with obj null after the superclass timeout
 * handling. OnResponse runs the superclass handling and drops the reply if mTimer is null.
 * Otherwise it stops the timer and posts obj null for a null reply, or the GetNetworkInfoResponse.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;

import com.obbetia.mesh.common.Logger;
import com.obbetia.mesh.http_message.GetNetworkInfoResponse;
import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;

public class GetNetworkInfoResponseListener extends HttpResponse
{
    public GetNetworkInfoResponseListener(Handler handler)
    {
        super(handler);
    }

    @Override
    public void sendTimeOutMessage()
    {
        super.sendTimeOutMessage();
        Message msg = new Message();
        msg.what = MessageType.MessageGetNetworkInfoRes;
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
        msg.what = MessageType.MessageGetNetworkInfoRes;
        if(response == null)
        {
            Logger.log_info("response is null");
            msg.obj = null;
            if(mHandler != null)
            {
                mHandler.sendMessage(msg);
            }
            return;
        }
        // A reply of another type makes this cast throw ClassCastException.
        GetNetworkInfoResponse networkInfoResponse = (GetNetworkInfoResponse)response;
        msg.obj = networkInfoResponse;
        if(mHandler != null)
        {
            mHandler.sendMessage(msg);
        }
    }
}
