/*
 * Sends the user layer's account and router requests: login, admin login, message codes,
 * registration, user info, logout, admin password change and password recovery. Each request
 * method builds an FmsHttpClient for one endpoint, attaches a new listener bound to the caller's
 * Handler, starts the listener's timer and executes one request message, so results arrive later
 * as Handler messages. A true return only means the request was dispatched; false means a required
 * URL or router access was missing and nothing was sent. Requests that need no session use the
 * fixed request key, while getUserInfo, the logouts and adminPasswordChange use the cached user's
 * secret key and token.
 */
package com.obbetia.mesh.user;

import android.os.Handler;
import android.util.Log;

import com.obbetia.mesh.common.BqsPwdEnc;
import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.common.MD5;
import com.obbetia.mesh.http_api.AdminPasswordChange;
import com.obbetia.mesh.http_api.FindPassword;
import com.obbetia.mesh.http_api.GetCodeMessage;
import com.obbetia.mesh.http_api.GetUserInfo;
import com.obbetia.mesh.http_api.Login;
import com.obbetia.mesh.http_api.LoginP;
import com.obbetia.mesh.http_api.Logout;
import com.obbetia.mesh.http_api.Register;
import com.obbetia.mesh.http_client.FmsHttpClient;

public class UserManager {

	// request key used before a user-specific secret key is available
	private static final String HTTP_REQUEST_KEY = "YOUR_HTTP_REQUEST_KEY";

	/**
	 * Cloud account login. The request carries the BqsPwdEnc-encoded password, while the plain
	 * passwd goes to the listener, which stores it in the UserInfo on success.
	 */
	public boolean login(Handler handler, String lang, String username,
			String passwd, String account, String account_type,
			String software_version, String hardware_version, String device_id) {
		Log.i("SkyMESH", "SkyMESH Login enter!");

		String url = DataCache.getInstance().getConfig().getSkyHomeHttps();
		FmsHttpClient httpCilent = new FmsHttpClient<>(
				url, true, HTTP_REQUEST_KEY);
		LoginResponseListener listener = new LoginResponseListener(handler);
		listener.setAccount(username);
		listener.setAdminUser(false);
		listener.setPassword(passwd);
		listener.setDeviceID(device_id);
		httpCilent.setResponseListener(listener);
		httpCilent.setMethod("login");

		Login msg = new Login();
		msg.SetRequestData(username, BqsPwdEnc.enc(passwd), account,
				account_type, software_version, hardware_version, device_id,
				lang);
		// Every method here calls startTimer just before execute, because the listeners ignore any
		// response that arrives while their mTimer is null.
		listener.startTimer();
		httpCilent.execute(msg);

		return true;
	}

	/**
	 * Local admin login sent straight to the router. It returns false when DataCache reports the
	 * router cannot be accessed. The client's second argument is false here, unlike the cloud
	 * calls, and the password is sent as an MD5 hash.
	 */
	public boolean login_p(Handler handler, String mac, String passwd,
			String deviceId) {
		Log.i("SkyMESH", "login_p enter!");
		if (!DataCache.getInstance().canAccessRouter())
			return false;

		String url = DataCache.getInstance().getDeviceinfo().getSysEntry();
		FmsHttpClient httpCilent = new FmsHttpClient<>(
				url, false, HTTP_REQUEST_KEY);
		LoginResponseListener listener = new LoginResponseListener(handler);
		// The account is the fixed admin user and adminUser is true, which makes the listener take
		// the router MAC from the cached device info.
		listener.setAccount(Constants.ADMIN_USER);
		listener.setAdminUser(true);
		listener.setPassword(passwd);
		listener.setDeviceID(deviceId);
		httpCilent.setResponseListener(listener);
		httpCilent.setMethod("login_p");

		LoginP msg = new LoginP();
		msg.SetRequestData(mac, MD5.md5(passwd), deviceId);
		listener.startTimer();
		httpCilent.execute(msg);

		return true;
	}

	/**
	 * The result arrives as a MessageGetMessageCodeRes message through
	 * GetMessageCodeResponseListener.
	 */
	public boolean getMessageCode(Handler handler, String account,
			String account_type, String type, String lang) {
		Log.i("SmartRouter", "GetMessageCode enter!");
		String url = DataCache.getInstance().getConfig().getSkyHomeHttps();
		FmsHttpClient httpClient = new FmsHttpClient<>(
				url, true, HTTP_REQUEST_KEY);
		GetMessageCodeResponseListener listener = new GetMessageCodeResponseListener(
				handler);
		httpClient.setResponseListener(listener);
		httpClient.setMethod("get_message_code");
		GetCodeMessage msg = new GetCodeMessage();
		msg.SetRequestData(account, account_type, type,
				lang);
		listener.startTimer();
		httpClient.execute(msg);

		return true;
	}

	public boolean register(Handler handler, String account, String password,
			String message_code, String deviceId) {
		Log.i("SkyMESH", "Register enter!");
		String url = DataCache.getInstance().getConfig().getSkyHomeHttps();
		FmsHttpClient httpClient = new FmsHttpClient<>(
				url, true, HTTP_REQUEST_KEY);
		RegisterResponseListener listener = new RegisterResponseListener(
				handler);
		httpClient.setResponseListener(listener);
		httpClient.setMethod("register");
		Register msg = new Register();
		// The password is passed as given, whereas login encodes it with BqsPwdEnc before sending.
		msg.SetRequestData(account, password, message_code,
				deviceId);
		listener.startTimer();
		httpClient.execute(msg);

		return true;
	}

