package kr.co.zenvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.zenvatia.util.AppState;
import standin.camera.CameraStandIn;

/** The camera list, add and modify screens, and the two group screens. */
@RunWith(AppTestRunner.class)
public class CameraScreensTest {

	private CameraStandIn camera;
	private MainActivity main;

	@Before
	public void start() throws Exception {
		camera = new CameraStandIn("admin", "pw", "AABBCCDDEEFF", "0", null, null);
		camera.start();
		main = TestApp.start();
	}

	@After
	public void stop() {
		TestApp.stop();
		camera.stop();
	}

	/**
	 * Returns the first column of each row in result order; other columns are ignored, and an
	 * empty result gives an empty list.
	 */
	private static List<String> column(String sql) {
		List<String> values = new ArrayList<String>();
		Cursor c = AppState.getDatabaseManager().executeQuery(sql);
		while (c.moveToNext()) {
			values.add(c.getString(0));
		}
		c.close();
		return values;
	}

	/**
	 * Looks the list up and lays out its rows so getChildAt returns views. Call it again after the
	 * data changes, as the delete test does.
	 */
	private static ListView list(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(id);
		shadowOf(list).populateItems();
		return list;
	}

	private CameraListActivity openCameraList() {
		main.findViewById(R.id.btnMainCameraMgmt).performClick();
		return TestApp.launch(CameraListActivity.class, TestApp.nextStartedActivity()).get();
	}

	/** The add screen, opened from the camera list's add button. */
	private CameraAddActivity openAddScreen() {
		// The list's add button starts the add screen only while fewer than nine cameras are
		// stored; with nine it shows a toast instead, as the first test checks.
		openCameraList().findViewById(R.id.btnCameraListTitleAdd).performClick();
		return TestApp.launch(CameraAddActivity.class, TestApp.nextStartedActivity()).get();
	}

	/**
	 * Fills every field the add screen reads and presses save. ddns is the position chosen in the
	 * URL spinner. The port is always this test camera's own, so any saved camera can connect.
	 */
	private void save(CameraAddActivity add, String name, String url, int ddns) {
		((EditText) add.findViewById(R.id.editCameraAddCameraName)).setText(name);
		((EditText) add.findViewById(R.id.editCameraAddURL)).setText(url);
		((Spinner) add.findViewById(R.id.spinCameraAddURL)).setSelection(ddns);
		((EditText) add.findViewById(R.id.editCameraAddPort)).setText(String.valueOf(camera.getPort()));
		((EditText) add.findViewById(R.id.editCameraAddPassword)).setText("pw");
		add.findViewById(R.id.btnCameraAddSave).performClick();
	}

	/**
	 * Saves all names on one add screen, in the given order; the screen stays open between saves.
	 */
	private void addCameras(String... names) {
		CameraAddActivity add = openAddScreen();
		for (String name : names) {
			save(add, name, "127.0.0.1", 0);
		}
	}

