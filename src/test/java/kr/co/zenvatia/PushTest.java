/*
 * Robolectric tests of the GCM push path. One test checks that registration hands a token to
 * AppState's push config. The other checks which incoming messages open the alarm popup. Before
 * each test the database is opened and set on AppState, so the direct inserts and
 * CameraRegistry.loadCameraList use the same database. Messages are delivered by calling onMessage
 * on a newly created GCMIntentService with an intent carrying title and msg extras.
 */
package kr.co.zenvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import com.google.android.gcm.GCMRegistrar;

import kr.co.zenvatia.db.DatabaseManager;
import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;

@RunWith(AppTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void openDatabase() {
		DatabaseManager db = DatabaseManager.getInstance(app);
		db.openDatabase();
		AppState.setDatabaseManager(db);
	}

	@After
	public void stop() {
		TestApp.stop();
	}

	@Test
	public void registrationReachesTheRegistry() {
		// In Robolectric, register only records a service intent. Building GCMIntentService from
		// that intent and calling startCommand is what processes the registration.
		GCMRegistrar.register(app, GCMIntentService.SENDER_ID);
		Intent registration = shadowOf(app).getNextStartedService();
		Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);

		// The token may appear after startCommand returns, so the test polls for up to 10000 ms.
		// It then checks that the token equals the id GCMRegistrar stored.
		TestApp.idleUntil(() -> AppState.getPushConfig().getToken() != null, 10000);
		assertEquals(GCMRegistrar.getRegistrationId(app), AppState.getPushConfig().getToken());
	}

	/**
	 * Each message gets a fresh service. msg carries the camera MAC, and title decides whether the
	 * message counts as an alarm.
	 */
	private void push(String title, String message) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", title).putExtra("msg", message);
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
		service.onMessage(app, intent);
	}

	@Test
	public void alarmPushOpensThePopupForARegisteredCamera() {
		// Sets up one camera, front, with its alarm popup turned on, and reloads the registry so a
		// message can be matched to it by MAC.
		AppState.getDatabaseManager().executeStatement("insert into CAMERA_INFO(CAMERA_NAME, MAC_ID) values ('front', 'AABBCCDDEEFF')");
		AppState.getDatabaseManager().executeStatement("insert into CAMERA_ALARM_INFO(CAMERA_NAME, NOTIFY_POPUP) values ('front', '1')");
		CameraRegistry.loadCameraList();
		AppState.setContext(app);
		AppState.setActivity(Robolectric.buildActivity(SplashActivity.class).get());
		// Reports MainActivity as the top task; the popup is expected to reflect this as "Yes" in
		// its "apk running" extra.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, MainActivity.class);
		ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
		am.setTasks(Collections.singletonList(top));

		// Two messages that must not open the popup: one with no title, and one titled Alarm but
		// for a MAC no camera has.
		push(null, "AABBCCDDEEFF");
		push("Alarm", "999999999999");
		// Waits one second of real time so that handling of those two messages has finished before
		// checking that no activity was started.
		long end = System.currentTimeMillis() + 1000;
		TestApp.idleUntil(() -> System.currentTimeMillis() >= end, 5000);     // time for the push thread
		assertNull(shadowOf(app).getNextStartedActivity());

		// A titled alarm for the registered MAC must start AlarmNotifyPopupActivity.
		push("Alarm", "AABBCCDDEEFF");
		Intent popup = TestApp.nextStartedActivity();
		assertEquals(AlarmNotifyPopupActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals("Yes", popup.getStringExtra("apk running"));
	}
}
