/*
 * Robolectric tests for adding a mesh node through MeshAddActivity, which is reached from the last
 * row of the topology list. One test types a serial into InputEditActivity, first a refused one
 * and then a new one. The other refuses and then grants the camera permission and feeds a preview
 * frame to CaptureActivity. Both confirm the result by reading the router's node array under the
 * router's monitor, and both end by closing the topology that meshAdd opened. meshAdd must
 * therefore run first in each test, because it sets the top field.
 */
package com.obbetia.mesh;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.obbetia.mesh.activity.InputEditActivity;
import com.obbetia.mesh.activity.MeshAddActivity;
import com.obbetia.mesh.activity.MeshTopActivity;
import com.obbetia.mesh.stub.QrFrame;
import com.obbetia.mesh.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static com.obbetia.mesh.AppHost.follow;
import static com.obbetia.mesh.AppHost.router;
import static com.obbetia.mesh.AppHost.texts;
import static com.obbetia.mesh.AppHost.toast;
import static com.obbetia.mesh.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a node by typed serial or by QR code: MeshAddActivity from the topology's "add" row. */
@RunWith(RobolectricTestRunner.class)
public class MeshAddTest {

	/**
	 * Set by meshAdd so each test can close the topology screen at its end.
	 */
	private MeshTopActivity top;

	@Test
	public void addNodeByTypedSerial() {
		MeshAddActivity add = meshAdd();
		add.findViewById(R.id.enter_mac).performClick();
		InputEditActivity edit = follow(InputEditActivity.class);
		EditText input = edit.findViewById(R.id.input_edit);

		// a serial already in the mesh: the router refuses it
		input.setText("MX3A0002");
		edit.findViewById(R.id.save_btn).performClick();
		// The refusal surfaces as the errorcode_unknow toast.
		waitFor("the refusal", 30, () -> edit.getString(R.string.errorcode_unknow).equals(toast()));
		// The router's node count stays at its initial 4: the refused serial added nothing.
		assertEquals(4, nodes());

		input.setText("MX3A0099");
		edit.findViewById(R.id.save_btn).performClick();
		// Waits on the router state itself, not on the UI, to prove that the request arrived.
		waitFor("the new node on the router", 30, () -> hasSerial("MX3A0099"));
		waitFor("the saved text", 30, () -> texts(edit).contains(edit.getString(R.string.loading_txt_restarting)));
		// The edit screen is only expected to be finishing some time after the restarting text, so
		// the test calls later(3) before checking.
		AppHost.later(3);
		assertTrue(edit.isFinishing());
		MeshTopTest.close(top);
	}

	@Test
	public void addNodeByQrCode() throws Exception {
		MeshAddActivity add = meshAdd();

		// camera permission refused
		add.findViewById(R.id.scan_qr_code).performClick();
		// The recorded request supplies the request code and permission list that are replayed
		// below with a denial.
		ShadowActivity.PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
		assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
		add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals(add.getString(R.string.permissions_camera_tips), toast());

		// Granted on the application shadow, so the second tap goes straight to CaptureActivity
		// without asking again.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		add.findViewById(R.id.scan_qr_code).performClick();
		CaptureActivity capture = follow(CaptureActivity.class);
		// camera is a private field read by reflection; renaming it in CaptureActivity breaks this
		// line.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		shadowOf(camera).invokePreviewCallback(QrFrame.nv21("MX3A0077", 640, 480));
		// Decoding happens within the preview callback, so the screen is already finishing with
		// RESULT_OK right after it.
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

		// Hands the capture result back to MeshAddActivity by hand, using the capture screen's own
		// starting intent to match the original request.
		shadowOf(add).receiveResult(capture.getIntent(), Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		waitFor("the scanned node on the router", 30, () -> hasSerial("MX3A0077"));
		waitFor("the success text", 30, () -> texts(add).contains(add.getString(R.string.mesh_add_success)));
		MeshTopTest.close(top);
	}

	/** The topology's last row is "add": it opens MeshAddActivity. */
	private MeshAddActivity meshAdd() {
		top = MeshTopTest.topology();
		ListView list = top.findViewById(R.id.list);
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.add_layout).performClick();
		return follow(MeshAddActivity.class);
	}

	/**
	 * Holds the router's monitor, the same lock the tests take when they edit the state, while
	 * walking the nodes; every node must carry an "sn" string.
	 */
	private static boolean hasSerial(String sn) {
		synchronized (router()) {
			for (JsonElement e : router().state().getAsJsonArray("nodes")) {
				if (sn.equals(e.getAsJsonObject().get("sn").getAsString())) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Counts the router's nodes under the same lock as hasSerial.
	 */
	private static int nodes() {
		synchronized (router()) {
			return router().state().getAsJsonArray("nodes").size();
		}
	}
}
