/*
 * Renames a terminal from its detail screen and checks that the new name is kept on the phone
 * only: the router's terminal keeps "Laptop" while the app shows the new name, also after a new
 * start. The screens are reached through TerminalTest's list helpers and MeshNodeTest's input and
 * save. restart relaunches the app and logs in if Login shows.
 */
package com.obbetia.mesh;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obbetia.mesh.activity.Login;
import com.obbetia.mesh.activity.MeshSet;
import com.obbetia.mesh.activity.StartActivity;
import com.obbetia.mesh.activity.TerminalInfoActivity;
import com.obbetia.mesh.activity.TerminalManager;
import com.obbetia.mesh.activity.TerminalNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.obbetia.mesh.AppHost.follow;
import static com.obbetia.mesh.AppHost.later;
import static com.obbetia.mesh.AppHost.loggedIn;
import static com.obbetia.mesh.AppHost.router;
import static com.obbetia.mesh.AppHost.texts;
import static com.obbetia.mesh.AppHost.toast;
import static com.obbetia.mesh.AppHost.waitFor;
import static com.obbetia.mesh.MeshNodeTest.input;
import static com.obbetia.mesh.MeshNodeTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Terminal details and local rename: TerminalManager -> TerminalInfoActivity -> TerminalNameActivity. */
@RunWith(RobolectricTestRunner.class)
public class TerminalNameTest {

	@Test
	public void detailsAndLocalNameKeptAfterRestart() {
		TerminalInfoActivity info = laptop(TerminalTest.terminals(loggedIn()));
		assertTrue(texts(info).containsAll(Arrays.asList("Laptop", "0A:1B:2C:00:00:03", "192.168.7.102",
				info.getString(R.string.agent), info.getString(R.string.five_G))));

		TerminalNameActivity name = rename(info);
		assertEquals("Laptop", input(name).getText().toString());
		save(name, "Work laptop");
		// The success text shows first; the screen finishes only after later(2) runs the delay.
		assertTrue(texts(name).contains(name.getString(R.string.loading_txt_save_success)));
		later(2);
		assertTrue(name.isFinishing());
		// Robolectric does not deliver the name screen's result by itself, so it is handed to the
		// info screen before the shown name is checked.
		shadowOf(info).receiveResult(name.getIntent(), shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		assertEquals("Work laptop", AppHost.text(info, R.id.terminal_name_txt));

		// the name is the phone's own: the router keeps its name, the list shows the local one after a restart
		synchronized (router()) {
			// Laptop is the third entry of the router's terminals array.
			assertEquals("Laptop", router().state().getAsJsonArray("terminals").get(2).getAsJsonObject().get("name").getAsString());
		}
		TerminalManager tm = TerminalTest.terminals(restart());
		// The list keeps its order, with the local name in Laptop's place.
		assertEquals(Arrays.asList("Phone", "Desktop", "Work laptop", "Tablet", "Camera"), TerminalTest.names(tm));
	}

	@Test
	public void emptyOrUnchangedNameNotSaved() {
		TerminalNameActivity name = rename(laptop(TerminalTest.terminals(loggedIn())));
		// An empty name is not sent: the loading view never shows.
		save(name, "");
		assertEquals(View.GONE, name.findViewById(R.id.loading).getVisibility());
		// The unchanged name is refused with the repeat toast, and even after the delay the screen
		// stays open.
		save(name, "Laptop");
		assertEquals(name.getString(R.string.name_repeat_tips), toast());
		later(2);
		assertFalse(name.isFinishing());
		assertEquals(View.GONE, name.findViewById(R.id.loading).getVisibility());
	}

	private static TerminalInfoActivity laptop(TerminalManager tm) {
		TerminalTest.row(tm, "Laptop").performClick();
		return follow(TerminalInfoActivity.class);
	}

	private static TerminalNameActivity rename(TerminalInfoActivity info) {
		info.findViewById(R.id.terminal_name_layout).performClick();
		return follow(TerminalNameActivity.class);
	}

	/** A new app process from the launcher, keeping the phone's data; on to MeshSet, logging in if asked. */
	private static MeshSet restart() {
		AppHost.killApp();
		Robolectric.buildActivity(StartActivity.class).setup();
		Intent[] next = new Intent[1];
		// Started Activities are drained in order until Login or MeshSet turns up, skipping
		// screens started on the way; the one-element array holds the match because a lambda
		// cannot assign a local variable.
		waitFor("Login or MeshSet", 30, () -> {
			while ((next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				String cls = next[0].getComponent().getClassName();
				if (cls.equals(Login.class.getName()) || cls.equals(MeshSet.class.getName())) {
					return true;
				}
			}
			return false;
		});
		// If the app went straight to MeshSet no login is needed; otherwise log in with the admin
		// password.
		if (next[0].getComponent().getClassName().equals(MeshSet.class.getName())) {
			return AppHost.open(MeshSet.class, next[0]);
		}
		Login login = AppHost.open(Login.class, next[0]);
		((TextView) login.findViewById(R.id.user_pwd)).setText(AppHost.ADMIN_PASSWORD);
		login.findViewById(R.id.login_btn).performClick();
		return follow(MeshSet.class);
	}
}
