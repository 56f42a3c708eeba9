/*
 * Holds the app's storage paths, its first-run and update-prompt preferences, and the server base
 * address. loadConfig must be called before the path getters return useful values. It reads path
 * fragments from an asset properties file and loads saved values from the private "fmsshared_file"
 * preferences. It then prefixes each path with the first usable media directory and makes sure a
 * download directory exists. Each save method writes one preference and updates the matching
 * field, while the plain setters change memory only. The two server-address methods resolve the
 * domain name into the shared IP field and fall back to a fixed address on failure.
 */
package com.obbetia.mesh.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Properties;

public class Configuration {
	private static final String DEFAULT_IP = "203.0.113.10";
	private static final String DOMAIN_NAME = "hub.example";

	private String CachePath;
	private String StorgePath;
	private String IconsPath;
	private String DefaultDownloadPath;
	private String defaultPath;
	private String appIconsPath;

    /**
     * Cached resolved host address: empty means unresolved. getSkyHomeHttp reuses it,
     * getSkyHomeHttps overwrites it on every call, and clearIP empties it.
     */
    private String IP = "";
	private Context mContext;

	private boolean isFirstApp;
	private String preApkVersion;
	private long preApkTipTime;

	public Configuration(Context mContext) {

		this.mContext = mContext;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
	
	/**
	 * Walks the media directories in order and returns the first that exists, once a "test" probe
	 * entry beside it is created and removed without an exception. Returns null if none of them
	 * exist.
	 */
	private File findStorageDirectory() {
		String[] dirs = Util.getMediaDirectories(mContext);
		for(String dir:dirs) {
			File sdcard = new File(dir);
			if (sdcard.exists()) {
				File test = new File(sdcard, "test");
				if (test.exists()) {
					test.delete();
					return sdcard;
				}
				try {
					test.mkdir();
					test.delete();
					return sdcard;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * If the asset cannot be opened or read, the error is only logged and properties stays empty,
	 * so every getProperty below returns null.
	 */
	public void loadConfig () {
		Properties properties = new Properties() ;
		InputStream inputStream = null;
		try {
			inputStream =  mContext.getAssets().open("config.properties");
			properties.load(inputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// These are fragments that are joined to the storage directory further down.
		CachePath = properties.getProperty("cache_path");
		IconsPath = properties.getProperty("icons_path");
		DefaultDownloadPath = properties.getProperty("download_path");
		defaultPath = properties.getProperty("default_path");
		appIconsPath = properties.getProperty("app_icons_path");
		
		// Defaults when nothing is saved: first run true, previous version "0", tip time 0.
		SharedPreferences preferences = mContext.getSharedPreferences("fmsshared_file", Context.MODE_PRIVATE);
		setFirstApp(preferences.getBoolean("isFirstApp", true));
		setPreApkVersion(preferences.getString("preApkVersion", "0"));
		setPreApkTipTime(preferences.getLong("preApkTipTime", 0L));
		
		File sdcard = findStorageDirectory();
		// With no storage directory, StorgePath stays unset, and the other paths keep the raw
		// fragments read above.
		if (sdcard == null) return ;
		
		StorgePath = sdcard.getAbsolutePath();
		// Plain string concatenation, so the fragments need a leading separator; for example,
		// "/sdcard" plus "/cache" gives "/sdcard/cache".
		CachePath = sdcard.getAbsolutePath() + CachePath;
		IconsPath = sdcard.getAbsolutePath() + IconsPath;
		appIconsPath = sdcard.getAbsolutePath() + appIconsPath;
		defaultPath = sdcard.getAbsolutePath() + defaultPath;

		// A previously saved download path wins over the default, which is the storage directory
		// plus the download_path fragment.
		setDefaultDownloadPath(preferences.getString("DefaultDownloadPath", sdcard.getAbsolutePath()+properties.getProperty("download_path")));

		// Fallback chain: if the saved path is missing, the default is saved and created. If that
		// fails, the path under the external storage directory is saved and created.
		if (!new File(DefaultDownloadPath).exists()) {
			saveDefaultDownloadPath(sdcard.getAbsolutePath()+properties.getProperty("download_path"));
			if (!new File(DefaultDownloadPath).exists() && !new File(DefaultDownloadPath).mkdirs()) {
				saveDefaultDownloadPath(Environment.getExternalStorageDirectory() + properties.getProperty("download_path"));
				if (!new File(DefaultDownloadPath).exists()) {
					new File(DefaultDownloadPath).mkdirs();
				}
			}
		}
	}

	/**
	 * Each save method updates the field first, then writes the preference with commit, which
	 * writes synchronously on the calling thread.
	 */
	public void saveDefaultDownloadPath (String str) {
		SharedPreferences preferences = mContext.getSharedPreferences("fmsshared_file", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		setDefaultDownloadPath(str);
		editor.putString("DefaultDownloadPath", str);
		editor.commit();
	}

	public void saveIsFirstApp(boolean str) {
		SharedPreferences preferences = mContext.getSharedPreferences("fmsshared_file", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		setFirstApp(str);
		editor.putBoolean("isFirstApp", str);
		editor.commit();
	}

	public void savePreApkVersion(String str) {
		SharedPreferences preferences = mContext.getSharedPreferences("fmsshared_file", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		setPreApkVersion(str);
		editor.putString("preApkVersion", str);
		editor.commit();
	}
	
	public void savePreApkTipTime(long str) {
		SharedPreferences preferences = mContext.getSharedPreferences("fmsshared_file", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		setPreApkTipTime(str);
		editor.putLong("preApkTipTime", str);
		editor.commit();
	}

	public String getDefaultDownloadPath() {
		return DefaultDownloadPath;
	}

	public void setDefaultDownloadPath(String defaultDownloadPath) {
		this.DefaultDownloadPath = defaultDownloadPath;
	}

	public String getCachePath() {
		return CachePath;
	}

	public void setCachePath(String cachePath) {
		CachePath = cachePath;
	}

	public boolean isFirstApp() {
		return isFirstApp;
	}

	public void setFirstApp(boolean isFirstApp) {
		this.isFirstApp = isFirstApp;
	}

	public String getIconsPath() {
		return IconsPath;
	}

	public void setIconsPath(String iconsPath) {
		IconsPath = iconsPath;
	}

	public String getAppIconsPath() {
		return appIconsPath;
	}

	public void setAppIconsPath(String appIconsPath) {
		this.appIconsPath = appIconsPath;
	}

	public String getDefaultPath() {
		return defaultPath;
	}

	public void setDefaultPath(String defaultPath) {
		this.defaultPath = defaultPath;
	}

	public long getPreApkTipTime() {
		return preApkTipTime;
	}

	public void setPreApkTipTime(long preApkTipTime) {
		this.preApkTipTime = preApkTipTime;
	}

	public String getPreApkVersion() {
		return preApkVersion;
	}

	public void setPreApkVersion(String preApkVersion) {
		this.preApkVersion = preApkVersion;
	}

	/**
	 * 返回http://服务器IP地址
	 */
	public String getSkyHomeHttp() {
		if (IP == null || "1.0.0.1".equals(IP) || "".equals(IP)) {
			try {
				InetAddress ia = InetAddress.getByName(DOMAIN_NAME);
				IP = ia.getHostAddress();
			} catch (Exception e) {
				// On a lookup exception IP keeps its previous unusable value, so the next call
				// tries again.
				return "http://" + DEFAULT_IP;
			}

			// A lookup can still yield an unusable value; emptying IP makes the next call resolve
			// again instead of returning it.
			if (IP == null || "1.0.0.1".equals(IP) || "".equals(IP)) {
				IP = ""; // 清掉，下次再取。
				return "http://" + DEFAULT_IP;
			}
		}
		return "http://" + IP;
	}

	/**
	 * 返回https://服务器IP地址，带端口号“:8443”
	 */
	public String getSkyHomeHttps() {
		// Unlike the http variant, this ignores the cache and always looks up the name. The
		// permissive StrictMode thread policy lets the lookup run on the calling thread, including
		// the main thread, and it stays in effect for that thread.
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			InetAddress ia = InetAddress.getByName(DOMAIN_NAME);
			IP = ia.getHostAddress();
		} catch (Exception e) {
			return "https://" + DEFAULT_IP + ":8443";
		}

		if (IP == null || "1.0.0.1".equals(IP) || "".equals(IP)) {
			IP = ""; // 清掉，下次再取。
			return "https://" + DEFAULT_IP + ":8443";
		}
		// Every return path, including both fallbacks, appends port 8443.
		return "https://" + IP + ":8443";
	}

	/**
	 * Forces the next getSkyHomeHttp call to resolve the domain name again.
	 */
	public void clearIP() {
		this.IP = ""; // 清掉，下次再取。
	}


	public String getStorgePath() {
		return StorgePath;
	}

	public void setStorgePath(String storgePath) {
		StorgePath = storgePath;
	}
}
