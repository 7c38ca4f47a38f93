/*
 * Writes camera, alarm and group rows directly, then checks that CameraRegistry.loadCameraList
 * fills AppState's camera and group lists and that lookups by name and by MAC id work. The
 * database is opened and set into AppState before each test and closed after it.
 */
package kr.co.zenvatia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import kr.co.zenvatia.AppTestRunner;
import kr.co.zenvatia.db.DatabaseManager;
import kr.co.zenvatia.model.CameraInfo;

@RunWith(AppTestRunner.class)
public class CameraRegistryTest {

	private DatabaseManager db;

	@Before
	public void open() {
		db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
		db.openDatabase();
		AppState.setDatabaseManager(db);
	}

	@After
	public void close() {
		db.closeDatabase();
	}

	/** The rows CameraAddActivity writes for a new camera, with the MAC id CameraInfoTask adds later. */
	private void addCamera(String name, String mac, String group, String popup) {
		// The arguments are inserted as SQL literals, so none of the names used here contain a
		// quote.
		db.executeStatement("insert into CAMERA_INFO(CAMERA_NAME, URL1, URL2, PORT, LOGIN_ID, LOGIN_PWD, FRAMES, RESOLUTION, MODE, BRIGHTNESS, CONTRAST, MAC_ID) values "
				+ "('" + name + "', '127.0.0.1', '직접입력', '80', 'admin', 'pw', '10 fps', '640x480', '60 Hz', '128', '4', '" + mac + "')");
		db.executeStatement("insert into CAMERA_ALARM_INFO(CAMERA_NAME, MOTION_DETECT, AUDIO_DETECT, SENSOR_DETECT, NOTIFY_POPUP, NOTIFY_SOUND, NOTIFY_VIB) values "
				+ "('" + name + "', '1', '0', '0', '" + popup + "', '1', '1')");
		db.executeStatement("insert into CAMERA_GROUP(GROUP_ID, CAMERA_NAME) values ('" + group + "', '" + name + "')");
	}

	@Test
	public void loaderReadsCamerasWithAlarmRowsAndGroups() {
		addCamera("front", "AABBCCDDEEFF", "2", "1");
		addCamera("back", "112233445566", "2", "0");
		// This group row names a camera that has no CAMERA_INFO row, so it must add no item.
		db.executeStatement("insert into CAMERA_GROUP(GROUP_ID, CAMERA_NAME) values ('1', 'deleted')");

		CameraRegistry.loadCameraList();

		assertEquals(2, AppState.getItemList().size());
		CameraInfo front = CameraRegistry.findCamera("front");
		// findCamera accepts either the name or the MAC id and returns the same object for both.
		assertSame(front, CameraRegistry.findCamera("AABBCCDDEEFF"));
		assertEquals("1", front.getAlarmInfo().getNotifyPopup());
		assertEquals("0", CameraRegistry.findCamera("back").getAlarmInfo().getNotifyPopup());
		// LAST_DN_FILE_DATE was never inserted, so its value reads back as "0".
		assertEquals("0", front.getAlarmInfo().getLastDownloadDate());
		assertTrue(front.isDirectAddress());
		assertEquals(3, AppState.getGroupList().size());
		// Index 0 stays empty despite the row naming 'deleted'; index 1 holds positions 0 and 1,
		// the two cameras added with group "2".
		assertEquals(Arrays.asList(), AppState.getGroupList().get(0).getItems());
		assertEquals(Arrays.asList(0, 1), AppState.getGroupList().get(1).getItems());
		assertEquals(1, CameraRegistry.getCamerasByMacId("112233445566").size());
		// An unknown MAC id gives null, not an empty list.
		assertNull(CameraRegistry.getCamerasByMacId("000000000000"));
	}
}
