/*
 * Drives the Wi-Fi schedule list and its editor through taps under Robolectric and checks each
 * result in the router's JSON state, which the tests read and change only while holding the router
 * object's lock. openSchedule opens the list from the menu and waits for its rows. In the seeded
 * data, row 0 is entry 1 (23:30 - 06:30, on), row 1 is entry 2 (09:00 - 17:00, off) and the last
 * row adds an entry. Each save closes the screen, so the next step reopens the list.
 */
package com.obbetia.mesh;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obbetia.mesh.activity.MeshSet;
import com.obbetia.mesh.activity.WiFiTimedAdd;
import com.obbetia.mesh.activity.WiFiTimedTask;
import com.obbetia.mesh.wheelviews.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import static com.obbetia.mesh.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Wi-Fi schedule list (WiFiTimedTask) and adding / editing an entry (WiFiTimedAdd). */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	@Test
	public void scheduleListSwitchesAndDelete() {
		MeshSet menu = loggedIn();
		// entry 2 is off, with a countdown
		synchronized (router()) {
			// Set before the list opens, so entry 2 loads with a countdown field while it is off;
			// changed under the lock because the router serves requests on its own thread.
			router().state().getAsJsonObject("schedule").getAsJsonArray("list").get(1).getAsJsonObject()
					.addProperty("countdown_m", "0");
		}
		WiFiTimedTask screen = openSchedule(menu);
		ListView list = screen.findViewById(R.id.list);
		assertEquals("23:30 - 06:30", text(list.getChildAt(0), R.id.timer_time));
		assertEquals("09:00 - 17:00", text(list.getChildAt(1), R.id.timer_time));
		assertTrue(((Switch) list.getChildAt(0).findViewById(R.id.timed_switch)).isChecked());
		// entry 2 is off: switch it on
		Switch second = list.getChildAt(1).findViewById(R.id.timed_switch);
		assertFalse(second.isChecked());
		// entry 2 bound into the recycled row that showed entry 1 (on), it shows stopped
		assertEquals(screen.getString(R.string.wifi_plan_stop),
				text(list.getAdapter().getView(1, list.getChildAt(0), list), R.id.timer_countdown));
		// Turning entry 2 on is saved at once and closes the list; the router then holds enable
		// "1" for it.
		second.performClick();
		closesAfterSave(screen);
		assertEquals("1", entry("2").get("enable").getAsString());

		screen = openSchedule(menu);
		list = screen.findViewById(R.id.list);
		// Row 0 is entry 1; the delete is sent only after the dialog's positive button.
		list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
		dialogButton(R.id.positiveButton);
		closesAfterSave(screen);
		assertNull(entry("1"));

		screen = openSchedule(menu);
		screen.findViewById(R.id.wifi_timed_switch).performClick();
		closesAfterSave(screen);
		assertEquals("0", held("schedule", "enable_wifi"));
	}

	@Test
	public void addAnEntry() {
		WiFiTimedTask screen = openSchedule(loggedIn());
		ListView list = screen.findViewById(R.id.list);
		// the last row is the add row
		list.getChildAt(2).findViewById(R.id.add_layout).performClick();
		WiFiTimedAdd add = follow(WiFiTimedAdd.class);
		// The end, 06:45, is earlier than the start, 22:15, which is what makes the next-day mark
		// show.
		pick(add, R.id.fromTimeTxt, 22, 15);
		pick(add, R.id.toTimeTxt, 6, 45);
		assertEquals("22:15", text(add.getWindow().getDecorView(), R.id.fromTimeTxt));
		assertEquals("06:45", text(add.getWindow().getDecorView(), R.id.toTimeTxt));
		// ends the next day
		assertEquals(View.VISIBLE, add.findViewById(R.id.second_day).getVisibility());
		add.findViewById(R.id.monday).performClick();
		add.findViewById(R.id.wednesday).performClick();
		add.findViewById(R.id.friday).performClick();
		add.findViewById(R.id.save_btn).performClick();
		closesAfterSave(add);
		// The router numbers a new entry as the highest id plus one, so it is 3 after ids 1 and 2;
		// times come back zero-padded, "06" not "6".
		JsonObject item = entry("3");
		assertEquals("22", item.get("start_h").getAsString());
		assertEquals("15", item.get("start_m").getAsString());
		assertEquals("06", item.get("end_h").getAsString());
		assertEquals("45", item.get("end_m").getAsString());
		assertEquals("1,3,5", item.get("repeat_day").getAsString());
		// the editor's result closes the list too
		Intent result = shadowOf(add).getResultIntent();
		// After a save the editor returns result code 3; handed to the list with receiveResult,
		// that result makes the list finish too.
		assertEquals(3, shadowOf(add).getResultCode());
		shadowOf(screen).receiveResult(add.getIntent(), 3, result);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void editAnEntryAndEqualTimesRefused() {
		WiFiTimedTask screen = openSchedule(loggedIn());
		ListView list = screen.findViewById(R.id.list);
		list.getChildAt(1).findViewById(R.id.content_view).performClick();
		WiFiTimedAdd edit = follow(WiFiTimedAdd.class);
		assertEquals("09:00", text(edit.getWindow().getDecorView(), R.id.fromTimeTxt));
		// An end equal to the start, 09:00 to 09:00, is refused in the editor: a toast shows, no
		// loading view appears and the router keeps end hour 17.
		pick(edit, R.id.toTimeTxt, 9, 0);
		ShadowToast.reset();
		edit.findViewById(R.id.save_btn).performClick();
		assertEquals(edit.getString(R.string.tips_sleep_time_length), toast());
		assertTrue(edit.findViewById(R.id.loading).getVisibility() != View.VISIBLE);
		assertEquals("17", entry("2").get("end_h").getAsString());

		pick(edit, R.id.toTimeTxt, 18, 30);
		// Every day is sent as 0,1,2,3,4,5,6; the edit leaves entry 2 off, with enable "0".
		edit.findViewById(R.id.every_day_switch).performClick();
		edit.findViewById(R.id.save_btn).performClick();
		closesAfterSave(edit);
		JsonObject item = entry("2");
		assertEquals("09", item.get("start_h").getAsString());
		assertEquals("18", item.get("end_h").getAsString());
		assertEquals("30", item.get("end_m").getAsString());
		assertEquals("0,1,2,3,4,5,6", item.get("repeat_day").getAsString());
		assertEquals("0", item.get("enable").getAsString());
	}

	/** An editor left while its save is under way drops the reply that comes after. */
	@Test
	public void editorLeftDuringSave() throws InterruptedException {
		WiFiTimedTask screen = openSchedule(loggedIn());
		((ListView) screen.findViewById(R.id.list)).getChildAt(1).findViewById(R.id.content_view).performClick();
		WiFiTimedAdd edit = follow(WiFiTimedAdd.class);
		pick(edit, R.id.toTimeTxt, 18, 30);
		edit.findViewById(R.id.save_btn).performClick();
		// Returning and destroying the editor right after Save, before the reply arrives, leaves
		// the reply for a screen that is gone.
		edit.findViewById(R.id.return_btn).performClick();
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(edit);
		waitFor("the saved entry", 30, () -> "18".equals(entry("2").get("end_h").getAsString()));
		// the reply reaches the main thread
		Thread.sleep(1000);
		// later(3) runs the delayed steps; the test requires only that the destroyed editor is
		// finishing once the late reply has been handled.
		later(3);
		assertTrue(edit.isFinishing());
	}

	/**
	 * Rows appear only once the router's reply fills the adapter; populateItems then lays them
	 * out, and without that getChildAt would return null.
	 */
	private static WiFiTimedTask openSchedule(MeshSet menu) {
		menu.findViewById(R.id.wifi_timer_layout).performClick();
		WiFiTimedTask screen = follow(WiFiTimedTask.class);
		ListView list = screen.findViewById(R.id.list);
		waitFor("schedule", 30, () -> list.getAdapter().getCount() > 0);
		shadowOf(list).populateItems();
		return screen;
	}

	/** Opens the time picker from the start or end text, turns the wheels and takes the time. */
	private static void pick(Activity screen, int timeText, int hour, int minute) {
		screen.findViewById(timeText).performClick();
		((WheelView) screen.findViewById(R.id.hour_select)).setCurrentItem(hour);
		((WheelView) screen.findViewById(R.id.minute_select)).setCurrentItem(minute);
		// R.id.save is the picker's own button, not the editor's save_btn.
		screen.findViewById(R.id.save).performClick();
	}

	private static void closesAfterSave(Activity screen) {
		// The restarting text must show first; later(2) then runs the delayed close that finishes
		// the screen.
		shows(screen, R.string.loading_txt_restarting);
		later(2);
		assertTrue(screen.isFinishing());
	}

	/**
	 * A deep copy taken under the router's lock, so later router changes don't alter what is
	 * checked; null when no entry has the id, as after a delete.
	 */
	private static JsonObject entry(String id) {
		synchronized (router()) {
			JsonArray list = router().state().getAsJsonObject("schedule").getAsJsonArray("list");
			for (JsonElement e : list)
				if (id.equals(e.getAsJsonObject().get("id").getAsString()))
					return e.getAsJsonObject().deepCopy();
		}
		return null;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
