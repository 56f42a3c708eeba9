/*
 * Reports the outcome of a restore request to the Handler given at construction as
 * MessageRestoreRes. obj is null after a timeout or a null reply, and holds the NoBodyResponse
 * otherwise.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.NoBodyResponse;

public class RestoreResponseListener extends HttpResponse
{
	public RestoreResponseListener(Handler handler)
	{
		super(handler);
	}

	/**
	 * The superclass timeout handling is not called here; only the message is posted.
	 */
	@Override
	public void sendTimeOutMessage()
	{
		Message msg = new Message();
		msg.what = MessageType.MessageRestoreRes;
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
		// A null mTimer ends the call after the superclass handling, without posting.
		if(mTimer == null)
			return;
		stopTimer();
		Message msg = new Message();
		msg.what = MessageType.MessageRestoreRes;
		if(response == null)
		{
			Log.i("IntelligentRouter", "response is null");
			msg.obj = null;
			if(mHandler != null)
			{
				mHandler.sendMessage(msg);
			}
			return;
		}

		NoBodyResponse restoreRouterResponse = (NoBodyResponse)response;
		msg.obj = restoreRouterResponse;
		if(mHandler != null)
		{
			mHandler.sendMessage(msg);
		}
	}
}
