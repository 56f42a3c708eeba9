/*
 * Fills the Wi-Fi form and the node transmit power screen through taps, then checks what the
 * router holds, or that a bad form is refused by a toast before any dialog opens. Router values
 * are read with AppHost.held or node under the router's lock. The form tests start from wifiSet,
 * which waits for the loaded name Mesh-Home.
 */
package com.obbetia.mesh;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.obbetia.mesh.activity.MeshInfoActivity;
import com.obbetia.mesh.activity.MeshTopActivity;
import com.obbetia.mesh.activity.WiFiSet;
import com.obbetia.mesh.activity.WiFiSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obbetia.mesh.AppHost.dialogButton;
import static com.obbetia.mesh.AppHost.dialogMessage;
import static com.obbetia.mesh.AppHost.follow;
import static com.obbetia.mesh.AppHost.held;
import static com.obbetia.mesh.AppHost.later;
import static com.obbetia.mesh.AppHost.loggedIn;
import static com.obbetia.mesh.AppHost.router;
import static com.obbetia.mesh.AppHost.texts;
import static com.obbetia.mesh.AppHost.type;
import static com.obbetia.mesh.AppHost.toast;
import static com.obbetia.mesh.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wi-Fi names, passwords, bands and merged SSID (WiFiSet) with its checks; a node's transmit power (WiFiSignal). */
@RunWith(RobolectricTestRunner.class)
public class WiFiTest {

	@Test
	public void wifiSavedThroughConfirmDialog() {
		WiFiSet ws = wifiSet();
		type(ws, R.id.wifi_name, "Home-2G");
		type(ws, R.id.password, "newpass123");
		type(ws, R.id.wifi_5g_name, "Home-5G");
		((Switch) ws.findViewById(R.id.wifi_5g_switch)).setChecked(false);
		// one name for both bands
		ws.findViewById(R.id.prefer_cheak_layout).performClick();
		// Save only asks for confirmation; the change is sent after the positive button.
		ws.findViewById(R.id.save_btn).performClick();
		assertEquals(ws.getString(R.string.wifi_modify_tips), dialogMessage());
		dialogButton(R.id.positiveButton);

		waitFor("the new Wi-Fi on the router", 30, () -> "Home-2G".equals(held("wifi", "name24g")));
		assertEquals("newpass123", held("wifi", "password24g"));
		assertEquals("Home-5G", held("wifi", "name5g"));
		// The 5 GHz password was never typed, so the loaded one is sent back unchanged.
		assertEquals("home12345", held("wifi", "password5g"));
		assertEquals("0", held("wifi", "disable_wifi_24"));
		assertEquals("1", held("wifi", "disable_wifi_5"));
		// The one-name tap is held as prefer_5g "1".
		assertEquals("1", held("wifi", "prefer_5g"));
		waitFor("the success text", 30, () -> texts(ws).contains(ws.getString(R.string.loading_txt_restarting)));
		later(2);
		assertTrue(ws.isFinishing());
	}

	@Test
	public void wifiChecks() {
		WiFiSet ws = wifiSet();
		// Saving with nothing changed is refused as a repeat of the current settings.
		ws.findViewById(R.id.save_btn).performClick();
		assertEquals(ws.getString(R.string.tips_wifi_content_repeat), toast());

		type(ws, R.id.wifi_name, "_Home");
		ws.findViewById(R.id.save_btn).performClick();
		// This check uses a literal message, not a string resource.
		assertEquals("Wi-Fi name must start with a letter or a digit", toast());

		type(ws, R.id.wifi_name, "Mesh-Home");
		// Seven characters is too short for a password.
		type(ws, R.id.password_5g, "short12");
		ws.findViewById(R.id.save_btn).performClick();
		assertEquals(ws.getString(R.string.tips_wifi_pwd_length), toast());

		// a deleted password is a changed one, too short
		type(ws, R.id.password_5g, "home12345");
		type(ws, R.id.wifi_name, "Home-2G");
		type(ws, R.id.password, "");
		// This save expects the same text as the previous one, so the toast record is cleared
		// first and only a new toast can pass.
		ShadowToast.reset();
		ws.findViewById(R.id.save_btn).performClick();
		assertEquals(ws.getString(R.string.tips_wifi_pwd_length), toast());

		// No confirm dialog ever opened, so every save above stopped at its check.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("home12345", held("wifi", "password5g"));
	}

	@Test
	public void nodeTransmitPowerSaved() {
		MeshTopActivity top = MeshTopTest.topology();
		MeshTopTest.click(top, "Study");
		MeshInfoActivity info = follow(MeshInfoActivity.class);
		info.findViewById(R.id.wifi_signal_layout).performClick();
		WiFiSignal signal = follow(WiFiSignal.class);
		// Study transmits 2.4G at middle, 5G at high
		waitFor("Study's levels", 30, () -> checked(signal, R.id.middle_img_2) && checked(signal, R.id.high_img_5));

		// Low for 2.4G and middle for 5G are held on the router as signal_24 "2" and signal_5 "1".
		signal.findViewById(R.id.low_layout_2).performClick();
		signal.findViewById(R.id.middle_layout_5).performClick();
		signal.findViewById(R.id.save_btn).performClick();
		// Study is node 1 in the router's nodes array.
		waitFor("the levels on the router", 30, () -> "2".equals(node(1, "signal_24")) && "1".equals(node(1, "signal_5")));
		// the other nodes keep theirs
		assertEquals("0", node(0, "signal_24"));
		assertEquals("2", node(2, "signal_5"));
		waitFor("the success text", 30, () -> texts(signal).contains(signal.getString(R.string.loading_txt_restarting)));
		later(2);
		assertTrue(signal.isFinishing());
		MeshTopTest.close(top);
	}

	/** Taps MeshSet's Wi-Fi row and waits until the router's values fill the form. */
	private static WiFiSet wifiSet() {
		loggedIn().findViewById(R.id.wifi_set_layout).performClick();
		WiFiSet ws = follow(WiFiSet.class);
		waitFor("the Wi-Fi values", 30, () -> "Mesh-Home".equals(AppHost.text(ws, R.id.wifi_name)));
		return ws;
	}

	private static boolean checked(Activity activity, int id) {
		// A level counts as chosen when its image was made from check_on_2; Robolectric's drawable
		// shadow records the resource a drawable was created from.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId() == R.mipmap.check_on_2;
	}

	private static String node(int i, String key) {
		synchronized (router()) {
			// Read under the router's lock, since the router may change its state meanwhile.
			JsonObject node = router().state().getAsJsonArray("nodes").get(i).getAsJsonObject();
			return node.get(key).getAsString();
		}
	}
}
