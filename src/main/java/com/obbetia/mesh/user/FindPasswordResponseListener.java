/*
 * Delivers the result of a find-password request to the caller's Handler as one
 * MessageFindPasswordRes message. A timeout and an absent response both post a null obj, so the
 * receiver sees either failure the same way. A response that does arrive is posted as its
 * NoBodyResponse once the timer is stopped.
 */
package com.obbetia.mesh.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.NoBodyResponse;

public class FindPasswordResponseListener extends HttpResponse {

	public FindPasswordResponseListener(Handler handler) {
		super(handler);
	}

	@Override
	public void sendTimeOutMessage() {
		Message msg = new Message();

		msg.what = MessageType.MessageFindPasswordRes;
		msg.obj = null;

		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public <R> void OnResponse(R response) {
		if (mTimer == null)
			return;

		stopTimer();
		Message msg = new Message();
		msg.what = MessageType.MessageFindPasswordRes;

		if (response != null) {
			NoBodyResponse rsp = (NoBodyResponse) response;

			msg.obj = rsp;
		} else {
			Log.i("SkyMESH", "response is null");
			msg.obj = null;
			mHandler.sendMessage(msg);
			return;
		}
		if (mHandler != null)
			mHandler.sendMessage(msg);

	}
}
