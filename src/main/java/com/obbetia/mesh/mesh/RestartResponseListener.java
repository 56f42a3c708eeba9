/*
 * Reports the outcome of a restart request to the Handler given at construction as
 * MessageRestartRes. obj is null after a timeout or a null reply, and holds the NoBodyResponse
 * otherwise.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.NoBodyResponse;

public class RestartResponseListener extends HttpResponse
{
	public RestartResponseListener(Handler handler)
	{
		super(handler);
	}

	/**
	 * Posts the message without calling the superclass timeout handling.
	 */
	@Override
	public void sendTimeOutMessage()
	{
		Message msg = new Message();
		msg.what = MessageType.MessageRestartRes;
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
		msg.what = MessageType.MessageRestartRes;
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

		// Throws ClassCastException if the reply is not a NoBodyResponse.
		NoBodyResponse restartRouterResponse = (NoBodyResponse)response;
		msg.obj = restartRouterResponse;
		if(mHandler != null)
		{
			mHandler.sendMessage(msg);
		}
	}
}
