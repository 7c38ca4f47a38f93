package kr.co.zenvatia.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import kr.co.zenvatia.AppTestRunner;
import kr.co.zenvatia.db.DatabaseManager;
import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;
import standin.vendor.VendorStandIn;

@RunWith(AppTestRunner.class)
public class AlarmFileDownloaderTest {

	private static final String MAC = "AABBCCDDEEFF";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private VendorStandIn vendor;
	private DatabaseManager db;

	@Before
	public void start() throws Exception {
		File cameraFolder = folder.newFolder(MAC);
		Files.write(new File(cameraFolder, "AABBCCDDEEFF_0001.jpg").toPath(), new byte[] {1, 2, 13, 10, 0, 3});
		Files.write(new File(cameraFolder, "AABBCCDDEEFF_0002.jpg").toPath(), new byte[] {4, 5, 6});
		Files.write(new File(cameraFolder, "AABBCCDDEEFF_0003.jpg").toPath(), new byte[] {7});
		vendor = new VendorStandIn(folder.getRoot());
		vendor.start();
		db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
		db.openDatabase();
		AppState.setDatabaseManager(db);
		db.executeStatement("insert into CAMERA_INFO(CAMERA_NAME, MAC_ID) values ('front', '" + MAC + "')");
		db.executeStatement("insert into CAMERA_ALARM_INFO(CAMERA_NAME) values ('front')");
		CameraRegistry.loadCameraList();
	}

	@After
	public void stop() {
		vendor.stop();
		db.closeDatabase();
	}

	private void download(String name) throws Exception {
		AlarmFileDownloader task = new AlarmFileDownloader();
		task.execute(MAC, Environment.getExternalStorageDirectory().getPath() + "/Netvue", name);
		task.get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fetchesAlarmImagesByFtpAndRecordsTheDownloadTime() throws Exception {
		File netvue = new File(Environment.getExternalStorageDirectory(), "Netvue");
		netvue.mkdirs();
		File existing = new File(netvue, "AABBCCDDEEFF_0003.jpg");
		Files.write(existing.toPath(), new byte[] {9, 9});

		download("AABBCCDDEEFF_0001.jpg");
		download("AABBCCDDEEFF_0002.jpg");
		download("AABBCCDDEEFF_0003.jpg");

		assertArrayEquals(new byte[] {1, 2, 13, 10, 0, 3}, Files.readAllBytes(new File(netvue, "AABBCCDDEEFF_0001.jpg").toPath()));
		assertArrayEquals(new byte[] {4, 5, 6}, Files.readAllBytes(new File(netvue, "AABBCCDDEEFF_0002.jpg").toPath()));
		assertArrayEquals(new byte[] {9, 9}, Files.readAllBytes(existing.toPath()));

		String date = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date(existing.lastModified()));
		Cursor c = db.executeQuery("select LAST_DN_FILE_DATE, LAST_DN_FILE_TIME from CAMERA_ALARM_INFO where CAMERA_NAME = 'front'");
		c.moveToFirst();
		assertEquals(date, c.getString(0));
		assertTrue(c.getString(1).matches("\\d{6}"));
		assertEquals(c.getString(1), CameraRegistry.findCamera(MAC).getAlarmInfo().getLastDownloadTime());
		c.close();
	}
}
