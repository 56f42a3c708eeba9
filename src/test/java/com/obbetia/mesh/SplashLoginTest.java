/*
 * Checks the splash screen's router discovery and the admin login by reading the Activities the
 * app starts and what it caches in DataCache. The splash tests first call AppHost.killApp and
 * routerDown, so nothing cached by an earlier test decides the outcome; the login test gets its
 * Login screen from AppHost.startToLogin.
 */
package com.obbetia.mesh;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.obbetia.mesh.activity.Login;
import com.obbetia.mesh.activity.MeshSet;
import com.obbetia.mesh.activity.StartActivity;
import com.obbetia.mesh.common.DataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash and admin login. */
@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {

	/** No router answers -> "not found"; once the router answers, discovery finds it and Login opens. */
	@Test
	public void splashFindsRouterThenOpensLogin() {
		AppHost.killApp();
		AppHost.routerDown();
		AppHost.wifiOn();
		StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		String notFound = splash.getString(R.string.start_not_found);
		AppHost.waitFor("not found text", 20, () -> AppHost.texts(splash).contains(notFound));
		assertFalse(AppHost.texts(splash).contains(splash.getString(R.string.welcome)));
		// Nothing was discovered, so no device info is cached yet.
		assertNull(DataCache.getInstance().getDeviceinfo());

		// the router comes up: the splash's retries find it
		AppHost.router();
		// The MAC checked next is the router's, cached from its discovery reply.
		AppHost.follow(Login.class);
		assertEquals("02:4D:53:00:00:01", DataCache.getInstance().getDeviceinfo().getMacAddress());
		assertFalse(DataCache.getInstance().getUserInfo().isLogined());
	}

	/** A splash that Android recreates, as on a rotation, opens Login once, not once a splash. */
	@Test
	public void recreatedSplashOpensLoginOnce() throws InterruptedException {
		AppHost.killApp();
		AppHost.routerDown();
		AppHost.router();
		AppHost.wifiOn();
		// recreate() destroys the first splash and builds a second, so two splashes could each
		// start Login.
		Robolectric.buildActivity(StartActivity.class).setup().recreate();
		AppHost.follow(Login.class);
		Thread.sleep(3000);
		// After the wait, idling the main looper runs any start the first splash still had
		// pending; none may be left.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Empty password -> hint, wrong password -> the router's error, right password -> MeshSet. */
	@Test
	public void adminLogsInWithPassword() {
		Login login = AppHost.startToLogin();
		EditText pwd = login.findViewById(R.id.user_pwd);
		View loginBtn = login.findViewById(R.id.login_btn);

		// A password of only spaces counts as empty and gets the hint toast.
		pwd.setText("   ");
		loginBtn.performClick();
		assertEquals(login.getString(R.string.admin_pwd_hint), AppHost.toast());

		pwd.setText("admin12345");
		loginBtn.performClick();
		// The text for the router's wrong-password code, 31021.
		String wrong = login.getString(R.string.errorcode_31021);
		AppHost.waitFor("wrong password toast", 30, () -> wrong.equals(AppHost.toast()));
		assertFalse(DataCache.getInstance().getUserInfo().isLogined());

		pwd.setText(AppHost.ADMIN_PASSWORD);
		loginBtn.performClick();
		AppHost.follow(MeshSet.class);
		assertTrue(DataCache.getInstance().getUserInfo().isLogined());
		assertTrue(DataCache.getInstance().getUserInfo().isAdmin());
		assertTrue(login.isFinishing());
	}
}
