/*
 * Checks the terminal black list screen. It lists the router's one blocked device and unblocks it
 * on the router, then closes and passes back a flag that makes TerminalManager close as well.
 */
package com.obbetia.mesh;

import android.widget.ListView;
import android.widget.TextView;

import com.obbetia.mesh.activity.TerminalBlackList;
import com.obbetia.mesh.activity.TerminalManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obbetia.mesh.AppHost.follow;
import static com.obbetia.mesh.AppHost.later;
import static com.obbetia.mesh.AppHost.loggedIn;
import static com.obbetia.mesh.AppHost.texts;
import static com.obbetia.mesh.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The black list screen, opened from TerminalManager's black-list button. */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

	@Test
	public void listsAndUnblocksThenBothScreensClose() {
		TerminalManager tm = TerminalTest.terminals(loggedIn());
		tm.findViewById(R.id.black_list).performClick();
		TerminalBlackList bl = follow(TerminalBlackList.class);
		ListView list = bl.findViewById(R.id.list);
		waitFor("the blocked camera", 30, () -> {
			// The list gets child views from its adapter only when Robolectric is told to populate
			// them, so this is redone on every poll until the router's reply has filled it.
			shadowOf(list).populateItems();
			return list.getChildCount() == 1;
		});
		assertEquals("Camera", ((TextView) list.getChildAt(0).findViewById(R.id.terminal_name)).getText().toString());
		assertEquals("0A:1B:2C:00:00:05", ((TextView) list.getChildAt(0).findViewById(R.id.terminal_mac)).getText().toString());

		list.getChildAt(0).findViewById(R.id.cancel_black_btn).performClick();
		waitFor("the camera unblocked on the router", 30, () -> !TerminalTest.blocked("Camera"));
		waitFor("the success text", 30, () -> texts(bl).contains(bl.getString(R.string.loading_txt_restarting)));
		later(2);
		assertTrue(bl.isFinishing());
		assertTrue(shadowOf(bl).getResultIntent().getBooleanExtra("isFinish", false));

		// Both screens were built separately, so the black list's result is handed to
		// TerminalManager by hand; with isFinish set, TerminalManager finishes too.
		shadowOf(tm).receiveResult(bl.getIntent(), shadowOf(bl).getResultCode(), shadowOf(bl).getResultIntent());
		assertTrue(tm.isFinishing());
	}
}
