/*
 * Posts the reply to a request that adds a Wi-Fi timer item to the constructor's handler as
 * MessageAddWiFiTimerItemRes. sendTimeOutMessage and a null reply both give obj null. Any other
 * reply is forwarded as a NoBodyResponse, and the handler must check its status.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.NoBodyResponse;

/**
 * 
 * 描述: 向Wi-Fi定时器中添加条目后的回调，处理结果，并给主线程发送消息
 * 
 */
public class WiFiTimerItemAddResponseListener extends HttpResponse
{
	public WiFiTimerItemAddResponseListener(Handler handler)
	{
		super(handler);
	}

	@Override
	public void sendTimeOutMessage()
	{
		super.sendTimeOutMessage();
		
		Message msg = new Message();
		msg.what = MessageType.MessageAddWiFiTimerItemRes;
		msg.obj = null;
		
		if (null != mHandler)
		{
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public <R> void OnResponse(R response)
	{
		super.OnResponse(response);

		// A null mTimer drops this reply: there is no stopTimer call and no message.
		if (null == mTimer)
		{
			return;
		}

		stopTimer();

		Message msg = new Message();
		msg.what = MessageType.MessageAddWiFiTimerItemRes;

		// 如果响应为空，直接给主线程发消息，通知后处理
		if (null == response)
		{
			Log.i("SkyMESH", "response is null");
			msg.obj = null;

			if (null != mHandler)
			{
				mHandler.sendMessage(msg);
			}
			return;
		}

		// A reply that is not a NoBodyResponse throws ClassCastException here, before any message
		// is sent.
		NoBodyResponse info = (NoBodyResponse) response;

		msg.obj = info;

		if (null != mHandler)
		{
			mHandler.sendMessage(msg);
		}
	}
}
