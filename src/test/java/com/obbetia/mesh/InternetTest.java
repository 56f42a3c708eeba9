/*
 * Tests the WAN mode screen. A static address is saved, read back when the screen reopens, and
 * then replaced by DHCP, with the router's wan fields checked at each step. A table of bad static
 * inputs pairs each row with the tip it must raise, and the router must end unchanged.
 */
package com.obbetia.mesh;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import com.obbetia.mesh.activity.InternetSet;
import com.obbetia.mesh.activity.MeshSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obbetia.mesh.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The WAN mode (InternetSet) and its static IP checks. */
@RunWith(RobolectricTestRunner.class)
public class InternetTest {

	@Test
	public void staticIpThenDhcpAreSavedOnTheRouter() {
		MeshSet menu = loggedIn();
		InternetSet screen = openInternet(menu);
		// the router starts in DHCP mode
		assertTrue(((RadioButton) screen.findViewById(R.id.dynamic_box)).isChecked());
		screen.findViewById(R.id.static_box).performClick();
		fillStatic(screen, "10.20.30.50", "255.255.255.0", "10.20.30.1", "8.8.8.8");
		screen.findViewById(R.id.static_save_btn).performClick();
		shows(screen, R.string.loading_txt_restarting);
		// network_type is "2" for static here and "1" for DHCP further down.
		assertEquals("2", held("wan", "network_type"));
		assertEquals("10.20.30.50", held("wan", "ip_address"));
		assertEquals("255.255.255.0", held("wan", "subnet_mask"));
		assertEquals("10.20.30.1", held("wan", "default_gateway"));
		assertEquals("8.8.8.8", held("wan", "dns"));
		later(2);
		assertTrue(screen.isFinishing());

		// opened again it shows what the router holds; saving it unchanged is refused
		screen = openInternet(menu);
		assertTrue(((RadioButton) screen.findViewById(R.id.static_box)).isChecked());
		assertEquals("10.20.30.50", text(screen, R.id.ip_address_edit));
		refused(screen, R.id.static_save_btn, screen.getString(R.string.tips_static_ip_repeat));

		screen.findViewById(R.id.dynamic_box).performClick();
		screen.findViewById(R.id.dynamic_save_btn).performClick();
		shows(screen, R.string.loading_txt_restarting);
		assertEquals("1", held("wan", "network_type"));
	}

	@Test
	public void staticIpChecks() {
		InternetSet screen = openInternet(loggedIn());
		screen.findViewById(R.id.static_box).performClick();
		// Each row breaks one field and keeps the others valid, so the tip at the same index in
		// tips names the rule that field breaks.
		String[][] cases = {
				// ip, mask, gateway, dns
				{"10.20.30", "255.255.255.0", "10.20.30.1", "8.8.8.8"},
				{"127.0.0.5", "255.255.255.0", "10.20.30.1", "8.8.8.8"},
				{"224.1.1.5", "255.255.255.0", "10.20.30.1", "8.8.8.8"},
				{"10.20.300.5", "255.255.255.0", "10.20.30.1", "8.8.8.8"},
				{"10.20.30.0", "255.255.255.0", "10.20.30.1", "8.8.8.8"},
				{"10.20.30.255", "255.255.255.0", "10.20.30.1", "8.8.8.8"},
				{"10.20.30.50", "255.0.255.0", "10.20.30.1", "8.8.8.8"},
				{"10.20.30.50", "255.255.255", "10.20.30.1", "8.8.8.8"},
				{"10.20.30.50", "255.255.255.0", "10.20.30", "8.8.8.8"},
				{"10.20.30.50", "255.255.255.0", "10.20.30.0", "8.8.8.8"},
				{"10.20.30.50", "255.255.255.0", "10.20.30.255", "8.8.8.8"},
				{"10.20.30.50", "255.255.255.0", "10.20.30.1", "8.8.8"},
				{"10.20.30.50", "255.255.255.0", "10.20.30.1", "8.8.8.0"},
				{"10.20.30.50", "255.255.255.0", "10.20.30.1", "8.8.8.255"},
				// the router's LAN is 192.168.7.254/24
				{"192.168.7.50", "255.255.255.0", "192.168.7.1", "8.8.8.8"},
				{"10.20..50", "255.255.255.0", "10.20.30.1", "8.8.8.8"},
				{"10.20.30.50", "255..255.0", "10.20.30.1", "8.8.8.8"},
		};
		// For example, row 0, "10.20.30", has three parts and gets the invalid-address tip. Rows 1
		// and 2 start with 127 and 224 and get the segment tip, as does 300 in row 3. Rows 4 and 5
		// end in 0 and 255.
		int[] tips = {R.string.tips_ip_address_invalid, R.string.tips_ip_address_segment,
				R.string.tips_ip_address_segment, R.string.tips_ip_address_segment, R.string.tips_ip_end_0,
				R.string.tips_ip_end_255, R.string.tips_subnetMask_invalid, R.string.tips_subnetMask_invalid,
				R.string.tips_default_gateway_invalid, R.string.tips_defaultGateway_end_0,
				R.string.tips_defaultGateway_end_255, R.string.tips_dns_invalid, R.string.tips_dns_end_0,
				R.string.tips_dns_end_255, R.string.tips_wanIP_equal_lanIP, R.string.tips_ip_address_invalid,
				R.string.tips_subnetMask_invalid};
		for (int i = 0; i < cases.length; i++) {
			fillStatic(screen, cases[i][0], cases[i][1], cases[i][2], cases[i][3]);
			refused(screen, R.id.static_save_btn, screen.getString(tips[i]));
		}
		// The router stays in DHCP with its initial WAN address, so none of the refused rows were
		// sent.
		assertEquals("1", held("wan", "network_type"));
		assertEquals("10.20.30.40", held("wan", "ip_address"));
	}

	private static InternetSet openInternet(MeshSet menu) {
		menu.findViewById(R.id.internet_set_layout).performClick();
		InternetSet screen = follow(InternetSet.class);
		// The loading overlay hides once the router's network info has been shown, so by then the
		// fields and radio buttons reflect the router.
		waitFor("network info", 30, () -> screen.findViewById(R.id.loading).getVisibility() != View.VISIBLE);
		return screen;
	}

	private static void fillStatic(Activity screen, String ip, String mask, String gateway, String dns) {
		// All four fields are rewritten for each case, so a value from an earlier row never stays
		// behind.
		type(screen, R.id.ip_address_edit, ip);
		type(screen, R.id.subnet_mask_edit, mask);
		type(screen, R.id.default_gateway_edit, gateway);
		type(screen, R.id.dns_edit, dns);
	}

}
