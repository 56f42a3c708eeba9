/*
 * Checks the terminal screens against the router's terminals array: the order the app shows, the
 * mark on the phone's own row, which rows can be blocked, and block / unblock with their
 * confirmation texts. The static helpers, also used by TerminalNameTest, open the list, find rows
 * by their shown name and read the router's blocked flags under its lock.
 */
package com.obbetia.mesh;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obbetia.mesh.activity.MeshInfoActivity;
import com.obbetia.mesh.activity.MeshSet;
import com.obbetia.mesh.activity.MeshTopActivity;
import com.obbetia.mesh.activity.TerminalManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.obbetia.mesh.AppHost.dialogButton;
import static com.obbetia.mesh.AppHost.dialogMessage;
import static com.obbetia.mesh.AppHost.follow;
import static com.obbetia.mesh.AppHost.later;
import static com.obbetia.mesh.AppHost.loggedIn;
import static com.obbetia.mesh.AppHost.router;
import static com.obbetia.mesh.AppHost.texts;
import static com.obbetia.mesh.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The terminal list (all, and one node's) and block / unblock, from MeshSet's terminal row. */
@RunWith(RobolectricTestRunner.class)
public class TerminalTest {

	@Test
	public void ownDeviceFirstThenOthersThenBlocked_andOneNodesTerminals() {
		MeshSet set = loggedIn();

		// one node's terminals: topology -> Study's details -> its terminal count
		set.findViewById(R.id.mesh_set_layout).performClick();
		MeshTopActivity top = follow(MeshTopActivity.class);
		waitFor("the topology", 30, () -> MeshTopTest.shown(top).contains("Study"));
		MeshTopTest.click(top, "Study");
		MeshInfoActivity info = follow(MeshInfoActivity.class);
		// The count of 1 shows that Study's details have loaded before its terminal row is tapped.
		waitFor("Study's details", 30, () -> AppHost.text(info, R.id.terminal_count_txt).equals("1"));
		info.findViewById(R.id.terminal_count_layout).performClick();
		TerminalManager node = follow(TerminalManager.class);
		// Study's own terminal list holds only Laptop.
		assertEquals(Arrays.asList("Laptop"), names(node));
		assertEquals(View.INVISIBLE, row(node, "Laptop").findViewById(R.id.terminal_black).getVisibility());
		MeshTopTest.close(top);

		// the router lists this phone (127.0.0.1) last: the app still shows it first, marked
		synchronized (router()) {
			JsonArray terminals = router().state().getAsJsonArray("terminals");
			terminals.add(terminals.remove(0));
		}
		TerminalManager tm = terminals(set);
		// The phone still comes first; the rest keep the router's order.
		assertEquals(Arrays.asList("Phone", "Desktop", "Laptop", "Tablet", "Camera"), names(tm));
		assertEquals(View.VISIBLE, row(tm, "Phone").findViewById(R.id.mine).getVisibility());
		for (String other : new String[] {"Desktop", "Laptop", "Tablet", "Camera"}) {
			// The message names the row that fails.
			assertEquals(other, View.GONE, row(tm, other).findViewById(R.id.mine).getVisibility());
		}
		// a wired terminal cannot be blocked
		assertEquals(View.INVISIBLE, row(tm, "Desktop").findViewById(R.id.terminal_black).getVisibility());
	}

	@Test
	public void blockAndUnblock() {
		MeshSet set = loggedIn();
		TerminalManager tm = terminals(set);

		// blocking one's own phone asks with its own warning; Cancel sends nothing
		row(tm, "Phone").findViewById(R.id.terminal_black).performClick();
		assertEquals(tm.getString(R.string.terminal_set_own_black_tips), dialogMessage());
		// After Cancel the phone must still be unblocked on the router, which is checked after the
		// laptop's save.
		dialogButton(R.id.negativeButton);

		row(tm, "Laptop").findViewById(R.id.terminal_black).performClick();
		assertEquals(tm.getString(R.string.terminal_set_own_black_tips2), dialogMessage());
		dialogButton(R.id.positiveButton);
		// The block is checked on the router first, then the restarting text, then the screen
		// finishing after later(2).
		waitFor("the laptop blocked on the router", 30, () -> blocked("Laptop"));
		waitFor("the success text", 30, () -> texts(tm).contains(tm.getString(R.string.loading_txt_restarting)));
		later(2);
		assertTrue(tm.isFinishing());
		assertTrue(!blocked("Phone"));

		TerminalManager again = terminals(set);
		// Blocked terminals are listed after the others, so the newly blocked Laptop sits after
		// Tablet; Camera, listed last, is blocked in the router's data, which is why its tap
		// unblocks it.
		assertEquals(Arrays.asList("Phone", "Desktop", "Tablet", "Laptop", "Camera"), names(again));
		row(again, "Camera").findViewById(R.id.terminal_black).performClick();
		// A blocked terminal's tap asks with the third prompt before unblocking it.
		assertEquals(tm.getString(R.string.terminal_set_own_black_tips3), dialogMessage());
		dialogButton(R.id.positiveButton);
		waitFor("the camera unblocked on the router", 30, () -> !blocked("Camera"));
		later(2);
		assertTrue(again.isFinishing());
	}

	/** Taps MeshSet's terminal row and waits for the list and the black list to show. */
	static TerminalManager terminals(MeshSet set) {
		set.findViewById(R.id.terminal_set_layout).performClick();
		TerminalManager tm = follow(TerminalManager.class);
		// The router's data holds five terminals, blocked ones included, so five rows means none
		// is still missing.
		waitFor("the terminal list", 30, () -> names(tm).size() == 5);
		return tm;
	}

	/** The name shown on each row of the screen's list, top to bottom. */
	static List<String> names(Activity activity) {
		ListView list = activity.findViewById(R.id.list);
		// populateItems lays the rows out; without it getChildAt would return null.
		shadowOf(list).populateItems();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(((TextView) list.getChildAt(i).findViewById(R.id.terminal_name)).getText().toString());
		}
		return out;
	}

	static View row(Activity activity, String name) {
		int i = names(activity).indexOf(name);
		// Fails with the missing name instead of handing back a null row.
		assertTrue("no row " + name, i >= 0);
		return ((ListView) activity.findViewById(R.id.list)).getChildAt(i);
	}

	/** Whether the router holds the terminal of that name blocked. */
	static boolean blocked(String name) {
		synchronized (router()) {
			for (JsonElement e : router().state().getAsJsonArray("terminals")) {
				JsonObject t = e.getAsJsonObject();
				if (name.equals(t.get("name").getAsString())) {
					return t.get("blocked").getAsBoolean();
				}
			}
		}
		// An unknown name fails the test rather than counting as not blocked.
		throw new AssertionError("no terminal " + name);
	}
}
