/*
 * Robolectric tests for MeshTopActivity, opened from MeshSet's mesh row. They cover the rendered
 * tree, the single offline notification, the 10 s refresh that picks up nodes added to the router
 * state, details via MeshInfoActivity from a row and from the controller tile, and the timer being
 * cancelled on destroy. The static helpers topology, close, shown and click are shared with the
 * other mesh tests. click relies on shown to lay out the rows, and on find's depth-first search
 * followed by a climb to the nearest clickable ancestor.
 */
package com.obbetia.mesh;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obbetia.mesh.activity.MeshInfoActivity;
import com.obbetia.mesh.activity.MeshSet;
import com.obbetia.mesh.activity.MeshTopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import static com.obbetia.mesh.AppHost.follow;
import static com.obbetia.mesh.AppHost.loggedIn;
import static com.obbetia.mesh.AppHost.router;
import static com.obbetia.mesh.AppHost.text;
import static com.obbetia.mesh.AppHost.texts;
import static com.obbetia.mesh.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mesh topology and node details, from MeshSet's "mesh" row. */
@RunWith(RobolectricTestRunner.class)
public class MeshTopTest {

	@Test
	public void topologyShowsNodesRefreshesAndNotifiesOffline() {
		MeshTopActivity top = topology();
		// The texts include the "My network" header along with the node names and the controller
		// address.
		List<String> shown = shown(top);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("My network", "Living room", "192.168.7.254",
				"Study", "Bedroom", "Garage")));

		// Garage has status "1": one notice names it
		NotificationManager nm = (NotificationManager) top.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> notes = shadowOf(nm).getAllNotifications();
		// Exactly one node in the initial state is offline, so exactly one notification is posted.
		assertEquals(1, notes.size());
		assertEquals(top.getString(R.string.offline_notice), notes.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Offline nodes: Garage", notes.get(0).extras.getString(Notification.EXTRA_TEXT));

		// three more levels below Bedroom (level 2) show after the next 10 s refresh
		synchronized (router()) {
			// The MACs are ...05, ...06 and ...07 (5+i). The parents are ...03 (Bedroom) for i=0,
			// then 4+1=5 (Attic) and 4+2=6 (Loft), so the new nodes form the chain Bedroom, Attic,
			// Loft, Roof; the single-digit suffix holds only while 5+i stays below 10.
			String[] names = {"Attic", "Loft", "Roof"};
			for (int i = 0; i < 3; i++) {
				JsonObject node = new JsonObject();
				node.addProperty("device_name", names[i]);
				node.addProperty("mac_address", "02:4D:53:00:00:0" + (5 + i));
				node.addProperty("parent", "02:4D:53:00:00:0" + (i == 0 ? 3 : 4 + i));
				node.addProperty("backhaul", "1");
				node.addProperty("rssi", "50");
				node.addProperty("status", "0");
				router().state().getAsJsonArray("nodes").add(node);
			}
		}
		// Polls until the refresh has redrawn the list with all three new names.
		waitFor("the refresh", 30, () -> shown(top).containsAll(Arrays.asList("Attic", "Loft", "Roof")));
		close(top);
	}

	@Test
	public void nodeDetailsFromRowAndControllerTile() {
		MeshTopActivity top = topology();

		// a level-2 node
		click(top, "Bedroom");
		MeshInfoActivity info = follow(MeshInfoActivity.class);
		// The IP address appearing marks the load; the remaining fields are then asserted once
		// each.
		waitFor("Bedroom's details", 30, () -> text(info, R.id.mesh_ip).equals("192.168.7.3"));
		assertEquals("Bedroom", text(info, R.id.mesh_name_txt));
		assertEquals("02:4D:53:00:00:03", text(info, R.id.mesh_mac));
		assertEquals("Medium", text(info, R.id.rssi_txt));
		assertEquals("1", text(info, R.id.terminal_count_txt));
		assertEquals("Agent", text(info, R.id.role_txt));
		assertEquals("Wireless", text(info, R.id.backhaul_txt));
		// An agent node shows the delete row; the controller below must hide it.
		assertEquals(View.VISIBLE, info.findViewById(R.id.delete_layout).getVisibility());

		// the controller tile
		top.findViewById(R.id.main_left_layout).performClick();
		MeshInfoActivity controller = follow(MeshInfoActivity.class);
		waitFor("the controller's details", 30, () -> text(controller, R.id.mesh_ip).equals("192.168.7.254"));
		assertEquals("Living room", text(controller, R.id.mesh_name_txt));
		assertEquals("02:4D:53:00:00:01", text(controller, R.id.mesh_mac));
		assertEquals("2", text(controller, R.id.terminal_count_txt));
		assertEquals("Controller", text(controller, R.id.role_txt));
		assertEquals("Wired", text(controller, R.id.backhaul_txt));
		assertEquals(View.GONE, controller.findViewById(R.id.delete_layout).getVisibility());

		// however the screen ends, its 10 s timer ends with it
		Timer timer = ReflectionHelpers.getField(top, "MeshTopTimer");
		// Destroys the activity directly, not through the return button, so the test shows that
		// the cancellation holds for any way the screen ends.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(top);
		// java.util.Timer.schedule throws IllegalStateException once the timer has been cancelled,
		// which is how the cancellation is observed.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
	}

	/** Logs in, taps MeshSet's mesh row and waits for the tree. */
	static MeshTopActivity topology() {
		MeshSet set = loggedIn();
		set.findViewById(R.id.mesh_set_layout).performClick();
		MeshTopActivity top = follow(MeshTopActivity.class);
		// Waiting for "Study" ensures that the tree has loaded beyond the controller.
		waitFor("the topology", 30, () -> shown(top).contains("Study"));
		return top;
	}

	/** Leaves by the return button, which also stops the 10 s timer. */
	static void close(MeshTopActivity top) {
		top.findViewById(R.id.return_btn).performClick();
	}

	/** The screen's texts after its list has laid out its rows. */
	static List<String> shown(Activity activity) {
		// populateItems makes the ListView create its row views, so texts can see them; R.id.list
		// must be a ListView.
		shadowOf((ListView) activity.findViewById(R.id.list)).populateItems();
		return texts(activity);
	}

	/** Taps the row (or nested node) showing that name. */
	static void click(Activity activity, String name) {
		// Lays out the rows first, so find can reach the nested row views.
		shown(activity);
		View view = find(activity.findViewById(R.id.list), name);
		assertTrue("no row " + name, view != null);
		// The matched TextView is usually not clickable itself, so this climbs to the nearest
		// ancestor that has a click listener.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/**
	 * Depth-first, in child order, with an exact text match; if a name appears twice, the first
	 * occurrence wins.
	 */
	private static View find(View view, String name) {
		if (view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

}
