/*
 * Process-wide singleton holding the app's session and network state: the logged-in user, the
 * router's device info, configuration, terminal lists, Wi-Fi names and a registry of open
 * activities. isLogin, which also requires a network, feeds userType, and both drive
 * getAPIHttpURL, isRemote and getAccessRouterMac. Admins, and users bound to the current router's
 * MAC, use the router's local entry; others use the remote address from the configuration. The
 * Context must be supplied through setConText before the network, Wi-Fi and version helpers are
 * called. It also carries small helpers: account regexes, an XOR plus Base64 encoder and
 * cache-folder pruning.
 */
package com.obbetia.mesh.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.obbetia.mesh.activity.R;
import com.obbetia.mesh.entity.ApkVersionItem;
import com.obbetia.mesh.entity.Deviceinfo;
import com.obbetia.mesh.entity.TerminalInfo;
import com.obbetia.mesh.entity.UserInfo;
import com.obbetia.mesh.http_message.CurrentMeshTopResponse;
import com.obbetia.mesh.http_message.GetWifiInfoResponse;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class DataCache {
	private Deviceinfo mDeviceinfo;
	private String localIp = "192.168.188.1";
	private Configuration mConfig = new Configuration(this.conText);
	private UserInfo mUserInfo = new UserInfo(false);
	private UserInfo mLastLoginUser = null;

	private List<TerminalInfo> terminalList = new ArrayList<TerminalInfo>();
	private List<TerminalInfo> blackTerminalList = new ArrayList<TerminalInfo>();

	private NetworkInfo.State wifiConnected = NetworkInfo.State.DISCONNECTED;

	/**
	 * Expiry is loginTime plus TTL times 1000, so TTL is taken in seconds. For example, a login at
	 * 1,000,000 ms with TTL 3600 stays valid until 4,600,000 ms. With no account or no login,
	 * result stays 0 and the method returns false.
	 */
	public boolean isValidToken() {

		long result = 0;
		String account = mUserInfo.getAccount();
		if (account != null && mUserInfo.isLogined())
			result = mUserInfo.getLoginTime() + mUserInfo.getTTL() * 1000;

		if (result > TimeUtil.getCurrentTimeMS()) {

			return true;
		} else {

			return false;
		}
	}

	/**
	 * Reads through getInstance(), which is this same object. Callers get an empty string rather
	 * than null when logged out.
	 */
	public String getToken() {

		if (getInstance().getUserInfo().isLogined()) {
			return getInstance().getUserInfo().getToken();
		} else {
			return "";
		}
	}

	/**
	 * Builds the icons directory, a separator and the account name plus ".jpg", for example
	 * "<icons>/user1.jpg" for account "user1".
	 */
	public String portraitPath() {
		return mConfig.getIconsPath() + File.separator
				+ mUserInfo.getAccount() + ".jpg";
	}

	public String portraitPath(String name) {

		return mConfig.getIconsPath() + File.separator + name + ".jpg";
	}

	public String routerIocnPath() {
		return "";
	}

	private Context conText;

	public Context getConText() {
		return conText;
	}

	public UserInfo getUserInfo() {
		return mUserInfo;
	}

	public UserInfo getLastLoginUserInfo() {
		return mLastLoginUser;
	}

	public void setLastLoginUserInfo(UserInfo u) {
		mLastLoginUser = u;
	}

	public void setUserInfo(UserInfo user) {
		this.mUserInfo = user;
	}

	public void setConText(Context conText) {
		this.conText = conText;
	}

	/**
	 * A network is checked first, so a logged-in user counts as logged out while offline. That in
	 * turn makes userType return NO_LOGIN_USER and getAPIHttpURL return null.
	 */
	public boolean isLogin() {
		if (!NetworkStatus.hasNetwork(conText)) {
			Logger.log_info("NetworkStatus false");
			return false;
		} else {

			if (mUserInfo.isLogined()) {
				return true;
			} else {
				Logger.log_info("usedStatus:" + mUserInfo.isLogined());
				return false;
			}
		}
	}

	/**
	 * Decision order: not logged in gives null; no device info gives the remote address; admin
	 * gives the router's sysEntry; an unbound user gives remote. A bound user gets the local entry
	 * only when the stored router MAC equals the device MAC, otherwise remote. Any exception in
	 * the comparison also falls back to remote.
	 */
	public String getAPIHttpURL(){
		if(isLogin()){
			// 管理员走路由器本地入口；绑定用户仅当绑定的路由器mac与当前设备一致时走本地入口，否则走远程地址
			if (mDeviceinfo == null) {
				return getConfig().getSkyHomeHttps();
			}else if(mUserInfo.isAdmin()){
					return mDeviceinfo!=null?
							mDeviceinfo.getSysEntry():null;
			}else if(userType()==Constants.NO_BIND_USER){
				return getConfig().getSkyHomeHttps();
			}
			try {
				if(mUserInfo.getRouter_mac()!=null&&!mUserInfo.getRouter_mac().equals(
						mDeviceinfo.getMacAddress())){
					return getConfig().getSkyHomeHttps();
				}else if(mUserInfo.getRouter_mac()!=null&&mUserInfo.getRouter_mac().equals(
						mDeviceinfo.getMacAddress())){
					return mDeviceinfo.getSysEntry();
				}
			}catch (Exception e){
				return getConfig().getSkyHomeHttps();
			}
		}
		return null;
	}

	/**
	 * Not logged in counts as local (false) and admins are always local. Unbound users, a missing
	 * device, or a stored router MAC that is null or different from the device MAC all count as
	 * remote.
	 */
	public boolean isRemote() {
		if (isLogin()) {
			if (mUserInfo.isAdmin()) {
				return false;
			} else {
				if(userType()==Constants.NO_BIND_USER){
					return true;
				}
					if (mDeviceinfo == null) {
						return true;
					}
					if (mUserInfo.getRouter_mac() == null
							|| !mUserInfo.getRouter_mac().equals(
							mDeviceinfo.getMacAddress()))
						return true;
					else
						return false;

			}
		} else {
			return false;
		}
	}

	/**
	 * A non-admin user counts as bound only when router_mac is non-null and non-empty.
	 */
	public int userType(){
		if (isLogin()) {
			if (mUserInfo.isAdmin()) {
				return Constants.ADMIN_LOGIN_USER;
			} else {
				if (mUserInfo.getRouter_mac() == null || mUserInfo.getRouter_mac().equals(""))
					return Constants.NO_BIND_USER;
				else
				return Constants.BIND_LOGIN_USER;
			}
		} else {
			return Constants.NO_LOGIN_USER;
		}
	}

	private DataCache() {

	}

	private static DataCache mCache;

	/**
	 * Lazily created; synchronized so that concurrent first calls still share one instance.
	 */
	public synchronized static DataCache getInstance() {
		if (mCache == null) {
			mCache = new DataCache();
		}
		return mCache;
	}

	// can use http protocol to access router
	public boolean canAccessRouter() {

		// Only Wi-Fi, 2G and 3G, as classified by NetworkStatus, count; any other connection type
		// returns false.
		if (NetworkStatus.isWifi(conText) || NetworkStatus.is2G(conText)
				|| NetworkStatus.is3G(conText)) {
			return true;
		}
		return false;
	}

	/**
	 * Same network test as canAccessRouter, plus a logged-in user whose token has not expired
	 * under isValidToken.
	 */
	public boolean canAccessService() {
		if (NetworkStatus.isWifi(conText) || NetworkStatus.is2G(conText)
				|| NetworkStatus.is3G(conText)) {
			if (!mUserInfo.isLogined()) {
				return false;
			}
			if (isValidToken()) {
				return true;
			} else {
				Log.i("SmartRouter", "can't access cloud resource!");
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean isWiFi() {
		return NetworkStatus.isWifi(conText);
	}

	public void setConfig(Configuration config) {
		mConfig = config;
	}

	public Configuration getConfig() {
		return mConfig;
	}

	public Deviceinfo getDeviceinfo() {
		return mDeviceinfo;
	}

	public void setDeviceinfo(Deviceinfo device) {
		mDeviceinfo = device;
	}

	/**
	 * Logout is recorded in the database by account before the flags are cleared. The UserInfo
	 * object itself is kept, so its account is still readable afterwards.
	 */
	public void logOut() {

		Database.getInstance().userLogout(getUserInfo().getAccount());
		mUserInfo.setLogout(true);
		mUserInfo.setLogined(false);
		mUserInfo.setAdmin(false);

	}

	public void setOffLine() {
		mUserInfo.setLogined(false);
	}

	/**
	 * The logged-in flag is restored only while a token exists; a null token leaves the user
	 * offline.
	 */
	public void setOnLine() {
		if (DataCache.getInstance().getUserInfo().getToken() != null) {
			mUserInfo.setLogined(true);
		}
	}

	/**
	 * Clearing first means null or empty input leaves the list empty. The caller's objects are
	 * marked black and renamed in place, and a non-empty name stored in the database for the MAC
	 * replaces the reported one.
	 */
	public void setBlackTerminalList(List<TerminalInfo> list) {
		blackTerminalList.clear();
		if (null == list || 0 == list.size()) {
			return;
		}

		for (TerminalInfo terminal : list) {
			terminal.setBlack(true);

			if (null != terminal.getMac_address()) {				
				String name = Database.getInstance().getTerminalName(terminal.getMac_address());
				if (null != name && !"".equals(name)) {
					terminal.setName(name);
				}
			}
		}
		blackTerminalList.addAll(list);
	}

	/**
	 * Returns the live list, so callers see later replacements and can modify it.
	 */
	public List<TerminalInfo> getBlackTerminalList() {
		return blackTerminalList;
	}

	public void clearBlackTerminalList() {
		blackTerminalList.clear();

	}

	/**
	 * Same refill as the black list, without the black flag.
	 */
	public void setTerminalList(List<TerminalInfo> list) {
		terminalList.clear();
		if (null == list || 0 == list.size()) {
			return;
		}

		for (TerminalInfo terminal : list) {	
			if (null != terminal.getMac_address()) {				
				String name = Database.getInstance().getTerminalName(terminal.getMac_address());
				if (null != name && !"".equals(name)) {
					terminal.setName(name);
				}
			}
		}
		terminalList.addAll(list);

	}

	public List<TerminalInfo> getTerminalList() {
		return terminalList;
	}

	public void clearTerminalList() {
		terminalList.clear();

	}

	/**
	 * Linear match of id against each terminal's MAC; returns null when nothing matches or the
	 * list is empty.
	 */
	public TerminalInfo getTerminal(String id) {
		for (TerminalInfo t : terminalList) {
			if (t.getMac_address() != null && t.getMac_address().equals(id)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * getDeviceID, getSerialNumber and getMac all end in getMacAddress and return the same value.
	 */
	public String getDeviceID() {

		return getSerialNumber();
	}

	public String getSerialNumber() {

		return getMac();
	}

	/**
	 * Prefers the terminal MAC carried in the device info, then the Wi-Fi connection's MAC. Dashes
	 * become colons, so "aa-bb-cc-dd-ee-ff" is returned as "aa:bb:cc:dd:ee:ff". Returns null
	 * without a context or connection info.
	 */
	public String getMacAddress() {
		
		if(mDeviceinfo!=null&& mDeviceinfo.getTerminal_mac()!=null&&!mDeviceinfo.getTerminal_mac().equals("")){
			return mDeviceinfo.getTerminal_mac();
		}

		if (conText == null) {
			return null;
		}

		WifiManager wifi = (WifiManager) conText
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (wifi == null) ? null : wifi.getConnectionInfo();
		if (null == info) {
			return null;
		}
		return (info.getMacAddress() != null) ? info.getMacAddress()
				.replace("-", ":") : null;
	}

	/**
	 * A null SSID is returned as the four-character string "null", not as null.
	 */
	public String getSSID() {

		WifiManager wifi = (WifiManager) conText
				.getSystemService(Context.WIFI_SERVICE);

		WifiInfo info = (wifi == null) ? null : wifi.getConnectionInfo();

		return (info.getSSID() != null) ? info.getSSID() : "null";
	}
	
	/**
	 * Starts from TWOG. If no 2.4 GHz name is known, the SSID is only tested for containing FIVEG.
	 * Otherwise it is compared raw and wrapped in double quotes, because Android can report SSIDs
	 * quoted. For example, with name5g "Home-5G", an SSID of "\"Home-5G\"" yields FIVEG, and an
	 * unmatched SSID stays TWOG.
	 */
	public String getWifiType(){
		String value = Constants.TWOG;
 		if(getSSID()!=null){
 			if(currentWiFi.getName24g() == null){
 				if(getSSID().contains(Constants.FIVEG)){
 					value = Constants.FIVEG;
 				}
 			}else{
 				if(getSSID().equals(currentWiFi.getName24g()) || getSSID().equals("\""+currentWiFi.getName24g()+"\"")){
 					value = Constants.TWOG;
 				}else if(getSSID().equals(currentWiFi.getName5g()) || getSSID().equals("\""+currentWiFi.getName5g()+"\"")){
 					value = Constants.FIVEG;
 				}
 			}
 		}
 		return value;
	}
	GetWifiInfoResponse currentWiFi = new GetWifiInfoResponse();
	
	/**
	 * Null arguments leave the matching field unchanged, so callers can update, for example, only
	 * the 5 GHz name.
	 */
	public void UpdateCurrentWiFi(String wifi24g,String psw24g,String wifi5g,String psw5g){
		if(wifi24g!=null){
			currentWiFi.setName24g(wifi24g);
		}
		if(psw24g!=null){
			currentWiFi.setPassword24g(psw24g);
		}
		if(wifi5g!=null){
			currentWiFi.setName5g(wifi5g);
		}
		if(psw5g!=null){
			currentWiFi.setPassword5g(psw5g);
		}
	}
	
	public GetWifiInfoResponse getCurrentWiFi() {
		return currentWiFi;
	}

	public void setCurrentWiFi(GetWifiInfoResponse currentWiFi) {
		this.currentWiFi = currentWiFi;
	}

	public String getMac() {
		return getMacAddress();
	}

	/**
	 * app版本信息
	 */
	ApkVersionItem mApkVersionItem = new ApkVersionItem();

	public ApkVersionItem getmApkVersionItem() {
		return mApkVersionItem;
	}

	public void setmApkVersionItem(ApkVersionItem mApkVersionItem) {
		this.mApkVersionItem = mApkVersionItem;
	}

	/**
	 * 获取apk版本号名字
	 */

	public String getVersionName() {
		// Returns "" when there is no context or the package lookup fails.
		if (conText == null) {
			return "";
		}
		String versionName = "";
		PackageManager packageManager = conText.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(
					conText.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			versionName = packageInfo.versionName;
		}

		return versionName;
	}

	/**
	 * 如果设备信息为空，提示未找到路由器
	 * 
	 * @param context 当前上下文
	 * @return 设备信息是否为空
	 */
	public boolean deviceIsNull(Context context) {
		// Besides answering, shows a centred toast when no router device info is held.
		if (mDeviceinfo == null) {
			Toast toast = Toast.makeText(context, R.string.not_found_router,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return true;
		} else {
			return false;
		}
	}

	public NetworkInfo.State getWifiConnected() {
		return wifiConnected;
	}

	public void setWifiConnected(NetworkInfo.State wifiConnected) {
		this.wifiConnected = wifiConnected;
	}

	/**
	 * 隐藏输入法
	 *
	 * @param activity 当前界面
	 */
	public void hideInputMethodManager(Activity activity) {

		// peekDecorView returns null before the window's decor exists; in that case there is no
		// window token to hide the keyboard from.
		View view = activity.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

	}

	/**
	 * The keyboard is hidden before finishing, and the activity is dropped from the registry so
	 * exitApp does not finish it again.
	 */
	public void finishActivity(Activity act) {
		hideInputMethodManager(act);
		removeActivity(act);
		act.finish();
	}
	/**
	 * Also cancels any toast the EditTextLimit is showing before the activity closes.
	 */
	public void finishActivity(Activity act,EditTextLimit editTextLimit) {
		if(editTextLimit!=null){
			editTextLimit.toastCancel();
		}

		hideInputMethodManager(act);
		removeActivity(act);
		act.finish();
	}
	private List<Activity> mActiveActivity;

	public List<Activity> getmActiveActivity() {
		return mActiveActivity;
	}

	/**
	 * Finishes every registered activity, then ends the process with exit code 0.
	 */
	public void exitApp() {
		for (Activity acti : mActiveActivity) {
			acti.finish();
		}
		System.exit(0);
	}

	public void setmActiveActivity(List<Activity> mActiveActivity) {
		this.mActiveActivity = mActiveActivity;
	}

	public void addActivity(Activity act) {
		// The registry is created on first use.
		if (mActiveActivity == null) {
			mActiveActivity = new ArrayList<Activity>();
		}
		mActiveActivity.add(act);
	}

	public void removeActivity(Activity act) {
		if (mActiveActivity == null) {
			mActiveActivity = new ArrayList<Activity>();
		}
		if (mActiveActivity.contains(act)) {
			mActiveActivity.remove(act);
		}
	}

	/**
	 * Uses the Wi-Fi address or another local interface address. A null result keeps the last
	 * known value, which starts as the field's default.
	 */
	public String getLocalIp() {
		String ip = null;
		if (NetworkStatus.isWifi(getInstance().getConText())) {
			ip = NetworkStatus.getWifiAddress(getInstance().getConText());
		} else {
			ip = NetworkStatus.getLocalIpAddress();
		}
		if (ip != null) {
			localIp = ip;
		}
		return localIp;

	}

	/**
	 * Tries hostname resolution, then the gateway, then a fixed address. Resolution errors are
	 * swallowed and leave ip null so the fallbacks run.
	 */
	public String getRouterIP() {
		String ip = null;
    try {
		   ip = InetAddress.getByName("router.example").getHostAddress();
		} catch (Exception e) {
		}
		if (ip == null){
			ip = NetworkStatus.getGateWay();
			if (ip==null){
				ip = "192.168.7.254";
			}
			Log.i("SkyMESH", "discovery fail ,the ip is null,use default ip:"+ip);
		}
		return ip;

	}
	/**
	 * Admins get the current device MAC, or "0" when there is no device; bound users get their
	 * stored router MAC; everyone else gets null.
	 */
	public String getAccessRouterMac(){
		if(userType()==Constants.ADMIN_LOGIN_USER){//管理员取当前路由器的mac地址
			if(mDeviceinfo!=null){
				return mDeviceinfo.getMacAddress();
			}else{
				return "0";
			}
		}else if(userType()==Constants.BIND_LOGIN_USER){
			return mUserInfo.getRouter_mac();
		}else{
			return null;
			}
	}

	/**
	 * matches() needs the whole string: '1' followed by exactly 10 digits. So "13800000000"
	 * passes, while a 10-digit string or one with spaces fails.
	 */
	public boolean isPhoneNumber(String account) {
		if (account == null || account.equals("")) {
			return false;
		}
		Pattern p = Pattern.compile("1\\d{10}");
		Matcher m = p.matcher(account);

		if (m.matches()) {

			return true;
		} else
			return false;
	}

	public boolean isEmail(String email) {
		if (email == null || email.equals("")) {
			return false;
		}
		Pattern p;
		Matcher m;
		String regx = "[\\w]+@[\\w]+\\.[\\w]+";
		p = Pattern.compile(regx);
		m = p.matcher(email);

		if (m.matches()) {
			return true;
		} else
			return false;
	}

	public boolean isEnglish() {
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		if (Constants.ENGLISH.equals(lang)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each character is XORed with every key character in turn, which equals one XOR with their
	 * combined XOR. With key "ab" (0x61 ^ 0x62 = 0x03), 'A' (0x41) becomes 'B' (0x42).
	 * Base64.DEFAULT ends its output with a newline, which the substring removes. Null input or a
	 * null key gives "".
	 */
	public String selfEncode(String baseStr, String crykey) {
		if (baseStr != null && crykey != null) {
			String str = "";

			for (int i = 0; i < baseStr.length(); i++) {
				int ch = baseStr.charAt(i);
				// ^ 按位异或:如果两者相同，则为0，不同则为1
				for (int j = 0; j < crykey.length(); j++) {
					ch = ch ^ crykey.charAt(j);
				}
				str += (char) ch;
			}
			String strBase64 = new String(
					Base64.encode(str.getBytes(), Base64.DEFAULT));
			if (strBase64.length() > 0) {
				strBase64 = strBase64.substring(0, strBase64.length() - 1);
			}
			return strBase64;
		}
		return "";
	}

	/**
	 * Recursion empties subdirectories first, so a directory older than curTime can then be
	 * deleted too. Every successful delete, file or directory, is counted. If listFiles returns
	 * null, the exception lands in the catch and that directory contributes 0.
	 */
	public int clearCacheFolder(File dir, long curTime) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, curTime);
					}
					if (child.lastModified() < curTime) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	/**
	 * Starts as an empty response, so the getter returns null only if the setter is given null.
	 */
	private CurrentMeshTopResponse mMeshTopStatus = new CurrentMeshTopResponse();

	public CurrentMeshTopResponse getmMeshTopStatus() {
		return mMeshTopStatus;
	}

	public void setmMeshTopStatus(CurrentMeshTopResponse mMeshTopStatus) {
		this.mMeshTopStatus = mMeshTopStatus;
	}


}