	/**
	 * Needs a logged-in user in DataCache. The request is signed with that user's secret key and
	 * carries the cached token, and the nickname it returns is written back into that user.
	 */
	public boolean getUserInfo(Handler handler) {
		Log.i("SkyMESH", "getUserInfo enter!");
		String url = DataCache.getInstance().getConfig().getSkyHomeHttps();
		String httpRequestKey = DataCache.getInstance().getUserInfo()
				.getSecret_key();
		FmsHttpClient httpClient = new FmsHttpClient<>(
				url, true, httpRequestKey);
		UserInfoResponseListener listener = new UserInfoResponseListener(
				handler);
		httpClient.setResponseListener(listener);
		httpClient.setMethod("get_userinfo");
		httpClient.setToken(DataCache.getInstance().getToken());
		GetUserInfo req = new GetUserInfo();
		listener.startTimer();
		httpClient.execute(req);

		return true;
	}

	public boolean skywifiLogout(Handler handler) {
		Log.i("SkyMESH", "SkyMESH Login enter!");

		String url = DataCache.getInstance().getConfig().getSkyHomeHttps();
		// Without a cloud URL no client is built and false is returned.
		if (url == null) {
			return false;
		}
		String httpRequestKey = DataCache.getInstance().getUserInfo().getSecret_key();
		FmsHttpClient httpCilent = new FmsHttpClient<>(
				url, true, httpRequestKey);
		LogoutResponseListener listener = new LogoutResponseListener(handler);
		String token = DataCache.getInstance().getToken();
		httpCilent.setResponseListener(listener);
		httpCilent.setMethod("logout");
		httpCilent.setToken(token);

		Logout msg = new Logout();
		// false marks the cloud logout; adminLogout sends the same Logout message with true.
		msg.SetRequestData(false);
		listener.startTimer();
		httpCilent.execute(msg);

		return true;
	}

	/**
	 * Admin logout goes to DataCache's API URL, and the client's second argument follows
	 * DataCache.isRemote() rather than a fixed value.
	 */
	public boolean adminLogout(Handler handler) {
		Log.i("SkyMESH", "Logout enter!");
		String url = DataCache.getInstance().getAPIHttpURL();
		if (url == null) {
			return false;
		}
		// sent here with the token read now: the worker would read it after DataCache.logOut()
		FmsHttpClient httpCilent = new FmsHttpClient<>(url,
				DataCache.getInstance().isRemote(), DataCache.getInstance().getUserInfo().getSecret_key());
		LogoutResponseListener listener = new LogoutResponseListener(handler);
		String token = DataCache.getInstance().getToken();
		httpCilent.setResponseListener(listener);
		httpCilent.setMethod("logout");
		httpCilent.setToken(token);

		Logout msg = new Logout();
		msg.SetRequestData(true);
		listener.startTimer();
		httpCilent.execute(msg);

		return true;
	}

	/**
	 * Picks the logout request by the cached user's admin flag and passes a null Handler, so the
	 * request runs but no result message is posted.
	 */
	public void logout() {
		if (DataCache.getInstance().getUserInfo().isAdmin()) {
			adminLogout(null);
		} else {
			skywifiLogout(null);
		}
	}

	/**
	 * Uses the same URL and remote choice as adminLogout. The token and isRemote go to the client
	 * and also into the message body, together with the method name.
	 */
	public boolean adminPasswordChange(Handler handler, String oldPasswd,
			String newPasswd) {
		Log.i("SkyMESH", "adminPasswdChange enter!");
		String url = DataCache.getInstance().getAPIHttpURL();
		if (url == null) {
			return false;
		}
		String httpRequestKey = DataCache.getInstance().getUserInfo()
				.getSecret_key();
		boolean isRemote = DataCache.getInstance().isRemote();
		String token = DataCache.getInstance().getToken();
		FmsHttpClient httpCilent = new FmsHttpClient<>(
				url, isRemote, httpRequestKey);
		AdminPasswordChangeListener listener = new AdminPasswordChangeListener(
				handler);
		httpCilent.setToken(token);
		httpCilent.setResponseListener(listener);
		httpCilent.setMethod("admin_passwd_change");

		AdminPasswordChange msg = new AdminPasswordChange();
		msg.SetRequestData(oldPasswd, newPasswd,
				isRemote, token, "admin_passwd_change");
		listener.startTimer();
		httpCilent.execute(msg);

		return true;
	}

	public boolean findPassword(Handler handler, String code, String account,
			String newPasswd) {
		Log.i("SkyMESH", "findPassword enter!");
		String url = DataCache.getInstance().getConfig().getSkyHomeHttps();
		FmsHttpClient httpCilent = new FmsHttpClient<>(
				url, true, HTTP_REQUEST_KEY);
		FindPasswordResponseListener listener = new FindPasswordResponseListener(
				handler);
		// Cloud password reset using a message code. The endpoint is set again to the same cloud
		// URL already given to the constructor.
		httpCilent.setEndpointURL(DataCache.getInstance().getConfig()
				.getSkyHomeHttps());
		httpCilent.setResponseListener(listener);
		httpCilent.setMethod("find_password");

		FindPassword msg = new FindPassword();
		msg.SetRequestData(account, code, newPasswd);
		httpCilent.setResponseListener(listener);
		listener.startTimer();
		httpCilent.execute(msg);

		return true;
	}

}
