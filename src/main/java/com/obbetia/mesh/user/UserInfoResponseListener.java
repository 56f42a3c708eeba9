/*
 * Handles the get-user-info reply by copying the nickname into the current DataCache user, then
 * posts a MessageGetUserInfoRes message with the GetUserInfoResponse, or null on a timeout or a
 * missing response.
 */
package com.obbetia.mesh.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.entity.UserInfo;
import com.obbetia.mesh.http_message.GetUserInfoResponse;
import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.MessageType;

public class UserInfoResponseListener extends HttpResponse {

	public UserInfoResponseListener(Handler handler) {
		super(handler);
	}

	@Override
	public void sendTimeOutMessage() {
		Message msg = new Message();

		msg.what = MessageType.MessageGetUserInfoRes;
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
		msg.what = MessageType.MessageGetUserInfoRes;

		if (response != null) {
			GetUserInfoResponse rsp = (GetUserInfoResponse) response;
			if (rsp.getStatusCode() == 200) {
				// Updates the cached UserInfo in place, so a successful login must already have
				// cached a user. Replies with other status codes leave it unchanged but are still
				// posted.
				UserInfo user = DataCache.getInstance().getUserInfo();
				user.setNickName(rsp.getNickname());
			}
			msg.obj = rsp;
		} else {
			Log.i("SkyMESH", "response is null");
			msg.obj = null;
		}
		if (mHandler != null)
			mHandler.sendMessage(msg);
	}
}
