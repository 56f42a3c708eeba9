package com.obbetia.mesh;

import android.app.Activity;

import com.obbetia.mesh.activity.Login;
import com.obbetia.mesh.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the app on its host. Starts the router stand-in, sets the phone's network to Wi-Fi,
 * launches StartActivity as the launcher does, and prints each screen that opens until Login shows.
 * Run it with: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		AppHost.router();
		AppHost.wifiOn();
		show(Robolectric.buildActivity(StartActivity.class).setup().get());
		show(AppHost.follow(Login.class));
	}

	private static void show(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + AppHost.texts(screen));
	}
}
