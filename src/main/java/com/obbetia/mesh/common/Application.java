/*
 * Process-wide singleton that prepares the client in two steps. loadConfig stores the context,
 * reads Configuration into DataCache, starts Database and restores the last logged-in user. init
 * then starts WorkerService and DiscoveryService and registers a receiver for network changes.
 * Each step runs once because of its flag, and init uses the context stored by loadConfig, so
 * loadConfig must come first.
 */
package com.obbetia.mesh.common;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.obbetia.mesh.entity.UserInfo;
import com.obbetia.mesh.service.ConnectionChangeReceiver;
import com.obbetia.mesh.service.DiscoveryService;
import com.obbetia.mesh.service.WorkerService;

import java.util.List;

public class Application {

	public static final String TAG = "RouterClient";

	private static Application instance = null;

	private Context mContext;
	private boolean mIsInit = false;

	private String mHttpServerURL;

	private boolean mIsLoadConfig = false;

	public static Application getInstance() {
		if (instance == null) {
			return instance = new Application();
		}
		return instance;
	}

	/**
	 * Returns the user with the largest login time among those not logged out, or null if none
	 * qualifies; e.g. times 5 (logged out), 3 and 4 pick the user at 4. Since lastTime starts at
	 * 0, a login time of 0 or less is never picked, and on a tie the first user found is kept.
	 */
	private UserInfo findLastLoginUser(List<UserInfo> list) {
		UserInfo lastLoginUser = null;
		long lastTime = 0;
		for (UserInfo user : list) {
			if (user.getLoginTime() > lastTime && !user.isLogout()) {
				lastTime = user.getLoginTime();
				lastLoginUser = user;
			}
		}

		return lastLoginUser;
	}

	private void loadUserInfo() {
		List<UserInfo> list = Database.getInstance().getUserInfo();
		if (list.size() > 0) {
			UserInfo lastLoginUser = findLastLoginUser(list);
			if (lastLoginUser != null) {
				DataCache.getInstance().setUserInfo(lastLoginUser);
				DataCache.getInstance().setLastLoginUserInfo(lastLoginUser);
			}
		}
	}

	public void loadConfig(Context context) {
		// A repeated call returns at once, so a different context passed later is ignored.
		if (mIsLoadConfig) {
			return;
		}
		mContext = context;
		Configuration config = new Configuration(mContext);
		config.loadConfig();
		DataCache.getInstance().setConfig(config);
		Database.getInstance().start(mContext);
		loadUserInfo();
		mIsLoadConfig = true;
	}

	public void init() {
		if (mIsInit) {
			return;
		}

		WorkerService.getInstance().start();
		DiscoveryService.getInstance().start();
		DataCache.getInstance().setConText(mContext);
		IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// One filter delivers both Wi-Fi network-state and general connectivity broadcasts to the
		// same receiver.
		mContext.registerReceiver(new ConnectionChangeReceiver(), filter);
		mIsInit = true;
	}

	public void setHttpServerURL(String httpServerURL) {
		mHttpServerURL = httpServerURL;
	}

	public Context getAppContext() {
		return mContext;
	}

	public Resources getAppResources() {
		if (instance == null) {
			return null;
		}
		return mContext.getResources();

	}

	public String getHttpServerURL() {
		return mHttpServerURL;
	}

}
