/*
 * Runs the app's jobs that contact the vendor's servers against a VendorStandIn, which serves the
 * files a test writes into a TemporaryFolder. The jobs covered are the splash version check and
 * APK download, the alarm checker's image download, the motion toggle's alarm-settings request,
 * the upgrade push and the upgrade screen. startVendor writes version page 1.0, equal to the
 * installed version, and then starts the server. Tests may rewrite files while it runs, and the
 * next request sees the change. Database rows are seeded with sql() before the app starts, and
 * finishTasks and TestApp.idleUntil wait for background work to complete.
 */
package kr.co.zenvatia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import kr.co.zenvatia.db.DatabaseManager;
import standin.vendor.VendorStandIn;

/** The jobs that talk to the vendor's servers (HTTP 8080, FTP 21), against the vendor stand-in. */
@RunWith(AppTestRunner.class)
public class VendorJobsTest {

	/**
	 * Used both as the camera's folder on the server and as the prefix of its image file names.
	 */
	private static final String MAC = "AABBCCDDEEFF";
	/**
	 * The package content the server hands out; assertInstaller compares the downloaded file
	 * against it byte for byte.
	 */
	private static final byte[] APK = {'P', 'K', 3, 4, 0, 13, 10, (byte) 0xFF};

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private VendorStandIn vendor;
	/**
	 * Used for seeding the database, building the push service and reading started activities.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The Netvue folder on external storage, where every download is expected.
	 */
	private File netvue;

	@Before
	public void startVendor() throws Exception {
		netvue = new File(Environment.getExternalStorageDirectory(), "Netvue");
		// The page is written before the server starts, so every test begins with the equal
		// version 1.0 unless it overwrites the page.
		page("1.0");
		vendor = new VendorStandIn(folder.getRoot());
		vendor.start();
	}

	@After
	public void stop() {
		// The finally block stops the vendor server even when TestApp.stop throws.
		try {
			TestApp.stop();
		} finally {
			vendor.stop();
		}
	}

