/*
 * Takes the blocked-client list reply, copies it into DataCache, and then posts
 * MessageGetBlackListRes to the handler. A 200 status replaces the cached blacklist with the
 * reply's list. Any other status calls clearBlackTerminalList. After either step the message
 * carries the TerminalListResponse. Timeouts and null replies post obj null and leave the cached
 * list as it was.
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
 * 
 * 描述: 获取黑名单客户端列表信息的回调
 * 
 */
public class TerminalBlackListResponseListener extends HttpResponse
{

	public TerminalBlackListResponseListener(Handler handler)
	{
		super(handler);
	}

	@Override
	public void sendTimeOutMessage()
	{
		super.sendTimeOutMessage();
	    Message msg = new Message();
        msg.what = MessageType.MessageGetBlackListRes;
        msg.obj = null;
        if (null != mHandler)
            mHandler.sendMessage(msg);
	}

	@Override
	public <R> void OnResponse(R response)
	{
		super.OnResponse(response);
		// Once mTimer is null, the reply is dropped without touching the cache or the handler.
		if (null == mTimer)
		{
			return;
		}
		stopTimer();
	    Message msg = new Message();
        msg.what = MessageType.MessageGetBlackListRes;
      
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
        // The cache is written before the message is queued, so the handler finds DataCache
        // already updated when it runs.
        if (code == 200)
        {
            DataCache.getInstance().setBlackTerminalList(info.getList());
        }
        else
        {
            DataCache.getInstance().clearBlackTerminalList();
        }
        msg.obj = info;

        if (null != mHandler)
        {
            mHandler.sendMessage(msg);
        }

	}

}
