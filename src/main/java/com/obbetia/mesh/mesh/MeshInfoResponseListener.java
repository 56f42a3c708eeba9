/*
 * Handles the reply to a mesh info request by refreshing the terminal list in the shared DataCache
 * and then posting MessageMeshInfoRes to the Handler given at construction. OnResponse does not
 * call the superclass version, and it returns without effect if mTimer is null. Timeouts post obj
 * null and leave the cache as it was.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;

import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.common.Logger;
import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MeshInfoResponse;
import com.obbetia.mesh.http_message.MessageType;

/**
 * 主要作用：将设备信息放入全局缓存内，
 */
public class MeshInfoResponseListener extends HttpResponse
{
    public MeshInfoResponseListener(Handler handler)
    {
        super(handler);
    }

    @Override
    public void sendTimeOutMessage()
    {
        super.sendTimeOutMessage();
        Message msg = new Message();
        msg.what = MessageType.MessageMeshInfoRes;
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
        msg.what = MessageType.MessageMeshInfoRes;
        // A null reply leaves the cached terminal list untouched; only a non-null reply changes
        // it.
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
        MeshInfoResponse meshInfoResponse = (MeshInfoResponse)response;
        int status_code = meshInfoResponse.getStatusCode();
        if(status_code == 200)	//正常请求到数据
        {
            DataCache.getInstance().setTerminalList(meshInfoResponse.getList());
        }
        else
        {
            // Any status other than 200 empties the list, so after a failed reply receivers never
            // see terminals from an earlier successful one.
            DataCache.getInstance().clearTerminalList();
        }
        msg.obj = meshInfoResponse;
        if(mHandler != null)
        {
            mHandler.sendMessage(msg);
        }
    }
}