	/**
	 * Creates any missing parent folders under the server root and overwrites an existing file,
	 * which page() relies on to change the version.
	 */
	private File file(String path, byte[] bytes) throws Exception {
		File f = new File(folder.getRoot(), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), bytes);
		return f;
	}

	/** The server's version page. */
	private void page(String version) throws Exception {
		// Three lines: a name, "version:", and the version itself.
		file("VersionWeb/VersionCheck_SDK_14.jsp", ("NetVue\nversion:\n" + version + "\n").getBytes(StandardCharsets.UTF_8));
	}

	/** Rows the test puts in the database before the app starts. */
	private void sql(String... statements) {
		// Opens and closes its own connection, so the app later opens the database with the rows
		// already in place.
		DatabaseManager db = DatabaseManager.getInstance(app);
		db.openDatabase();
		for (String statement : statements) {
			db.executeStatement(statement);
		}
		db.closeDatabase();
	}

	/**
	 * Reads MOTION_DETECT for the named camera through the app's own open database.
	 */
	private static String motionDetect(String camera) {
		return TestApp.value("select MOTION_DETECT from CAMERA_ALARM_INFO where CAMERA_NAME = '" + camera + "'");
	}

	/** A view in any window on screen (popup windows included), or null. */
	private static View onScreen(int id) {
		// Walks the root of every window, so views inside popup windows, which belong to no
		// activity's view tree, are found too; the first shown match is returned.
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			View found = root.findViewById(id);
			if (found != null && found.isShown()) {
				return found;
			}
		}
		return null;
	}

	/** Waits until the AsyncTasks queued so far have run, then delivers their results. */
	private static void finishTasks() throws InterruptedException {
		// SERIAL_EXECUTOR runs tasks one at a time in queue order, so when this countdown runs,
		// every task queued before it has finished. Idling afterwards delivers their results on
		// the main looper; the wait fails after 30 seconds.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(30, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The intent must be a view action with the package-archive MIME type and a file URI to the
	 * APK, and the file must hold exactly the APK bytes.
	 */
	private static void assertInstaller(Intent install, File apk) throws Exception {
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void newerServerVersionAtSplashDownloadsTheApkAndStartsTheInstaller() throws Exception {
		// Server version 2.0 over installed 1.0 makes the splash show the upgrade popup; pressing
		// OK downloads AppWeb/App.apk as Netvue/NetVue.apk.
		page("2.0");
		file("AppWeb/App.apk", APK);
		SplashActivity splash = TestApp.launch(SplashActivity.class, null).get();

		TestApp.idleUntil(() -> onScreen(R.id.btnAppUpgradePopupOk) != null, 20000);
		onScreen(R.id.btnAppUpgradePopupOk).performClick();

		assertInstaller(TestApp.nextStartedActivity(), new File(netvue, "NetVue.apk"));
		assertTrue(splash.isFinishing());
	}

	// An equal version, a declined upgrade and a failed download all go on to the main screen.
	@Test
	public void splashGoesToMainOnEqualVersionCancelOrFailedDownload() throws Exception {
		// true makes the splash talk to this class's vendor server, whose 1.0 page equals the
		// installed version, so main is reached without a popup.
		TestApp.start(true);
		TestApp.stop();
		page("2.0");
		// Cancel declines the upgrade, and OK fails because this folder has no AppWeb/App.apk;
		// both rounds must still start MainActivity.
		for (int button : new int[] {R.id.btnAppUpgradePopupCancel, R.id.btnAppUpgradePopupOk}) {
			TestApp.launch(SplashActivity.class, null);
			TestApp.idleUntil(() -> onScreen(button) != null, 20000);
			onScreen(button).performClick();
			assertEquals(MainActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
			// Stopping between rounds destroys the activities and resets AppState, so each splash
			// starts from a clean state.
			TestApp.stop();
		}
	}

	// Only a camera with an alarm set is polled.
	@Test
	public void alarmCheckerDownloadsTheArmedCamerasImagesByFtp() throws Exception {
		byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 13, 10, 0, (byte) 0xFF, (byte) 0xD9};
		// The 'quiet' camera's image exists on the server, but its alarm row has no MOTION_DETECT,
		// so the image must never reach Netvue.
		file("112233445566/112233445566_0001.jpg", jpeg);
		file(MAC + "/" + MAC + "_0001.jpg", jpeg);
		// Bytes different from the JPEG show that files are copied as served.
		file(MAC + "/" + MAC + "_0002.jpg", new byte[] {1, 2, 3});
		sql("insert into CAMERA_INFO(CAMERA_NAME, URL1, URL2, PORT, MAC_ID) values ('quiet', '127.0.0.1', '직접입력', '9', '112233445566')",
				"insert into CAMERA_ALARM_INFO(CAMERA_NAME) values ('quiet')",
				"insert into CAMERA_INFO(CAMERA_NAME, URL1, URL2, PORT, MAC_ID) values ('front', '127.0.0.1', '직접입력', '9', '" + MAC + "')",
				"insert into CAMERA_ALARM_INFO(CAMERA_NAME, MOTION_DETECT) values ('front', '1')");

		TestApp.start(true);
		// The last file appearing marks the end of downloading; finishTasks then waits for the
		// remaining work, including the database write.
		TestApp.idleUntil(() -> new File(netvue, MAC + "_0002.jpg").exists(), 20000);
		finishTasks();

		assertArrayEquals(jpeg, Files.readAllBytes(new File(netvue, MAC + "_0001.jpg").toPath()));
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(netvue, MAC + "_0002.jpg").toPath()));
		assertFalse(new File(netvue, "112233445566_0001.jpg").exists());
		// The stored date is the downloaded file's modification day as eight digits (year, month,
		// day), formatted with the Korean locale.
		String date = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date(new File(netvue, MAC + "_0002.jpg").lastModified()));
		assertEquals(date, TestApp.value("select LAST_DN_FILE_DATE from CAMERA_ALARM_INFO where CAMERA_NAME = 'front'"));
	}

	// A camera without a MAC id is not sent.
	@Test
	public void motionToggleSendsTheAlarmSettingAndStoresIt() throws Exception {
		// 'new' has no MAC_ID; 'front' has a login with a space and the characters &, # and %,
		// which must reach the server unchanged.
		sql("insert into CAMERA_INFO(CAMERA_NAME, URL1, URL2, PORT) values ('new', '127.0.0.1', '직접입력', '9')",
				"insert into CAMERA_ALARM_INFO(CAMERA_NAME) values ('new')",
				"insert into CAMERA_INFO(CAMERA_NAME, URL1, URL2, PORT, MAC_ID, LOGIN_ID, LOGIN_PWD) values ('front', '127.0.0.1', '직접입력', '9', '" + MAC + "', 'ad min', 'p&w#%1')",
				"insert into CAMERA_ALARM_INFO(CAMERA_NAME) values ('front')");
		TestApp.start(true).get().findViewById(R.id.btnMainAlarmMgmt).performClick();
		AlarmMgmtActivity alarms = TestApp.launch(AlarmMgmtActivity.class, TestApp.nextStartedActivity()).get();
		ListView list = (ListView) alarms.findViewById(R.id.listAlarmMgmt);
		// The rows come in the order the test asserts: 'new' first, then 'front', as the name
		// check below confirms.
		TestApp.idleUntil(() -> list.getChildCount() == 2, 5000);
		View noMac = list.getChildAt(0);
		View front = list.getChildAt(1);
		assertEquals("front", ((TextView) front.findViewById(R.id.textAlarmMgmtViewCameraName)).getText().toString());

		// Clicking the toggle of 'new' sends no request, which the count of 1 below proves.
		noMac.findViewById(R.id.tbtnAlarmMgmtViewMotion).performClick();
		front.findViewById(R.id.tbtnAlarmMgmtViewMotion).performClick();
		TestApp.idleUntil(() -> "1".equals(motionDetect("front")), 20000);
		List<Map<String, String>> sent = vendor.getAlarmSettingsRequests();
		assertEquals(1, sent.size());
		assertEquals(MAC, sent.get(0).get("macID"));
		assertEquals("1", sent.get(0).get("notifyMotion"));
		assertEquals("http://127.0.0.1:9", sent.get(0).get("camUrl"));
		assertEquals("ad min", sent.get(0).get("user"));
		assertEquals("p&w#%1", sent.get(0).get("pwd"));

		// A second click turns motion off; the second request must carry "0".
		front.findViewById(R.id.tbtnAlarmMgmtViewMotion).performClick();
		TestApp.idleUntil(() -> "0".equals(motionDetect("front")), 20000);
		assertEquals("0", vendor.getAlarmSettingsRequests().get(1).get("notifyMotion"));
	}

	/**
	 * Calls onMessage directly with a RECEIVE intent whose msg is the version. It then waits up to
	 * 10 seconds for message 0 on the service's handler and idles the main looper so that message
	 * is handled.
	 */
	private void pushUpgrade(GCMIntentService service, String version) throws InterruptedException {
		service.onMessage(app, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Upgrade").putExtra("msg", version));
		long end = System.currentTimeMillis() + 10000;
		while (!service.handler.hasMessages(0)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The same version, or a download that fails, starts no installer.
	@Test
	public void upgradePushInstallsAnotherVersion() throws Exception {
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
		// 1.0 equals the installed version, and 2.0 fails because UpdateWeb/NetVue.apk does not
		// exist yet; finishTasks ensures both attempts are over before checking that no activity
		// started.
		pushUpgrade(service, "1.0");
		pushUpgrade(service, "2.0");
		finishTasks();
		assertNull(shadowOf(app).getNextStartedActivity());

		// With the APK now on the server, the same 2.0 push must start the installer.
		file("UpdateWeb/NetVue.apk", APK);
		pushUpgrade(service, "2.0");
		assertInstaller(TestApp.nextStartedActivity(), new File(netvue, "NetVue.apk"));
	}

	/**
	 * Opens a new upgrade screen on each call and returns once the comments text is non-empty,
	 * meaning the version check has answered.
	 */
	private static ConfigUpgradeContentsActivity openUpgradeScreen(ConfigActivity config) {
		config.findViewById(R.id.btnConfigUpgrade).performClick();
		ConfigUpgradeContentsActivity upgrade = TestApp.launch(ConfigUpgradeContentsActivity.class, TestApp.nextStartedActivity()).get();
		TextView verdict = (TextView) upgrade.findViewById(R.id.textConfigUpgradeContentsComments);
		TestApp.idleUntil(() -> verdict.getText().length() > 0, 20000);
		return upgrade;
	}

	private static String text(ConfigUpgradeContentsActivity upgrade, int id) {
		return ((TextView) upgrade.findViewById(id)).getText().toString();
	}

	@Test
	public void upgradeScreenShowsBothVersionsAndTheVerdict() throws Exception {
		TestApp.start(true).get().findViewById(R.id.btnMainConfig).performClick();
		ConfigActivity config = TestApp.launch(ConfigActivity.class, TestApp.nextStartedActivity()).get();

		ConfigUpgradeContentsActivity upgrade = openUpgradeScreen(config);
		assertEquals("현재 최신 버전 입니다.", text(upgrade, R.id.textConfigUpgradeContentsComments));

		// The page is rewritten while the server runs; the second screen fetches the version again
		// and sees 2.1.
		page("2.1");
		upgrade = openUpgradeScreen(config);
		assertEquals("현재 버전 : V1.0", text(upgrade, R.id.textConfigUpgradeContentsAppVersion));
		assertEquals("최신 버전 : V2.1", text(upgrade, R.id.textConfigUpgradeContentsServerVersion));
		assertEquals("최신 버전으로 업그레이드 하시기 바랍니다.", text(upgrade, R.id.textConfigUpgradeContentsComments));
	}
}
