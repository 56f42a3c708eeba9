package com.obbetia.mesh;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.obbetia.mesh.activity.LanSet;
import com.obbetia.mesh.activity.Login;
import com.obbetia.mesh.activity.MeshSet;
import com.obbetia.mesh.activity.StartActivity;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.entity.Deviceinfo;
import com.obbetia.mesh.service.DiscoveryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Network change, saved admin, discovery, error replies and the admin's API URL. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	/** A Wi-Fi change clears the device, sets the admin offline; discovery finds the router and logs in again. */
	@Test
	public void wifiChangeClearsDeviceAndRediscovers() throws UnknownHostException {
		AppHost.loggedIn();
		String token = DataCache.getInstance().getToken();
		Context app = RuntimeEnvironment.getApplication();
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.7.100"));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		Intent change = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		change.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// the router answers only after the check below
		synchronized (AppHost.router()) {
			app.sendBroadcast(change);
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(DataCache.getInstance().getDeviceinfo());
			assertFalse(DataCache.getInstance().getUserInfo().isLogined());
		}
		AppHost.waitFor("router found, admin logged in again", 30, () -> DataCache.getInstance().getDeviceinfo() != null
				&& DataCache.getInstance().getUserInfo().isLogined());
		assertFalse(token.equals(DataCache.getInstance().getToken()));
	}

	/** The saved admin is logged in again after a restart; after a log out it is not. */
	@Test
	public void savedAdminLoggedInAgainAfterRestart() {
		AppHost.loggedIn();
		AppHost.killApp();
		Robolectric.buildActivity(StartActivity.class).setup();
		MeshSet menu = AppHost.follow(MeshSet.class);
		assertTrue(DataCache.getInstance().getUserInfo().isLogined());
		assertEquals(AppHost.ADMIN_PASSWORD, DataCache.getInstance().getUserInfo().getPassword());

		menu.findViewById(R.id.logout_layout).performClick();
		AppHost.dialogButton(R.id.positiveButton);
		AppHost.follow(Login.class);
		AppHost.killApp();
		Robolectric.buildActivity(StartActivity.class).setup();
		AppHost.follow(Login.class);
		assertNotNull(DataCache.getInstance().getDeviceinfo());
		assertFalse(DataCache.getInstance().getUserInfo().isLogined());
	}

	/** A forgotten token (31053) makes the app log in again; a request with no reply shows a network error. */
	@Test
	public void expiredTokenAndNoReply() {
		MeshSet menu = AppHost.loggedIn();
		String token = DataCache.getInstance().getToken();
		rebootRouter();
		menu.findViewById(R.id.lan_set_layout).performClick();
		AppHost.follow(LanSet.class);
		AppHost.waitFor("logged in again", 30, () -> DataCache.getInstance().getUserInfo().isLogined()
				&& !token.equals(DataCache.getInstance().getToken()));
		assertNull(AppHost.toast());
		menu.findViewById(R.id.lan_set_layout).performClick();
		LanSet lan = AppHost.follow(LanSet.class);
		AppHost.waitFor("LAN address", 30, () -> "192.168.7.254".equals(
				AppHost.text(lan, R.id.ip_address)));

		AppHost.routerDown();
		menu.findViewById(R.id.lan_set_layout).performClick();
		AppHost.follow(LanSet.class);
		String error = menu.getString(R.string.error_network_error);
		AppHost.waitFor("network error", 30, () -> error.equals(AppHost.toast()));
	}

	/** Discovery: the admin's requests use the router's local entry; a lost router is searched for every 3 s. */
	@Test
	public void discoveryFindsAndLosesRouter() throws InterruptedException {
		AppHost.loggedIn();
		Deviceinfo found = DataCache.getInstance().getDeviceinfo();
		assertEquals("http://127.0.0.1:1025", found.getSysEntry());
		assertEquals(found.getSysEntry(), DataCache.getInstance().getAPIHttpURL());
		assertFalse(DataCache.getInstance().isRemote());

		// with a device the next search is 30 s away; a search now that finds nothing makes it 3 s
		AppHost.routerDown();
		DiscoveryService.getInstance().onConnectionOpened();
		Thread.sleep(1000);
		AppHost.router();
		AppHost.waitFor("router found again", 20, () -> DataCache.getInstance().getDeviceinfo() != found);
		assertEquals("02:4D:53:00:00:01", DataCache.getInstance().getDeviceinfo().getMacAddress());
	}

	/** The router restarts: same address, in its initial state, with no session. */
	private static void rebootRouter() {
		AppHost.routerDown();
		AppHost.router();
	}
}
