/*
 * Delivers the Wi-Fi info reply to the Handler given at construction as MessageGetWifiInfoRes and
 * keeps the shared DataCache instance in step. A reply with status code 200 is stored as the
 * current Wi-Fi before posting, so the receiver can read it from either place. Other status codes
 * are posted but leave the cached value unchanged. Timeouts and null replies post obj null and do
 * not touch the cache.
 */
package com.obbetia.mesh.mesh;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.http_message.GetWifiInfoResponse;
import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;

public class GetWifiInfoResponseListener extends HttpResponse
{
    public GetWifiInfoResponseListener(Handler handler)
    {
        super(handler);
    }

    @Override
    public void sendTimeOutMessage()
    {
        super.sendTimeOutMessage();
        Message msg = new Message();
        msg.what = MessageType.MessageGetWifiInfoRes;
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
        msg.what = MessageType.MessageGetWifiInfoRes;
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

        // Throws ClassCastException if the reply is not a GetWifiInfoResponse.
        GetWifiInfoResponse wifiInfoResponse = (GetWifiInfoResponse)response;
        int status_code = wifiInfoResponse.getStatusCode();
        if(status_code == 200)
        {
            DataCache.getInstance().setCurrentWiFi(wifiInfoResponse);
        }
        msg.obj = wifiInfoResponse;
        if(mHandler != null)
        {
            mHandler.sendMessage(msg);
        }
    }
}
