/*
 * Robolectric tests of the main screen that drive it with real clicks and then check two things:
 * the in-memory settings in AppState and the CONFIG_INFO table in the database. Each test starts
 * the app with TestApp.start, and the @After hook stops it with TestApp.stop. Settings the app
 * should read at launch are written into the database before start is called. Settings the app
 * should persist are read back through the config helper.
 */
package kr.co.zenvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.zenvatia.db.DatabaseManager;
import kr.co.zenvatia.ui.NumberSpinner;
import kr.co.zenvatia.util.AppState;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

	@After
	public void stop() {
		TestApp.stop();
	}

	/**
	 * Reads one CONFIG_INFO column as a string through TestApp.value. The select has no where
	 * clause, so it relies on the table holding a single settings row; a split count of 4 comes
	 * back as "4".
	 */
	private static String config(String column) {
		return TestApp.value("select " + column + " from CONFIG_INFO");
	}

	@Test
	public void splashHandsOverToMainWithTheStoredSettings() {
		DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
		db.openDatabase();
		// Written before start so the launch reads them. SPLIT_COUNT is stored as the text '9' and
		// LIFE_TIME as the number 7, and the asserts expect both back as ints in AppState.
		db.executeStatement("update CONFIG_INFO set SPLIT_COUNT = '9', LIFE_TIME = 7");
		db.closeDatabase();

		MainActivity main = TestApp.start();

		assertEquals(9, AppState.getConfigInfo().getSplitCount());
		assertEquals(7, AppState.getConfigInfo().getLifeTime());
		// Besides loading the settings, the launch must leave the app connected and post exactly
		// one notification.
		assertTrue(AppState.isConnected());
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void splitButtonCyclesAndStoresTheSplitCount() {
		MainActivity main = TestApp.start();
		// Each click steps the split count to the next value, 4, then 9, then 1, starting from the
		// value the app launched with. Every step is checked both in AppState and in the stored
		// column, so a click that only changes memory fails here.
		int[] expected = {4, 9, 1};
		for (int split : expected) {
			main.findViewById(R.id.btnMainSplitView).performClick();
			assertEquals(split, AppState.getConfigInfo().getSplitCount());
			assertEquals(String.valueOf(split), config("SPLIT_COUNT"));
		}
	}

	@Test
	public void viewConfigDialogAppliesSplitAndGroup() {
		DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
		db.openDatabase();
		// One camera with brightness 200 and contrast 5 gives the dialog stored values to load.
		db.executeStatement("insert into CAMERA_INFO(CAMERA_NAME, URL1, URL2, PORT, BRIGHTNESS, CONTRAST) "
				+ "values ('front', '127.0.0.1', '직접입력', '9', '200', '5')");
		db.closeDatabase();
		MainActivity main = TestApp.start();
		main.findViewById(R.id.btnMainViewConfig).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		dialog.findViewById(R.id.btnViewConfigSave).performClick();       // nothing typed
		// Saving with the spinners untouched still shows the save toast and must leave 200 and 5
		// in CAMERA_INFO rather than overwrite them.
		assertEquals("카메라 설정 정보가 저장 되었습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals("200", TestApp.value("select BRIGHTNESS from CAMERA_INFO"));
		assertEquals("5", TestApp.value("select CONTRAST from CAMERA_INFO"));

		((NumberSpinner) dialog.findViewById(R.id.npickViewConfigBrightness)).editText.setText("77");
		((NumberSpinner) dialog.findViewById(R.id.npickViewConfigContrast)).editText.setText("3");
		// The typed values 77 and 3 are saved. Reopening the dialog then shows 77, which proves
		// the spinner is filled from the stored row, and a second untouched save keeps 77 and 3.
		dialog.findViewById(R.id.btnViewConfigSave).performClick();
		main.findViewById(R.id.btnMainViewConfig).performClick();
		Dialog reopened = ShadowDialog.getLatestDialog();
		assertEquals(77, ((NumberSpinner) reopened.findViewById(R.id.npickViewConfigBrightness)).getValue());
		reopened.findViewById(R.id.btnViewConfigSave).performClick();   // nothing typed
		assertEquals("77", TestApp.value("select BRIGHTNESS from CAMERA_INFO"));
		assertEquals("3", TestApp.value("select CONTRAST from CAMERA_INFO"));

		((RadioGroup) dialog.findViewById(R.id.radioViewConfigSplit)).check(R.id.radioViewConfigSplit4);
		((RadioGroup) dialog.findViewById(R.id.radioViewConfigGroup)).check(R.id.radioViewConfigGroup2);
		// The radio choices are made on the first dialog object, and then Cancel is pressed. The
		// asserts expect Cancel to close the dialog and still store split 4 and group 2.
		dialog.findViewById(R.id.btnViewConfigCancel).performClick();

		assertFalse(dialog.isShowing());
		assertEquals("4", config("SPLIT_COUNT"));
		assertEquals("2", config("VIEW_GROUP"));
	}

	@Test
	public void exitConfirmationFinishesAndStoresTheSettings() {
		MainActivity main = TestApp.start();
		// The network type is changed only in memory, so finding it in NETWORK_USE later shows
		// that confirming the exit writes AppState back to the database.
		AppState.getConfigInfo().setNetworkType("WiFi");
		main.findViewById(R.id.btnMainExit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued main-thread work so that whatever the positive button posted has
		// happened before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());

		// The app is stopped first. The database is then reopened and handed back to AppState so
		// that config can query the value stored during exit.
		TestApp.stop();

		DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
		db.openDatabase();
		AppState.setDatabaseManager(db);
		assertEquals("WiFi", config("NETWORK_USE"));
	}

	@Test
	public void idleCheckRaisesTheExitDialogAfterAnotherScreenAndThenExits() {
		// The controller is kept instead of the activity so the test can pause and resume the main
		// screen around a visit to the camera list.
		ActivityController<MainActivity> main = TestApp.start(false);
		main.get().findViewById(R.id.btnMainCameraMgmt).performClick();
		Intent list = TestApp.nextStartedActivity();
		main.pause();
		TestApp.launch(CameraListActivity.class, list).get().finish();    // and back
		main.resume();
		AppState.getConfigInfo().setLifeTime(1);
		// A life time of 1 with the last input 2 * 60 * 1000 = 120000 ms ago makes the idle check
		// find the session expired.
		AppState.setTimestamp(System.currentTimeMillis() - 2 * 60 * 1000L);

		// Polls for up to 15000 ms until the idle check shows the exit dialog. The earlier trip to
		// the camera list and back checks that the idle check still runs after the main screen
		// resumes.
		TestApp.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15000);
		assertEquals("일정 시간 동안 사용자 입력이 없습니다. 프로그램을 종료 하시겠습니까?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The dialog is left unanswered, and the test waits up to another 15000 ms for the main
		// screen to finish on its own.
		TestApp.idleUntil(() -> main.get().isFinishing(), 15000);          // no answer in time
	}
}
