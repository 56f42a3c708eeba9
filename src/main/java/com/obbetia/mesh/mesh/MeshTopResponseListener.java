/*
 * Passes the mesh topology reply to the Handler given at construction as MessageMeshTopInfoRes. A
 * timeout or a null reply posts obj null; any other reply is cast to GetMeshTopResponse and posted
 * as obj. OnResponse skips the superclass handling and does nothing if mTimer is null.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;

import com.obbetia.mesh.common.Logger;
import com.obbetia.mesh.http_message.GetMeshTopResponse;
import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;

public class MeshTopResponseListener extends HttpResponse
{
    public MeshTopResponseListener(Handler handler)
    {
        super(handler);
    }

    @Override
    public void sendTimeOutMessage()
    {
        super.sendTimeOutMessage();
        Message msg = new Message();
        msg.what = MessageType.MessageMeshTopInfoRes;
        msg.obj = null;
        if(mHandler != null)
        {
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public <R> void OnResponse(R response)
    {
        // Returns before stopTimer, so stopTimer is only reached with a non-null mTimer.
        if(mTimer == null)
            return;
        stopTimer();
        Message msg = new Message();
        msg.what = MessageType.MessageMeshTopInfoRes;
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
        // A reply of any other type throws ClassCastException here.
        GetMeshTopResponse meshTopResponse = (GetMeshTopResponse)response;
        msg.obj = meshTopResponse;
        if(mHandler != null)
        {
            mHandler.sendMessage(msg);
        }
    }
}
