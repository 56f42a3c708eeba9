/*
 * Completes a login for both the cloud account flow and the local admin flow, posting a
 * MessageLoginRes message to the caller's Handler with the LoginResponse, or null on a timeout or
 * a missing response. The caller sets account, password, device ID and the admin flag before the
 * request is sent, because OnResponse copies them into the UserInfo it builds on status 200. That
 * UserInfo becomes the current and last-login user in DataCache and is stored in the Database.
 * Failures clear the configured IP or log the user out.
 */
package com.obbetia.mesh.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.common.Database;
import com.obbetia.mesh.common.Logger;
import com.obbetia.mesh.common.TimeUtil;
import com.obbetia.mesh.entity.UserInfo;
import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.http_message.LoginResponse;
import com.obbetia.mesh.http_message.MessageType;

public class LoginResponseListener extends HttpResponse {

	private String account = null;
	private String password = null;
	private String username = null;
	private String deviceID;
	private boolean adminUser;

	public LoginResponseListener(Handler handler) {
		super(handler);
	}

	@Override
	public void sendTimeOutMessage() {
		Message msg = new Message();

		msg.what = MessageType.MessageLoginRes;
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
		msg.what = MessageType.MessageLoginRes;

		if (response != null) {
			LoginResponse rsp = (LoginResponse) response;
			int statusCode = rsp.getStatusCode();
			Log.i("Login", "" + statusCode);
			if (rsp.getStatusCode() == 200) {
				UserInfo user = new UserInfo(true);
				try {
					// A ttl that is missing or not an integer is printed and skipped, so this call
					// leaves the TTL unset and the login still succeeds.
					user.setTTL(Integer.parseInt(rsp.getTtl()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				user.setDeviceid(deviceID);
				user.setToken(rsp.getAccess_token());
				user.setAccount(account);
				user.setPassword(password);
				user.setLogout(false);
				user.setAdmin(adminUser);
				user.setLoginTime(TimeUtil.getCurrentTimeMS());
				user.setRouter_mac(rsp.getRouter_mac());
				user.setRoute_name(rsp.getRouter_name());
				user.setRoute_online(rsp.getRoute_online());
				user.setSecret_key(rsp.getSecret_key());
				user.setPortrait_id(rsp.getPortrait_id());
				 Logger.log_info("Login OnResponse user name:" +
				 user.getAccount());
				// the admin's router MAC is set before the user is cached and stored
				if(adminUser)
					user.setRouter_mac(DataCache.getInstance().getDeviceinfo().getMacAddress());
				DataCache.getInstance().setUserInfo(user);
				DataCache.getInstance().setOnLine();
				Database.getInstance().addUser(user);
				DataCache.getInstance().setLastLoginUserInfo(user);

				Log.i("Current Time", "token received");
			} else {
				// Only a failed non-admin login clears the configured IP here; the null-response
				// branch below clears it for admin logins too.
				if(!adminUser)
					DataCache.getInstance().getConfig().clearIP();
				// this error code forces the user to log out
				if ("31049".equals(rsp.getError_code())) {
					DataCache.getInstance().logOut();
				}
			}
			// The response is posted whatever its status, so the receiver must check
			// getStatusCode() itself.
			msg.obj = rsp;
		} else {
			Log.i("GatewayMobile", "response is null");
			msg.obj = null;
			DataCache.getInstance().getConfig().clearIP();
		}

		if (mHandler != null)
			mHandler.sendMessage(msg);
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public boolean isAdminUser() {
		return adminUser;
	}

	public void setAdminUser(boolean adminUser) {
		this.adminUser = adminUser;
	}

}
