package com.obbetia.mesh;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obbetia.mesh.activity.MeshMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import static com.obbetia.mesh.AppHost.loggedIn;
import static com.obbetia.mesh.AppHost.router;
import static com.obbetia.mesh.AppHost.texts;
import static com.obbetia.mesh.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

/** All meshes page by page: no screen opens MeshMainActivity; the host starts it after login. */
@RunWith(RobolectricTestRunner.class)
public class MeshMainTest {

	@Test
	public void pageShowsTheMeshAndRefreshes() {
		loggedIn();
		ActivityController<MeshMainActivity> controller = Robolectric.buildActivity(MeshMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MeshMainActivity.class)).setup();
		MeshMainActivity main = controller.get();
		waitFor("the mesh page", 30, () -> shown(main).containsAll(Arrays.asList("Living room", "192.168.7.254",
				"Study", "Bedroom", "Garage")));

		// a new node shows after the next 10 s refresh
		synchronized (router()) {
			JsonObject node = new JsonObject();
			node.addProperty("device_name", "Kitchen");
			node.addProperty("mac_address", "02:4D:53:00:00:05");
			node.addProperty("parent", "02:4D:53:00:00:01");
			node.addProperty("backhaul", "1");
			node.addProperty("rssi", "50");
			node.addProperty("status", "0");
			router().state().getAsJsonArray("nodes").add(node);
		}
		waitFor("the refresh", 30, () -> shown(main).containsAll(Arrays.asList("Living room", "Study", "Kitchen")));

		// a whole press of Back asks before exiting, and the screen stays
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.tips_exit_confirm), AppHost.dialogMessage());
		AppHost.dialogButton(R.id.negativeButton);
		assertFalse(main.isFinishing());

		// a rotation: the old screen's timer ends with it, and the new screen shows the page again
		Timer timer = ReflectionHelpers.getField(main, "MeshTopTimer");
		MeshMainActivity turned = controller.recreate().get();
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
		waitFor("the page after the rotation", 30, () -> shown(turned).containsAll(Arrays.asList("Living room",
				"Kitchen")));
		controller.pause().stop().destroy();
	}

	/** The texts of the page after its list has laid out its rows. */
	private static List<String> shown(MeshMainActivity main) {
		ListView list = main.findViewById(R.id.list);
		if (list != null) {
			shadowOf(list).populateItems();
		}
		return texts(main);
	}
}
