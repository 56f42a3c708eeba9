/*
 * Robolectric tests for the router LED, reboot and factory reset screens, each opened from its
 * menu row. Each test taps the action button, confirms where a dialog asks, and waits for the
 * success text through shows. The router state is read with held or seeded under the router's
 * lock.
 */
package com.obbetia.mesh;

import android.view.View;

import com.obbetia.mesh.activity.MeshLedSwitch;
import com.obbetia.mesh.activity.MeshReset;
import com.obbetia.mesh.activity.MeshRestart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obbetia.mesh.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Router LED (MeshLedSwitch), reboot (MeshRestart), factory reset (MeshReset). */
@RunWith(RobolectricTestRunner.class)
public class RouterControlTest {

	@Test
	public void ledOffAndOn() {
		loggedIn().findViewById(R.id.led_switch_layout).performClick();
		MeshLedSwitch screen = follow(MeshLedSwitch.class);
		// Waits for the initial LED status load to end before tapping, so the tap is not overlaid
		// by the loading spinner.
		waitFor("LED status", 30, () -> screen.findViewById(R.id.loading).getVisibility() != View.VISIBLE);
		screen.findViewById(R.id.led_off_btn).performClick();
		shows(screen, R.string.led_off_success);
		// close_led is "1" after the off tap and "0" after the on tap.
		assertEquals("1", held("led", "close_led"));
		screen.findViewById(R.id.led_on_btn).performClick();
		// a new wait while the last success still shows: its spinner is back
		assertEquals(View.VISIBLE, screen.findViewById(R.id.loading_img).getVisibility());
		shows(screen, R.string.led_on_success);
		assertEquals("0", held("led", "close_led"));
	}

	@Test
	public void reboot() {
		loggedIn().findViewById(R.id.reboot_layout).performClick();
		MeshRestart screen = follow(MeshRestart.class);
		screen.findViewById(R.id.router_operate_btn).performClick();
		dialogButton(R.id.positiveButton);
		shows(screen, R.string.router_restart_success);
		// The screen is expected to finish only after the later(2) pause that follows the success
		// text.
		later(2);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void factoryResetBringsBackTheInitialState() {
		loggedIn().findViewById(R.id.reset_layout).performClick();
		MeshReset screen = follow(MeshReset.class);
		// a setting changed earlier: the LED was turned off
		synchronized (router()) {
			// Seeds a changed setting in the router state under its lock, so the reset has
			// something to undo; it is checked back at "0" below.
			router().state().getAsJsonObject("led").addProperty("close_led", "1");
		}
		screen.findViewById(R.id.router_operate_btn).performClick();
		dialogButton(R.id.positiveButton);
		shows(screen, R.string.router_reset_success);
		assertEquals("0", held("led", "close_led"));
		later(2);
		assertTrue(screen.isFinishing());
	}
}
