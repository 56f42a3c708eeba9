/*
 * Reports the result of a mesh modify request to the Handler given at construction under
 * MessageMeshModifyRes. obj is null after a timeout or a null reply; otherwise it holds the reply
 * as a ResponseMessage. OnResponse does not call the superclass version and posts nothing while
 * mTimer is null.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;

import com.obbetia.mesh.common.Logger;
import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.ResponseMessage;

public class ModifyMeshResponseListener extends HttpResponse
{
    public ModifyMeshResponseListener(Handler handler)
    {
        super(handler);
    }

    @Override
    public void sendTimeOutMessage()
    {
        super.sendTimeOutMessage();
        Message msg = new Message();
        msg.what = MessageType.MessageMeshModifyRes;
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
        msg.what = MessageType.MessageMeshModifyRes;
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
        // The cast throws ClassCastException for a reply that is not a ResponseMessage.
        ResponseMessage base_response = (ResponseMessage)response;
        msg.obj = base_response;
        if(mHandler != null)
        {
            mHandler.sendMessage(msg);
        }
    }
}
