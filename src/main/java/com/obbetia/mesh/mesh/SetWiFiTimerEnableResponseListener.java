/*
 * Posts the reply to a Wi-Fi timer enable request to the constructor's handler as
 * MessageSetWiFiTimerEnableRes. Timeouts and null replies give obj null. A real reply is passed on
 * as the NoBodyResponse without any status check.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.NoBodyResponse;

/*
 * 描述: 设置Wi-Fi定时器后的回调
 **/
public class SetWiFiTimerEnableResponseListener extends HttpResponse
{
	public SetWiFiTimerEnableResponseListener(Handler handler)
	{
		super(handler);
	}

	@Override
	public void sendTimeOutMessage()
	{
		super.sendTimeOutMessage();

		Message msg = new Message();
		msg.what = MessageType.MessageSetWiFiTimerEnableRes;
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

		// A null mTimer ends the call, so the reply neither stops a timer nor reaches the handler.
		if (null == mTimer)
		{
			return;
		}

		stopTimer();

		Message msg = new Message();
		msg.what = MessageType.MessageSetWiFiTimerEnableRes;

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

		// A reply of any other type throws ClassCastException here, so no message is sent.
		NoBodyResponse info = (NoBodyResponse) response;

		msg.obj = info;

		if (null != mHandler)
		{
			mHandler.sendMessage(msg);
		}
	}
}
