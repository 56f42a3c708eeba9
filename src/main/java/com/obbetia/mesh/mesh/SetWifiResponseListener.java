/*
 * Handles the reply to a Wi-Fi name and password change and posts MessageSetWifiRes to the
 * constructor's handler. The caller sets the 2.4G and 5G names and passwords through the setters
 * before the reply arrives. OnResponse copies them into DataCache only when the status code is
 * 200, so the cache takes only settings the device accepted. Timeouts and null replies post obj
 * null and leave the cache unchanged.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.NoBodyResponse;

/*
 * 描述: 设置WiFi信息后的回调
 **/
public class SetWifiResponseListener extends HttpResponse
{
	/**
	 * These values are held until a 200 reply arrives; any that were never set reach
	 * UpdateCurrentWiFi as null.
	 */
	private String name24g;
	private String password24g;
	private String name5g;
	private String password5g;
	
	public SetWifiResponseListener(Handler handler)
	{
		super(handler);
	}

	@Override
	public void sendTimeOutMessage()
	{
		super.sendTimeOutMessage();
		
		Message msg = new Message();
		msg.what = MessageType.MessageSetWifiRes;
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

		// With no running timer the whole reply is ignored, including the cache update.
		if (null == mTimer)
		{
			return;
		}
		
		stopTimer();
		
		Message msg = new Message();
		msg.what = MessageType.MessageSetWifiRes;
		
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

		NoBodyResponse info = (NoBodyResponse) response;

		int code = info.getStatusCode();
		
		// Any other status, for example 500, skips the cache update but still forwards info to the
		// handler.
		if (code == 200) {
			DataCache.getInstance().UpdateCurrentWiFi(name24g, password24g,
					name5g, password5g);
		}
		
		msg.obj = info;

		if (null != mHandler) {
			mHandler.sendMessage(msg);
		}
	}
	
	public String getName24g()
    {
        return name24g;
    }

    public void setName24g(String name24g)
    {
        this.name24g = name24g;
    }

    public String getPassword24g()
    {
        return password24g;
    }

    public void setPassword24g(String password24g)
    {
        this.password24g = password24g;
    }

    public String getName5g()
    {
        return name5g;
    }

    public void setName5g(String name5g)
    {
        this.name5g = name5g;
    }

    public String getPassword5g()
    {
        return password5g;
    }

    public void setPassword5g(String password5g)
    {
        this.password5g = password5g;
    }
}
