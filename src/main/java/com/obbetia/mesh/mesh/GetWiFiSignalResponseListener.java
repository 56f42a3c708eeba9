/*
 * Reports the Wi-Fi signal reply to the Handler given at construction as a MessageGetWiFiSignalRes
 * message. The superclass handles each reply first; a null mTimer then ends the call silently.
 * Otherwise the timer is stopped and obj is set to the GetWiFiSignalResponse, or null when the
 * reply is null. Timeouts post the same what code with obj null.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obbetia.mesh.http_message.GetWiFiSignalResponse;
import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;

public class GetWiFiSignalResponseListener extends HttpResponse
{
    public GetWiFiSignalResponseListener(Handler handler)
    {
        super(handler);
    }

    @Override
    public void sendTimeOutMessage()
    {
        super.sendTimeOutMessage();
        Message msg = new Message();
        msg.what = MessageType.MessageGetWiFiSignalRes;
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
        msg.what = MessageType.MessageGetWiFiSignalRes;
        if(response == null)
        {
            Log.i("SkyMESH", "response is null");
            msg.obj = null;
            if(mHandler != null)
            {
                mHandler.sendMessage(msg);
            }
            return;
        }

        // The cast fails with ClassCastException on any other reply type.
        GetWiFiSignalResponse wifiSignalResponse = (GetWiFiSignalResponse)response;
        msg.obj = wifiSignalResponse;
        if(mHandler != null)
        {
            mHandler.sendMessage(msg);
        }
    }
}
