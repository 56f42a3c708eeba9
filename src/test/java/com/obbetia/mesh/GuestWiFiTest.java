/*
 * Tests the guest Wi-Fi screen against the router stub. One test saves both bands and reads the
 * stored fields back from the router. The other walks through the input checks one bad value at a
 * time and ends with the router unchanged.
 */
package com.obbetia.mesh;

import com.obbetia.mesh.activity.GuestWiFiSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obbetia.mesh.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Guest Wi-Fi per band (GuestWiFiSet) and its checks. */
@RunWith(RobolectricTestRunner.class)
public class GuestWiFiTest {

	@Test
	public void guestWiFiIsSavedOnTheRouter() {
		GuestWiFiSet screen = openGuest();
		type(screen, R.id.wifi_name, "Cafe-Guest");
		type(screen, R.id.password, "cafe12345");
		type(screen, R.id.open_time, "12");
		// the 5G guest network starts off
		screen.findViewById(R.id.wifi_5g_switch).performClick();
		type(screen, R.id.open_5g_time, "24");
		screen.findViewById(R.id.save_btn).performClick();
		shows(screen, R.string.loading_txt_restarting);
		assertEquals("Cafe-Guest", held("guest", "name24g"));
		assertEquals("cafe12345", held("guest", "password24g"));
		// Both disable flags come back as "0": the 2.4G band stays on, and the switch click turned
		// the 5G band on.
		assertEquals("0", held("guest", "disable_wifi_24"));
		assertEquals("12", held("guest", "on_duration_24"));
		assertEquals("0", held("guest", "disable_wifi_5"));
		assertEquals("24", held("guest", "on_duration_5"));
		later(2);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void guestWiFiChecks() {
		GuestWiFiSet screen = openGuest();
		// Saving right after loading, with nothing changed, is refused as a repeat.
		refused(screen, R.id.save_btn, screen.getString(R.string.tips_wifi_content_repeat));
		String label = screen.getString(R.string.tips_wifi_name);
		type(screen, R.id.wifi_name, "-Guest");
		refused(screen, R.id.save_btn, screen.getString(R.string.limit_start_letter_number, label));
		type(screen, R.id.wifi_name, "Guest ");
		refused(screen, R.id.save_btn, screen.getString(R.string.limit_end_space, label));
		type(screen, R.id.wifi_name, "Guest");
		// Seven characters are refused and eight pass, so the password must have at least eight.
		type(screen, R.id.password, "1234567");
		refused(screen, R.id.save_btn, screen.getString(R.string.tips_wifi_pwd_length));
		type(screen, R.id.password, "12345678");
		// 0 and 00 fall under the lower bound and 73 over the upper one, while 12 and 24 pass in
		// the other test.
		String[] times = {"0", "00", "73"};
		int[] tips = {R.string.guest_open_time_limit, R.string.guest_open_time_limit,
				R.string.guest_open_time_limit_max};
		for (int i = 0; i < times.length; i++) {
			type(screen, R.id.open_time, times[i]);
			refused(screen, R.id.save_btn, screen.getString(tips[i]));
		}
		// an empty field keeps Save off: nothing happens
		type(screen, R.id.open_time, "");
		refused(screen, R.id.save_btn, null);
		// the 5G band is checked once it is switched on
		type(screen, R.id.open_time, "8");
		screen.findViewById(R.id.wifi_5g_switch).performClick();
		type(screen, R.id.password_5g, "short");
		refused(screen, R.id.save_btn, screen.getString(R.string.tips_wifi_pwd_length));
		type(screen, R.id.password_5g, "guest1234");
		type(screen, R.id.open_5g_time, "80");
		refused(screen, R.id.save_btn, screen.getString(R.string.guest_open_time_limit_max));
		// The router still holds its initial guest name, so none of the refused saves reached it.
		assertEquals("Mesh-Guest", held("guest", "name24g"));
	}

	private static GuestWiFiSet openGuest() {
		loggedIn().findViewById(R.id.visitor_wifi_layout).performClick();
		GuestWiFiSet screen = follow(GuestWiFiSet.class);
		// The name field shows the router's guest name only after the load reply, so the checks
		// start from loaded data.
		waitFor("guest Wi-Fi", 30, () -> "Mesh-Guest".equals(text(screen, R.id.wifi_name)));
		return screen;
	}

}
