/*
 * Robolectric tests for MeshInfoActivity, opened on the node "Study": renaming it, the rename
 * inputs that are refused, changing its role and backhaul through item dialogs, and removing it.
 * study() opens the topology, taps Study and waits until the details have loaded. Each test then
 * checks the router's copy of the node through node(), which looks it up by MAC address, and the
 * screen's success text. input and save are package-level helpers that other rename screens reuse.
 */
package com.obbetia.mesh;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obbetia.mesh.activity.InputEditActivity;
import com.obbetia.mesh.activity.MeshInfoActivity;
import com.obbetia.mesh.activity.MeshTopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obbetia.mesh.AppHost.dialogButton;
import static com.obbetia.mesh.AppHost.follow;
import static com.obbetia.mesh.AppHost.router;
import static com.obbetia.mesh.AppHost.texts;
import static com.obbetia.mesh.AppHost.toast;
import static com.obbetia.mesh.AppHost.waitFor;
import static com.obbetia.mesh.MeshTopTest.close;
import static com.obbetia.mesh.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Rename, role / backhaul, remove: MeshInfoActivity of the node "Study". */
@RunWith(RobolectricTestRunner.class)
public class MeshNodeTest {

	/**
	 * The node is looked up by MAC address, so it is still found after it has been renamed.
	 */
	private static final String STUDY = "02:4D:53:00:00:02";

	private MeshTopActivity top;

	@Test
	public void renameNode() {
		MeshInfoActivity info = study();
		info.findViewById(R.id.mesh_name_layout).performClick();
		InputEditActivity edit = follow(InputEditActivity.class);
		// The edit screen starts filled with the current name.
		assertEquals("Study", input(edit).getText().toString());

		save(edit, "Office");
		waitFor("the new name on the router", 30, () -> "Office".equals(node("device_name")));
		waitFor("the saved text", 30, () -> texts(edit).contains(edit.getString(R.string.loading_txt_restarting)));

		// back on the details screen, which reloads on any return
		shadowOf(info).receiveResult(edit.getIntent(), Activity.RESULT_CANCELED, null);
		// Polled because the details screen reloads asynchronously after the result.
		waitFor("the reloaded name", 30, () -> text(info, R.id.mesh_name_txt).equals("Office"));
		close(top);
	}

	@Test
	public void renameRefusals() {
		MeshInfoActivity info = study();
		info.findViewById(R.id.mesh_name_layout).performClick();
		InputEditActivity edit = follow(InputEditActivity.class);

		// an empty field: Save sends nothing
		save(edit, "");
		assertEquals(View.GONE, edit.findViewById(R.id.loading).getVisibility());
		// Each bad input is checked by its toast right after Save: a leading space, a trailing
		// space, and then the node's own current name.
		save(edit, " Office");
		assertEquals("Name cannot start with a space", toast());
		save(edit, "Office ");
		assertEquals("Name cannot end with a space", toast());
		save(edit, "Study");
		assertEquals(edit.getString(R.string.name_repeat_tips), toast());

		// After the pause the router still holds "Study", which proves that none of the refused
		// inputs reached it.
		AppHost.later(1);
		assertEquals("Study", node("device_name"));
		close(top);
	}

	@Test
	public void changeRoleAndBackhaul() {
		MeshInfoActivity info = study();
		info.findViewById(R.id.role_layout).performClick();
		// Controller, Agent, Disabled AP
		dialogButton(R.id.dialog_item3_txt);
		// Picking the third item, Disabled AP, is expected to store role "0" on the router.
		waitFor("the new role on the router", 30, () -> "0".equals(node("role")));
		waitFor("the success text", 30, () -> texts(info).contains(info.getString(R.string.mesh_modify_success)));

		AppHost.later(3);
		info.findViewById(R.id.backhaul_layout).performClick();
		// Wired, Wireless
		dialogButton(R.id.dialog_item1_txt);
		waitFor("the new backhaul on the router", 30, () -> "0".equals(node("backhaul")));
		waitFor("the success text", 30, () -> texts(info).contains(info.getString(R.string.mesh_modify_success)));
		close(top);
	}

	@Test
	public void removeNode() {
		MeshInfoActivity info = study();
		info.findViewById(R.id.delete_layout).performClick();
		dialogButton(R.id.positiveButton);
		// node returns null only when no node has Study's MAC address, so this condition means
		// that the node was removed.
		waitFor("the node gone from the router", 30, () -> node("mac_address") == null);
		waitFor("the success text", 30, () -> texts(info).contains(info.getString(R.string.mesh_delete_success)));
		close(top);
	}

	/** Opens the topology and taps the node "Study", waiting for its details. */
	private MeshInfoActivity study() {
		top = MeshTopTest.topology();
		MeshTopTest.click(top, "Study");
		MeshInfoActivity info = follow(MeshInfoActivity.class);
		waitFor("Study's details", 30, () -> text(info, R.id.mesh_ip).equals("192.168.7.2"));
		return info;
	}

	/** The name field of a rename screen (InputEditActivity, TerminalNameActivity). */
	static EditText input(Activity edit) {
		return edit.findViewById(R.id.input_edit);
	}

	/**
	 * Sets the text before tapping Save, so an empty string tests an empty submission.
	 */
	static void save(Activity edit, String name) {
		input(edit).setText(name);
		edit.findViewById(R.id.save_btn).performClick();
	}

	/** A field of the node Study as the router holds it, or null without that node. */
	private static String node(String key) {
		synchronized (router()) {
			for (JsonElement e : router().state().getAsJsonArray("nodes")) {
				JsonObject node = e.getAsJsonObject();
				if (STUDY.equals(node.get("mac_address").getAsString())) {
					return node.get(key).getAsString();
				}
			}
			return null;
		}
	}
}
