package kr.co.zenvatia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import standin.camera.CameraStandIn;
import standin.vendor.VendorStandIn;

/**
 * Starts the program under Robolectric, its host: mvn -B -ntp test -Dtest=AppLauncher
 * It starts the stand-ins in stubs/ (the camera with the frames in stubs/frames, printing its
 * address for the camera add screen), then SplashActivity, lets the splash hand over to
 * MainActivity, writes a screenshot of each screen to target/screens and prints which activity
 * shows.
 * Its name keeps it out of the normal test run.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	static void screenshot(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens", activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Showing " + activity.getClass().getSimpleName() + " (screenshot " + file + ")");
	}

	@Test
	public void launch() throws Exception {
		VendorStandIn vendor = new VendorStandIn(new File("stubs/vendor"));
		vendor.start();
		System.out.println("Vendor stand-in on http://127.0.0.1:" + vendor.getHttpPort() + " and ftp port " + vendor.getFtpPort());
		File[] jpegs = new File("stubs/frames").listFiles((dir, name) -> name.endsWith(".jpg"));
		Arrays.sort(jpegs);
		List<byte[]> frames = new ArrayList<byte[]>();
		for (File jpeg : jpegs) {
			frames.add(Files.readAllBytes(jpeg.toPath()));
		}
		CameraStandIn camera = new CameraStandIn("admin", "admin", "00A0B1C2D3E4", "0", frames, null);
		camera.start();
		System.out.println("Camera stand-in: host " + CameraStandIn.HOST + ", port " + camera.getPort()
				+ ", user admin, password admin (add it with \"직접입력\")");
		try {
			Activity splash = TestApp.launch(SplashActivity.class, null).get();
			screenshot(splash);
			screenshot(TestApp.launch(MainActivity.class, TestApp.nextStartedActivity()).get());
		} finally {
			TestApp.stop();
			camera.stop();
			vendor.stop();
		}
	}
}