	@Test
	public void addScreenStoresCamerasAndRefusesATakenNameAndATenth() {
		CameraAddActivity add = openAddScreen();
		// The first save shows the added toast. A second front is then refused by name, leaving
		// only front and back.
		save(add, "front", "127.0.0.1", 0);
		assertEquals("카메라가 추가 되었습니다.", ShadowToast.getTextOfLatestToast());
		save(add, "back", "127.0.0.1", 0);
		save(add, "front", "127.0.0.1", 0);
		assertEquals("같은 이름이 존재 합니다. 다른 이름으로 등록 하시기 바랍니다.", ShadowToast.getTextOfLatestToast());

		assertEquals(List.of("front", "back"), column("select CAMERA_NAME from CAMERA_INFO order by _id"));
		assertEquals(String.valueOf(camera.getPort()), column("select PORT from CAMERA_INFO where CAMERA_NAME = 'back'").get(0));
		// Saving a camera also adds its alarm row, with popup notify on, and puts it in group 1;
		// both new cameras land there in _id order.
		assertEquals(List.of("1"), column("select NOTIFY_POPUP from CAMERA_ALARM_INFO where CAMERA_NAME = 'back'"));
		assertEquals(List.of("front", "back"), column("select CAMERA_NAME from CAMERA_GROUP where GROUP_ID = '1' order by _id"));

		// cam3 to cam9 bring the count to nine. The tenth save shows the full toast and stores
		// nothing.
		for (int i = 3; i <= 9; i++) {
			save(add, "cam" + i, "127.0.0.1", 0);
		}
		save(add, "cam10", "127.0.0.1", 0);
		String full = "더 이상 등록 할 수 없습니다. 카메라는 최대 9개까지 등록 할 수 있습니다.";
		assertEquals(full, ShadowToast.getTextOfLatestToast());
		assertEquals(9, column("select CAMERA_NAME from CAMERA_INFO").size());

		CameraListActivity cameraList = openCameraList();
		// The toast is reset so the assertion below can only see a toast from the list's own add
		// button, which refuses without starting the add screen.
		ShadowToast.reset();
		cameraList.findViewById(R.id.btnCameraListTitleAdd).performClick();
		assertEquals(full, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void listDeletesTheCheckedCameraWithItsAlarmAndGroupRows() {
		addCameras("front", "back");
		CameraListActivity cameraList = openCameraList();
		ListView rows = list(cameraList, R.id.listCameraList);
		assertEquals(2, rows.getAdapter().getCount());

		// With no row checked, delete only asks for a check by toast and shows no confirm dialog.
		cameraList.findViewById(R.id.btnCameraListTitleDel).performClick();
		assertEquals("삭제 할 카메라의 체크박스를 선택 한 후 삭제 버튼을 눌러 주세요.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Row 1 is back, the second camera saved.
		rows.getChildAt(1).findViewById(R.id.chkCameraListViewCheck).performClick();
		cameraList.findViewById(R.id.btnCameraListTitleDel).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("선택 한 카메라 정보를 삭제 하시겠습니까?", shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work the positive button posted, so the delete and its
		// toast are done before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("1개의 카메라 정보가 삭제 되었습니다.", ShadowToast.getTextOfLatestToast());
		// The list is laid out again to see the remaining row, and back is gone from all three
		// tables.
		assertEquals(1, list(cameraList, R.id.listCameraList).getAdapter().getCount());
		assertEquals(List.of("front"), column("select CAMERA_NAME from CAMERA_INFO"));
		assertEquals(List.of("front"), column("select CAMERA_NAME from CAMERA_ALARM_INFO"));
		assertEquals(List.of("front"), column("select CAMERA_NAME from CAMERA_GROUP"));
	}

	@Test
	public void modifyRenamesTheCameraInItsAlarmAndGroupRowsAndKeepsItsDdns() {
		CameraAddActivity add = openAddScreen();
		// Spinner position 1 stores ddns1.example in URL2, while the typed cam1 stays in URL1.
		save(add, "front", "cam1", 1);
		assertEquals(List.of("ddns1.example"), column("select URL2 from CAMERA_INFO"));

		ListView rows = list(openCameraList(), R.id.listCameraList);
		rows.getChildAt(0).findViewById(R.id.btnCameraListViewModify).performClick();
		CameraModifyActivity modify = TestApp.launch(CameraModifyActivity.class, TestApp.nextStartedActivity()).get();
		// The modify screen preselects the stored URL2 in its spinner.
		assertEquals("ddns1.example", ((Spinner) modify.findViewById(R.id.spinCameraModifyURL)).getSelectedItem());
		((EditText) modify.findViewById(R.id.editCameraModifyCameraName)).setText("gate");
		// Only the name changes. The save must rename the alarm and group rows too and keep URL1
		// and URL2, since the query below matches on both.
		modify.findViewById(R.id.btnCameraModifySave).performClick();

		assertEquals("카메라 정보가 변경 되었습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("gate"), column("select CAMERA_NAME from CAMERA_INFO where URL1 = 'cam1' and URL2 = 'ddns1.example'"));
		assertEquals(List.of("gate"), column("select CAMERA_NAME from CAMERA_ALARM_INFO"));
		assertEquals(List.of("gate"), column("select CAMERA_NAME from CAMERA_GROUP where GROUP_ID = '1'"));
	}

	@Test
	public void groupScreenStoresCheckedCamerasAndRefusesAFifth() {
		// With five cameras, cam5 is already in group 2 when the screen opens, as the checked row
		// 4 shows.
		addCameras("cam1", "cam2", "cam3", "cam4", "cam5");
		main.findViewById(R.id.btnMainTitleMenu).performClick();
		ListView menu = (ListView) main.mainMenuPopup.getContentView().findViewById(R.id.listMainMenuPopup);
		// Item 1 of the main menu popup opens the group list.
		menu.performItemClick(null, 1, 1);
		CameraGroupListActivity groups = TestApp.launch(CameraGroupListActivity.class, TestApp.nextStartedActivity()).get();

		((RadioGroup) groups.findViewById(R.id.radioCameraGroup)).check(R.id.radioCameraGroup2);
		// The rows list every camera, with group members checked. Checking rows 0 to 2 below makes
		// four members together with cam5.
		ListView rows = list(groups, R.id.listCameraGroupList);
		assertTrue(((CheckBox) rows.getChildAt(4).findViewById(R.id.chkCameraGroupListViewCheck)).isChecked());
		// A row tap does nothing; the check boxes choose.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		for (int i = 0; i < 3; i++) {
			rows.getChildAt(i).findViewById(R.id.chkCameraGroupListViewCheck).performClick();
		}
		groups.findViewById(R.id.btnCameraGroupTitleSave).performClick();
		assertEquals("카메라 그룹-2 저장", ShadowToast.getTextOfLatestToast());
		String group2 = "select CAMERA_NAME from CAMERA_GROUP where GROUP_ID = '2' order by CAMERA_NAME";
		// Names are ordered so the comparison does not depend on the members' _id order.
		assertEquals(List.of("cam1", "cam2", "cam3", "cam5"), column(group2));

		// Checking cam4 would make five members, so save refuses with a toast and the stored group
		// stays as it was.
		rows.getChildAt(3).findViewById(R.id.chkCameraGroupListViewCheck).performClick();
		groups.findViewById(R.id.btnCameraGroupTitleSave).performClick();
		assertEquals("하나의 그룹에 4개 이상의 카메라가 등록 될 수 없습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("cam1", "cam2", "cam3", "cam5"), column(group2));

		// A member first shown in a reused row is checked there.
		((RadioGroup) groups.findViewById(R.id.radioCameraGroup)).check(R.id.radioCameraGroup1);
		((RadioGroup) groups.findViewById(R.id.radioCameraGroup)).check(R.id.radioCameraGroup2);
		// Switching to group 1 and back reloads the rows. Building row 3 fresh and then reusing
		// its view for row 4 must show cam5's own checked state, not what the reused row showed.
		View row = rows.getAdapter().getView(3, null, rows);
		row = rows.getAdapter().getView(4, row, rows);
		assertTrue(((CheckBox) row.findViewById(R.id.chkCameraGroupListViewCheck)).isChecked());
	}

	@Test
	public void addListAddsOnlyTheCheckedCamerasToItsGroup() {
		addCameras("cam1", "cam2", "cam3");
		// The group number arrives as the int extra "Camera Group". None of the three cameras is
		// in group 2 yet, so all three are offered.
		Intent intent = new Intent(main, CameraGroupAddListActivity.class).putExtra("Camera Group", 2);
		CameraGroupAddListActivity addList = TestApp.launch(CameraGroupAddListActivity.class, intent).get();
		ListView rows = list(addList, R.id.listCameraGroupAddList);
		assertEquals(3, rows.getAdapter().getCount());

		// Row 0 is checked once and row 1 twice, so row 1 ends unchecked and only cam1 should be
		// added.
		rows.getChildAt(0).findViewById(R.id.chkCameraGroupAddListViewCheck).performClick();
		rows.getChildAt(1).findViewById(R.id.chkCameraGroupAddListViewCheck).performClick();
		rows.getChildAt(1).findViewById(R.id.chkCameraGroupAddListViewCheck).performClick();
		addList.findViewById(R.id.btnCameraGroupAddListTitleAdd).performClick();

		assertEquals("카메라 추가 완료", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("cam1"), column("select CAMERA_NAME from CAMERA_GROUP where GROUP_ID = '2'"));
		// After adding, the screen finishes and restarts with the same group extra.
		assertTrue(addList.isFinishing());
		// A ticked row reused for another camera shows that camera's own check.
		View reused = rows.getAdapter().getView(2, rows.getChildAt(0), rows);
		assertFalse(((CheckBox) reused.findViewById(R.id.chkCameraGroupAddListViewCheck)).isChecked());
		Intent again = TestApp.nextStartedActivity();
		assertEquals(2, again.getIntExtra("Camera Group", 0));
		CameraGroupAddListActivity next = TestApp.launch(CameraGroupAddListActivity.class, again).get();
		// The new screen offers two rows because cam1, now in group 2, is no longer listed.
		assertEquals(2, list(next, R.id.listCameraGroupAddList).getAdapter().getCount());
	}
}
