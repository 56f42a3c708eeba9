/*
 * Takes the connected-client list reply, stores it in DataCache, and posts MessageTerminalListRes
 * to the handler. Status 200 replaces the cached client list with the reply's list. Any other
 * status calls clearTerminalList, so a failed query does not leave the previous list in the cache.
 * Timeouts and null replies post obj null without touching the cache.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;

import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.common.Logger;
import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.TerminalListResponse;

/**
 * 描述: 获取客户端列表信息的回调
 * 
 */
public class TerminalInfoResponseListener extends HttpResponse
{

	public TerminalInfoResponseListener(Handler handler)
	{
		super(handler);
	}

	@Override
	public void sendTimeOutMessage()
	{
		super.sendTimeOutMessage();
	    Message msg = new Message();
        msg.what = MessageType.MessageTerminalListRes;
        msg.obj = null;
        if (null != mHandler)
            mHandler.sendMessage(msg);
	}

	@Override
	public <R> void OnResponse(R response)
	{
		// A null mTimer ends the call before the cache or the handler is touched.
		if (null == mTimer)
		{
			return;
		}
		
		stopTimer();

        Message msg = new Message();
        msg.what = MessageType.MessageTerminalListRes;
        
        if (null == response)
        {
            Logger.log_info("response is null");
            msg.obj = null;
            if (null != mHandler)
            {
                mHandler.sendMessage(msg);
            }
            return;
        }

        TerminalListResponse info = (TerminalListResponse) response;
        
        int code = info.getStatusCode();
        // The cache is updated before the message is queued, so the handler reads the new state
        // from DataCache.
        if (code == 200)
        {
            DataCache.getInstance().setTerminalList(info.getList());
        }
        else
        {
            DataCache.getInstance().clearTerminalList();
        }

        msg.obj = info;

        if (null != mHandler)
        {
            mHandler.sendMessage(msg);
        }

	}

}
