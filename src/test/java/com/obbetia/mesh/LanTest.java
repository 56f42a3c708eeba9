/*
 * Tests the LAN screen. A save stores the new LAN address, DHCP range and lease on the router, and
 * the reply moves the app's router address to the new LAN address. A table of bad inputs checks
 * each refusal and that the router keeps its address.
 */
package com.obbetia.mesh;

import android.app.Activity;

import com.obbetia.mesh.activity.LanSet;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.entity.Deviceinfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obbetia.mesh.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** LAN IP and DHCP range/lease (LanSet) and its checks. */
@RunWith(RobolectricTestRunner.class)
public class LanTest {

	@Test
	public void lanSettingsAreSavedOnTheRouter() {
		LanSet screen = openLan();
		fill(screen, "192.168.8.1", "192.168.8.100", "192.168.8.150", "12");
		// the stand-in's entry, e.g. "127.0.0.1:1025" (getSysEntry adds "http://")
		String entry = device().getSysEntry().substring("http://".length());
		// A one-element array, so the lambda below can hand the new address back out.
		String[] rewritten = new String[1];
		screen.findViewById(R.id.save_btn).performClick();
		// The reply makes LanSet point the app at the new LAN address; put the stand-in's entry back
		// at once, before anything else runs, so that nothing is sent there.
		waitFor("LAN save reply", 30, () -> {
			// An unchanged entry means no reply has come yet, so polling goes on.
			if (device().getSysEntry().equals("http://" + entry))
				return false;
			rewritten[0] = device().getSysEntry();
			device().setSysEntry(entry);
			return true;
		});
		assertEquals("http://192.168.8.1:" + entry.split(":")[1], rewritten[0]);
		assertEquals(screen.getString(R.string.loading_txt_restarting), text(screen, R.id.loadtxt));
		assertEquals("192.168.8.1", held("lan", "ip_address"));
		assertEquals("192.168.8.100", held("lan", "dhcp_start"));
		assertEquals("192.168.8.150", held("lan", "dhcp_end"));
		assertEquals("12", held("lan", "dhcp_lease"));
		// The test never touches dhcp_enable, and it reads "1".
		assertEquals("1", held("lan", "dhcp_enable"));
		later(2);
		assertTrue(screen.isFinishing());
		// The screen did not move the address again when it closed.
		assertEquals("http://" + entry, device().getSysEntry());
	}

	@Test
	public void lanChecks() {
		LanSet screen = openLan();
		// Unchanged loaded values are refused as a repeat.
		refused(screen, R.id.save_btn, screen.getString(R.string.tips_lan_set_repeat));
		String[][] cases = {
				// ip, start, end, lease
				{"", "192.168.7.100", "192.168.7.200", "24"},
				{"192.168.7", "192.168.7.100", "192.168.7.200", "24"},
				{"0.0.0.0", "192.168.7.100", "192.168.7.200", "24"},
				{"127.0.0.1", "192.168.7.100", "192.168.7.200", "24"},
				{"192.168.7.0", "192.168.7.100", "192.168.7.200", "24"},
				{"192.168.7.255", "192.168.7.100", "192.168.7.200", "24"},
				{"192.168.7.254", "192.168.7.256", "192.168.7.200", "24"},
				{"192.168.7.254", "192.168.7.100", "", "24"},
				{"192.168.7.254", "192.168.7.100", "192.168.7.200", ""},
				{"192.168.7.254", "192.168.7.100", "192.168.7.200", "0"},
				{"192.168.7.254", "192.168.7.100", "192.168.7.200", "169"},
				{"192.168..1", "192.168.7.100", "192.168.7.200", "24"},
				{"192.168.7.254", "192.168.7.100", "192.168.7.200", "99999999999"},
		};
		int[] tips = {R.string.tips_please_input_IP, R.string.tips_ip_address_invalid,
				R.string.tips_ip_address_invalid, R.string.tips_ip_address_segment, R.string.tips_ip_end_0,
				R.string.tips_ip_end_255, R.string.tips_ip_address_segment, R.string.tips_please_input_IP,
				R.string.tips_enter_lease_time, R.string.guest_open_time_limit, R.string.lan_lease_time_limit_max,
				R.string.tips_ip_address_invalid, R.string.lan_lease_time_limit_max};
		// A lease of 0 gets the guest screen's lower-bound tip. Both 169 and the eleven-digit
		// 99999999999, which is too big for an int, get the maximum-lease tip.
		for (int i = 0; i < cases.length; i++) {
			fill(screen, cases[i][0], cases[i][1], cases[i][2], cases[i][3]);
			refused(screen, R.id.save_btn, screen.getString(tips[i]));
		}
		// The router's LAN address is unchanged, so none of these saves went out.
		assertEquals("192.168.7.254", held("lan", "ip_address"));
	}

	private static LanSet openLan() {
		loggedIn().findViewById(R.id.lan_set_layout).performClick();
		LanSet screen = follow(LanSet.class);
		waitFor("LAN info", 30, () -> "192.168.7.254".equals(text(screen, R.id.ip_address)));
		return screen;
	}

	private static Deviceinfo device() {
		return DataCache.getInstance().getDeviceinfo();
	}

	private static void fill(Activity screen, String ip, String start, String end, String lease) {
		type(screen, R.id.ip_address, ip);
		type(screen, R.id.start_ip, start);
		type(screen, R.id.end_ip, end);
		type(screen, R.id.lease, lease);
	}

}
