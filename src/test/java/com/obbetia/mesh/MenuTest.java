/*
 * Robolectric tests that drive the logged-in MeshSet menu. The first test taps each menu row in
 * turn and checks that the next started intent targets the screen class paired with it, then
 * covers About, the update badge and a cancelled exit dialog. The second test logs out through the
 * confirm dialog and then polls the router over HTTP with the old token. routerAnswer is shared
 * state-free glue: it turns the token into a status code so the test can see whether the router
 * still knows the session.
 */
package com.obbetia.mesh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obbetia.mesh.activity.AboutFunction;
import com.obbetia.mesh.activity.GuestWiFiSet;
import com.obbetia.mesh.activity.InternetSet;
import com.obbetia.mesh.activity.LanSet;
import com.obbetia.mesh.activity.Login;
import com.obbetia.mesh.activity.MeshLedSwitch;
import com.obbetia.mesh.activity.MeshReset;
import com.obbetia.mesh.activity.MeshRestart;
import com.obbetia.mesh.activity.MeshSet;
import com.obbetia.mesh.activity.MeshTopActivity;
import com.obbetia.mesh.activity.SystemInputSet;
import com.obbetia.mesh.activity.TerminalManager;
import com.obbetia.mesh.activity.WiFiSet;
import com.obbetia.mesh.activity.WiFiTimedTask;
import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.DataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main menu and log out. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** Every row opens its screen, About shows the app and version, Back asks before exiting. */
	@Test
	public void menuRowsOpenTheirScreens() {
		MeshSet menu = AppHost.loggedIn();
		// rows and screens are parallel arrays: row i must open screens[i], so a new row needs its
		// screen at the same index, or the assertions shift or run out of bounds.
		int[] rows = {R.id.mesh_set_layout, R.id.wifi_set_layout, R.id.internet_set_layout, R.id.lan_set_layout,
				R.id.terminal_set_layout, R.id.reset_layout, R.id.reboot_layout, R.id.visitor_wifi_layout,
				R.id.wifi_timer_layout, R.id.led_switch_layout, R.id.system_set_layout};
		Class<?>[] screens = {MeshTopActivity.class, WiFiSet.class, InternetSet.class, LanSet.class,
				TerminalManager.class, MeshReset.class, MeshRestart.class, GuestWiFiSet.class,
				WiFiTimedTask.class, MeshLedSwitch.class, SystemInputSet.class};
		// Drains every intent already started (for example by the login flow), so the first read
		// inside the loop sees only the intent from the first row's click.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		for (int i = 0; i < rows.length; i++) {
			menu.findViewById(rows[i]).performClick();
			// getNextStartedActivity removes one intent per call, so each click consumes exactly
			// its own intent; a row that started two screens would offset every later row.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// The simple class name as the message tells which row failed to start anything.
			assertNotNull(screens[i].getSimpleName(), started);
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}

		menu.findViewById(R.id.about_layout).performClick();
		AboutFunction about = AppHost.follow(AboutFunction.class);
		// The expected text is the app name followed by " V1.0".
		assertEquals(about.getString(R.string.app_name) + " V1.0",
				AppHost.text(about, R.id.app_info));

		// a result coming back refreshes the update badge: version "2" is newer than the installed "1.0"
		DataCache.getInstance().getmApkVersionItem().version = "2";
		shadowOf(menu).callOnActivityResult(0, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.have_phone_update_img).getVisibility());

		// a whole press of Back: down, then up
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The dialog is kept in a variable before the button press, so isShowing can be checked
		// afterwards on that same object.
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.tips_exit_confirm),
				((TextView) exit.findViewById(R.id.message)).getText().toString());
		AppHost.dialogButton(R.id.negativeButton);
		// Cancel must both close the dialog and leave the menu running.
		assertFalse(exit.isShowing());
		assertFalse(menu.isFinishing());
	}

	/** Log out in the dialog -> the router drops the session -> Login. */
	@Test
	public void logoutEndsSessionAndOpensLogin() throws IOException {
		MeshSet menu = AppHost.loggedIn();
		String token = DataCache.getInstance().getToken();
		// A 200 here proves the token was valid, so a later 401 can only mean that the log out
		// ended the session.
		assertEquals(200, routerAnswer(token));

		menu.findViewById(R.id.logout_layout).performClick();
		assertEquals(menu.getString(R.string.tips_logout_account_confirm), AppHost.dialogMessage());
		AppHost.dialogButton(R.id.positiveButton);
		Activity login = AppHost.follow(Login.class);
		assertTrue(menu.isFinishing());
		assertFalse(DataCache.getInstance().getUserInfo().isLogined());
		// Polled rather than asserted once, because the session may be dropped on the router only
		// after Login has already opened.
		AppHost.waitFor("router logout", 30, () -> routerAnswer(token) == 401);
		assertFalse(login.isFinishing());
	}

	/** The status the router gives a request with this token (200, or 401 for an unknown one). */
	static int routerAnswer(String token) {
		try {
			// Targets the loopback address on Constants.ROUTER_PORT; the method name and token go
			// as request headers, not as query parameters.
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Constants.ROUTER_PORT
					+ "/fcloud/1.0/router").openConnection();
			c.setRequestProperty("method", "lan_info");
			c.setRequestProperty("access_token", token);
			// getResponseCode sends the request and returns whatever status the router gives; the
			// body is never read.
			return c.getResponseCode();
		} catch (IOException e) {
			// Wrapped in an unchecked exception so callers need no throws clause.
			throw new RuntimeException(e);
		}
	}
}
