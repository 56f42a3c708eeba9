/*
 * Drives the admin account screens through the real menu on Robolectric and follows each activity
 * the app starts. Every test that calls AppHost.loggedIn starts a new app process against a router
 * in its initial state, so edits made by one test never reach another. The tests check both what
 * the screens show and what the router stub ends up holding.
 */
package com.obbetia.mesh;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.obbetia.mesh.activity.FirstPageGuide;
import com.obbetia.mesh.activity.Login;
import com.obbetia.mesh.activity.MeshSet;
import com.obbetia.mesh.activity.SystemInputSet;
import com.obbetia.mesh.activity.SystemSet;
import com.obbetia.mesh.common.DataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Admin name/password, its input checks, and screens the host opens. */
@RunWith(RobolectricTestRunner.class)
public class AdminAccountTest {

	/** New name and password -> saved on the router -> logged out to Login -> the new password logs in. */
	@Test
	public void changeAdminNameAndPassword() {
		MeshSet menu = AppHost.loggedIn();
		menu.findViewById(R.id.system_set_layout).performClick();
		SystemInputSet form = AppHost.follow(SystemInputSet.class);
		((EditText) form.findViewById(R.id.user_name)).setText("owner1");
		((EditText) form.findViewById(R.id.password)).setText("newpass99");
		form.findViewById(R.id.save_btn).performClick();
		String saved = form.getString(R.string.loading_txt_save_success);
		// The success text appears only after the router has answered, so the router's state is
		// read only after this wait.
		AppHost.waitFor("saved", 30, () -> AppHost.texts(form).contains(saved));
		assertEquals("owner1", AppHost.held("admin", "username"));
		assertEquals("newpass99", AppHost.held("admin", "password"));

		// Lets the delayed close after the save success run; only then does the app start Login,
		// with the session already dropped.
		AppHost.later(2);
		Login login = AppHost.follow(Login.class);
		assertTrue(form.isFinishing());
		assertFalse(DataCache.getInstance().getUserInfo().isLogined());
		((EditText) login.findViewById(R.id.user_pwd)).setText("newpass99");
		// Only the password is typed before this login; the test gives the Login screen no user
		// name.
		login.findViewById(R.id.login_btn).performClick();
		AppHost.follow(MeshSet.class);
		assertTrue(DataCache.getInstance().getUserInfo().isLogined());
	}

	/** SystemInputSet refuses a name not starting with a letter or digit, a short name, a short password. */
	@Test
	public void adminInputChecks() {
		MeshSet menu = AppHost.loggedIn();
		menu.findViewById(R.id.system_set_layout).performClick();
		SystemInputSet form = AppHost.follow(SystemInputSet.class);
		EditText name = form.findViewById(R.id.user_name);
		EditText pwd = form.findViewById(R.id.password);
		View save = form.findViewById(R.id.save_btn);

		// Each bad value is set on its own and the latest toast is checked; every tip text
		// differs, so a stale toast from the previous click would fail the match.
		name.setText("_owner");
		save.performClick();
		assertEquals(form.getString(R.string.limit_start_letter_number, form.getString(R.string.user_name1)),
				AppHost.toast());
		// Four characters are refused, while the six-character owner1 gets past the name checks to
		// the password check.
		name.setText("own1");
		save.performClick();
		assertEquals(form.getString(R.string.tips_username_length), AppHost.toast());
		name.setText("owner1");
		// Seven characters are refused here; the other test shows that nine are accepted.
		pwd.setText("pass123");
		save.performClick();
		assertEquals(form.getString(R.string.tips_pwd_length), AppHost.toast());
		// The saving text never showed, so no request went out.
		assertFalse(AppHost.texts(form).contains(form.getString(R.string.loading_txt_save)));
	}

	/** SystemSet's switch opens SystemInputSet; FirstPageGuide opens. */
	@Test
	public void systemSetAndGuideOpenByIntent() {
		// No login here: the app process is reset but the router is not, and SystemSet is opened
		// straight from an intent.
		AppHost.killApp();
		SystemSet set = AppHost.open(SystemSet.class, new Intent(RuntimeEnvironment.getApplication(), SystemSet.class));
		assertEquals(set.getString(R.string.system_set), AppHost.text(set, R.id.title));
		CompoundButton open = set.findViewById(R.id.open_switch);
		open.performClick();
		SystemInputSet form = AppHost.follow(SystemInputSet.class);
		// The click opens the form but leaves the switch unchecked.
		assertFalse(open.isChecked());
		assertEquals("admin", AppHost.text(form, R.id.user_name));

		FirstPageGuide guide = AppHost.open(FirstPageGuide.class,
				new Intent(RuntimeEnvironment.getApplication(), FirstPageGuide.class));
		assertTrue(AppHost.texts(guide).contains(guide.getString(R.string.welcome)));
	}
}
