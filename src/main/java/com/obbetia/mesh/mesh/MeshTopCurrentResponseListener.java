/*
 * Passes the current mesh topology reply to the Handler given at construction under
 * MessageCurrentMeshTopInfoRes. obj holds the CurrentMeshTopResponse, or null after a timeout or a
 * null reply. OnResponse does not call the superclass version; it stops the timer and posts only
 * while mTimer is non-null.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;

import com.obbetia.mesh.common.Logger;
import com.obbetia.mesh.http_message.CurrentMeshTopResponse;
import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;

public class MeshTopCurrentResponseListener extends HttpResponse
{
    public MeshTopCurrentResponseListener(Handler handler)
    {
        super(handler);
    }

    /**
     * Superclass timeout handling runs before the message with obj null is posted.
     */
    @Override
    public void sendTimeOutMessage()
    {
        super.sendTimeOutMessage();
        Message msg = new Message();
        msg.what = MessageType.MessageCurrentMeshTopInfoRes;
        msg.obj = null;
        if(mHandler != null)
        {
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public <R> void OnResponse(R response)
    {
        if(mTimer == null)
            return;
        stopTimer();
        Message msg = new Message();
        msg.what = MessageType.MessageCurrentMeshTopInfoRes;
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
        // Throws ClassCastException if the reply is not a CurrentMeshTopResponse.
        CurrentMeshTopResponse meshTopResponse = (CurrentMeshTopResponse)response;
        msg.obj = meshTopResponse;
        if(mHandler != null)
        {
            mHandler.sendMessage(msg);
        }
    }
}
