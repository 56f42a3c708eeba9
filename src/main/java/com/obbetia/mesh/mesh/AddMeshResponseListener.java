/*
 * Turns the reply to an add-terminal request into a MessageMeshAddRes message for the Handler
 * given at construction. A timeout and a null reply both reach the Handler with obj null. A real
 * reply arrives as its NoBodyResponse, so the receiver must test obj before reading it.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;

import com.obbetia.mesh.common.Logger;
import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.NoBodyResponse;

public class AddMeshResponseListener extends HttpResponse
{
    public AddMeshResponseListener(Handler handler)
    {
        super(handler);
    }

    /**
     * Runs the superclass timeout handling first, then posts the message with obj null.
     */
    @Override
    public void sendTimeOutMessage()
    {
        super.sendTimeOutMessage();
        Message msg = new Message();
        msg.what = MessageType.MessageMeshAddRes;
        msg.obj = null;
        if(mHandler != null)
        {
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public <R> void OnResponse(R response)
    {
        // If mTimer is null, no message is posted and the reply is ignored.
        if(mTimer == null)
            return;
        stopTimer();
        Message msg = new Message();
        msg.what = MessageType.MessageMeshAddRes;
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

        /** 添加终端的返回没带body */
        NoBodyResponse addMeshResponse = (NoBodyResponse)response;
        msg.obj = addMeshResponse;
        if(mHandler != null)
        {
            mHandler.sendMessage(msg);
        }
    }
}
