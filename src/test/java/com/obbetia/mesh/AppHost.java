package com.obbetia.mesh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbetia.mesh.activity.Login;
import com.obbetia.mesh.activity.MeshSet;
import com.obbetia.mesh.activity.StartActivity;
import com.obbetia.mesh.common.Application;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.common.Database;
import com.obbetia.mesh.http_message.HttpResponse;
import com.obbetia.mesh.stub.RouterStub;
import com.obbetia.mesh.service.DiscoveryService;
import com.obbetia.mesh.service.WorkerService;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the start example: the phone's Wi-Fi, a fresh app process, the main
 * looper, and the activities that the app starts. The router is the stand-in in stubs/.
 */
public class AppHost {

	public static final String ADMIN_PASSWORD = "admin1234";

	private static RouterStub router;

	/** The router stand-in, started once per JVM and put back to its initial state for each test. */
	public static RouterStub router() {
		if (router == null) {
			router = RouterStub.start();
		}
		return router;
	}

	/** Stops the router stand-in, if it runs; router() starts it again, in its initial state. */
	public static void routerDown() {
		if (router != null) {
			router.stop();
			router = null;
		}
	}

	/** What the router holds under that key of a section of its state, read under the stand-in's lock. */
	public static String held(String section, String key) {
		synchronized (router()) {
			return router().state().getAsJsonObject(section).get(key).getAsString();
		}
	}

	/** Wi-Fi connected, as on a phone in the router's network. */
	public static void wifiOn() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * A new app process: the app's singletons and worker threads go, as when Android kills the app;
	 * what it stored on the phone (the database) stays.
	 */
	public static void killApp() {
		Object discovery = ReflectionHelpers.getStaticField(DiscoveryService.class, "mService");
		if (discovery != null) {
			((DiscoveryService) discovery).setStop();
			((DiscoveryService) discovery).notifyRun();
		}
		ReflectionHelpers.setStaticField(DiscoveryService.class, "mService", null);
		ReflectionHelpers.setStaticField(WorkerService.class, "mService", null);
		ReflectionHelpers.setStaticField(Application.class, "instance", null);
		ReflectionHelpers.setStaticField(DataCache.class, "mCache", null);
		ReflectionHelpers.setStaticField(Database.class, "instance", null);
		ReflectionHelpers.setStaticField(HttpResponse.class, "count", 0);
	}

	/** Runs what the app posted to the main thread until cond holds, or fails after seconds. */
	public static void waitFor(String what, int seconds, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out waiting for " + what, false);
	}

	/** Lets the main thread's delayed messages (e.g. a screen closing 2 s after success) run. */
	public static void later(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Waits until the app starts an activity of that class, then opens it as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Class<T> cls) {
		Intent[] started = new Intent[1];
		waitFor(cls.getSimpleName(), 30, () -> {
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
					started[0] = next;
					return true;
				}
			}
			return false;
		});
		return Robolectric.buildActivity(cls, started[0]).setup().get();
	}

	/** Opens a screen by explicit intent, as the host does for screens no other screen opens. */
	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Starts the app from its launcher, as a new process against a router in its initial state, and
	 * follows it to the Login screen.
	 */
	public static Login startToLogin() {
		killApp();
		routerDown();
		router();
		wifiOn();
		Robolectric.buildActivity(StartActivity.class).setup();
		return follow(Login.class);
	}

	/** Starts the app and logs the admin in through the Login screen, landing on MeshSet. */
	public static MeshSet loggedIn() {
		Login login = startToLogin();
		TextView pwd = login.findViewById(R.id.user_pwd);
		pwd.setText(ADMIN_PASSWORD);
		login.findViewById(R.id.login_btn).performClick();
		return follow(MeshSet.class);
	}

	/** Clicks OK (positive) or Cancel on the dialog that shows now (CustomDialog or BottomDialog). */
	public static void dialogButton(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("no dialog shows", dialog != null && dialog.isShowing());
		dialog.findViewById(id).performClick();
	}

	/** The text of the TextView (or EditText) with that id on the screen. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Puts that text into the field with that id on the screen. */
	public static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	/** The message of the dialog that shows now. */
	public static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
	}

	/** Waits until the loading overlay shows that text. */
	public static void shows(Activity screen, int text) {
		String done = screen.getString(text);
		waitFor(done, 30, () -> done.equals(text(screen, R.id.loadtxt)));
	}

	/** The button gives that toast (with null, none) and sends nothing: the overlay stays hidden. */
	public static void refused(Activity screen, int button, String tip) {
		ShadowToast.reset();
		screen.findViewById(button).performClick();
		if (tip == null)
			assertNull(toast());
		else
			assertEquals(tip, toast());
		assertTrue(screen.findViewById(R.id.loading).getVisibility() != View.VISIBLE);
	}

	/** The text of the last toast, or null. */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts a person sees on the activity's screen, top to bottom. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
