/*
 * Checks the alarm screens against two cameras added through the camera add screen. One test
 * toggles a camera's notify check boxes and reads CAMERA_ALARM_INFO back. The other writes image
 * files into the external Netvue folder and drives one camera's image list. Before each test,
 * start() brings up both CameraStandIn cameras and the main screen and waits for their MAC ids to
 * be stored; after it, stop() shuts the app down before the cameras. The query helper flattens any
 * SQL result into one string, so a whole table state can be compared in one assertion.
 */
package kr.co.zenvatia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.zenvatia.util.AppState;
import standin.camera.CameraStandIn;

/** Per-camera alarm notify settings and the alarm image list. */
@RunWith(AppTestRunner.class)
public class AlarmScreensTest {

	private CameraStandIn front;
	private CameraStandIn back;
	private MainActivity main;

	/**
	 * Joins a row's columns with commas and rows with semicolons, with no separator after the last
	 * row. Two rows of (name, flag) give "front,1;back,0", and an empty result gives an empty
	 * string.
	 */
	private static String query(String sql) {
		Cursor c = AppState.getDatabaseManager().executeQuery(sql);
		StringBuilder values = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				values.append(i == 0 ? "" : ",").append(c.getString(i));
			}
			values.append(c.isLast() ? "" : ";");
		}
		c.close();
		return values.toString();
	}

	/** Two cameras added on the add screen; each gets its stand-in's MAC id. */
	@Before
	public void start() throws Exception {
		front = new CameraStandIn("admin", "pw", "AABBCCDDEEFF", "0", null, null);
		back = new CameraStandIn("admin", "pw", "112233445566", "0", null, null);
		front.start();
		back.start();
		main = TestApp.start();
		main.findViewById(R.id.btnMainCameraMgmt).performClick();
		// Each screen is reached as a user would reach it: the click starts an intent,
		// TestApp.nextStartedActivity hands it back, and TestApp.launch runs that activity.
		CameraListActivity cameraList = TestApp.launch(CameraListActivity.class, TestApp.nextStartedActivity()).get();
		cameraList.findViewById(R.id.btnCameraListTitleAdd).performClick();
		CameraAddActivity add = TestApp.launch(CameraAddActivity.class, TestApp.nextStartedActivity()).get();
		// The same add screen takes both cameras in turn, front first, so front gets the lower _id
		// that the order-by below and the row positions in the tests depend on.
		for (CameraStandIn camera : new CameraStandIn[] {front, back}) {
			((EditText) add.findViewById(R.id.editCameraAddCameraName)).setText(camera == front ? "front" : "back");
			((EditText) add.findViewById(R.id.editCameraAddURL)).setText("127.0.0.1");
			((EditText) add.findViewById(R.id.editCameraAddPort)).setText(String.valueOf(camera.getPort()));
			((EditText) add.findViewById(R.id.editCameraAddPassword)).setText("pw");
			add.findViewById(R.id.btnCameraAddSave).performClick();
		}
		// Polls for up to 20 seconds while the app idles, until both MAC ids are stored in _id
		// order; the tests rely on front being row 0 and back row 1.
		TestApp.idleUntil(() -> query("select MAC_ID from CAMERA_INFO order by _id").equals("AABBCCDDEEFF;112233445566"), 20000);
	}

	@After
	public void stop() {
		TestApp.stop();
		front.stop();
		back.stop();
	}

	/** The alarm list, opened with the main screen's button, with its rows laid out. */
	private ListView openAlarmList() {
		main.findViewById(R.id.btnMainAlarmMgmt).performClick();
		AlarmMgmtActivity alarms = TestApp.launch(AlarmMgmtActivity.class, TestApp.nextStartedActivity()).get();
		ListView rows = (ListView) alarms.findViewById(R.id.listAlarmMgmt);
		// Without populateItems the ListView has no child views under Robolectric, and getChildAt
		// in the tests would return null.
		shadowOf(rows).populateItems();
		return rows;
	}

	@Test
	public void notifyCheckBoxesStoreTheFlagsOfThatCamera() {
		// Row 1 is the back camera, so only its CAMERA_ALARM_INFO row may change below.
		openAlarmList().getChildAt(1).findViewById(R.id.btnAlarmMgmtViewConfig).performClick();
		AlarmConfigActivity config = TestApp.launch(AlarmConfigActivity.class, TestApp.nextStartedActivity()).get();
		CheckBox popup = (CheckBox) config.findViewById(R.id.chkAlarmConfigNotifyPopup);
		// A new camera starts with popup notify on. In the schedule masks each long holds 32
		// quarter-hour bits (eight hours), low bit first. 07:00 is quarter 28, so bits 28 to 31
		// give 0xF0000000; 08:00-09:00 is bits 0 to 3 of the second long; the third long stays 0.
		assertTrue(popup.isChecked());
		// 07:00-09:00: the last four quarter hours of the first segment, the first four of the second
		assertArrayEquals(new long[] {0xF0000000L, 0xFL, 0L}, config.buildScheduleMasks(7, 0, 9, 0));

		// Each click toggles one flag and is written at once: popup and vibrate both go from 1 to
		// 0 for back, while front keeps 1,1,1.
		popup.performClick();
		config.findViewById(R.id.chkAlarmConfigNotifyVib).performClick();

		String flags = "select CAMERA_NAME, NOTIFY_POPUP, NOTIFY_SOUND, NOTIFY_VIB from CAMERA_ALARM_INFO order by _id";
		assertEquals("front,1,1,1;back,0,1,0", query(flags));
		// A second vibrate click turns the flag back to 1, so the stored flag follows each click
		// rather than being set once.
		config.findViewById(R.id.chkAlarmConfigNotifyVib).performClick();
		assertEquals("front,1,1,1;back,0,1,1", query(flags));
	}

	@Test
	public void imageListShowsThatCamerasImagesOpensOneAndDeletesTheChecked() throws Exception {
		File netvue = new File(Environment.getExternalStorageDirectory(), "Netvue");
		netvue.mkdirs();
		// Every file gets the same JPEG bytes and only the names differ: two front images, one
		// image of the back camera, and a front file with a .txt extension.
		byte[] jpeg = Files.readAllBytes(Paths.get("stubs/frames/frame1.jpg"));
		String[] names = {"AABBCCDDEEFF_20250101_000001.jpg", "AABBCCDDEEFF_20250101_000002.jpg",
				"112233445566_20250101_000003.jpg", "AABBCCDDEEFF_20250101_000004.txt"};
		for (String name : names) {
			Files.write(new File(netvue, name).toPath(), jpeg);
		}

		// Row 0 is the front camera. The started intent is kept so the relaunch after the delete
		// can be compared with it.
		openAlarmList().getChildAt(0).findViewById(R.id.btnAlarmMgmtViewImage).performClick();
		Intent intent = TestApp.nextStartedActivity();
		AlarmImageListActivity images = TestApp.launch(AlarmImageListActivity.class, intent).get();
		ListView rows = (ListView) images.findViewById(R.id.listAlarmImageList);
		shadowOf(rows).populateItems();
		// Only the two front .jpg files are listed; the back camera's image and the .txt file are
		// left out by MAC prefix and by extension.
		assertEquals(2, rows.getAdapter().getCount());

		// Rows follow the file names' order, so row 1 is the 000002 image. Its view button opens a
		// dialog titled with the file name minus the MAC prefix.
		rows.getChildAt(1).findViewById(R.id.btnAlarmImageListViewView).performClick();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("_20250101_000002.jpg", shadowOf(shown).getTitle());
		assertTrue(shown.isShowing());

		// Checking row 0 and pressing delete removes only that file from disk.
		rows.getChildAt(0).findViewById(R.id.chkAlarmImageListViewCheck).performClick();
		images.findViewById(R.id.btnAlarmImageListTitleDel).performClick();

		assertFalse(new File(netvue, names[0]).exists());
		for (int i = 1; i < names.length; i++) {
			assertTrue(new File(netvue, names[i]).exists());
		}
		// After deleting, the screen finishes and starts itself again with the same CameraName
		// extra, and the new instance lists the one remaining front image.
		assertTrue(images.isFinishing());
		Intent again = TestApp.nextStartedActivity();
		assertEquals(intent.getStringExtra("CameraName"), again.getStringExtra("CameraName"));
		images = TestApp.launch(AlarmImageListActivity.class, again).get();
		assertEquals(1, ((ListView) images.findViewById(R.id.listAlarmImageList)).getAdapter().getCount());
	}
}
