/*
 * Reports the outcome of a mesh delete request to the Handler given at construction, always under
 * MessageMeshDeleteRes. obj is null after a timeout or a null reply; otherwise it holds the reply
 * cast to ResponseMessage. The receiver can therefore spot a missing reply by checking obj for
 * null.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;

import com.obbetia.mesh.common.Logger;
import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.ResponseMessage;

public class DeleteMeshResponseListener extends HttpResponse
{
    public DeleteMeshResponseListener(Handler handler)
    {
        super(handler);
    }

    @Override
    public void sendTimeOutMessage()
    {
        super.sendTimeOutMessage();
        Message msg = new Message();
        msg.what = MessageType.MessageMeshDeleteRes;
        msg.obj = null;
        if(mHandler != null)
        {
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public <R> void OnResponse(R response)
    {
        // A null mTimer makes this call return without posting anything.
        if(mTimer == null)
            return;
        stopTimer();
        Message msg = new Message();
        msg.what = MessageType.MessageMeshDeleteRes;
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
        // Throws ClassCastException if the reply object is not a ResponseMessage.
        ResponseMessage base_response = (ResponseMessage)response;
        msg.obj = base_response;
        if(mHandler != null)
        {
            mHandler.sendMessage(msg);
        }
    }
}
