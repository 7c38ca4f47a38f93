/*
 * Drives the app through Robolectric to check three screens. The title-menu settings dialog must
 * write the auto-exit minutes and the network choice into CONFIG_INFO and AppState. Each
 * settings-screen button must start its page, and the four web pages must load their addresses.
 * WebViewActivity must draw an MJPEG stream served by a CameraStandIn onto a SurfaceView. The
 * viewer test installs ShadowFrameSurfaceView so that the view's holder is a FrameSurface, which
 * records where frames land and how many are posted.
 */
package kr.co.zenvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import kr.co.zenvatia.util.AppState;
import standin.camera.CameraStandIn;

/** The program settings dialog, the settings screen's pages and the MJPEG viewer. */
@RunWith(AppTestRunner.class)
public class SettingsScreensTest {

	/**
	 * Set only by the MJPEG test; stop() shuts it down when non-null so its server does not
	 * outlive the test.
	 */
	private CameraStandIn camera;
	/**
	 * The holder the viewer draws on, kept so stop() can report it destroyed.
	 */
	private FrameSurface surface;

	@After
	public void stop() {
		// Tells each callback on the surface that it is destroyed before TestApp.stop ends the
		// activities and resets AppState; the camera is stopped last.
		if (surface != null) {
			for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
				callback.surfaceDestroyed(surface);
			}
		}
		TestApp.stop();
		if (camera != null) {
			camera.stop();
		}
	}

	/** The settings dialog, item 4 of the main screen's title menu. */
	private static AlertDialog openSettings(MainActivity main, String minutes) {
		// Opens the title menu popup and clicks its list; the dialog this shows is taken as the
		// latest AlertDialog, and only the minutes field is filled, without pressing a button.
		main.findViewById(R.id.btnMainTitleMenu).performClick();
		ListView menu = (ListView) main.mainMenuPopup.getContentView().findViewById(R.id.listMainMenuPopup);
		// The clicked view is null; position and row id are both 4, which is the fifth row
		// counting from zero.
		menu.performItemClick(null, 4, 4);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editConfigAppClosePopupExit)).setText(minutes);
		return dialog;
	}

	/**
	 * Idling the main looper after the click lets posted work run, such as showing an error
	 * dialog, before the caller inspects state.
	 */
	private static void press(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the value straight from the database, so the test checks what was stored and not only
	 * what AppState holds.
	 */
	private static String lifeTime() {
		return TestApp.value("select LIFE_TIME from CONFIG_INFO");
	}

	@Test
	public void settingsDialogStoresAutoExitMinutesAndNetworkUse() {
		MainActivity main = TestApp.start();
		AlertDialog dialog = openSettings(main, "15");
		((RadioGroup) dialog.findViewById(R.id.radioConfigAppCloseNetworkGroup)).check(R.id.radioConfgiAppCloseNetworkWifi);
		press(dialog);

		assertFalse(dialog.isShowing());
		assertEquals("15", lifeTime());
		assertEquals(15, AppState.getConfigInfo().getLifeTime());
		assertEquals("WiFi", AppState.getConfigInfo().getNetworkType());

		// 0 and 61 lie just outside 1 to 60, and the eleven-digit value exceeds Integer.MAX_VALUE
		// (2147483647), so all three must end at the same error dialog.
		for (String wrong : new String[] {"0", "61", "99999999999"}) {
			press(openSettings(main, wrong));
			// Pressing OK on the settings dialog shows this new AlertDialog; press(error) then
			// dismisses it.
			AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("숫자 입력 오류", shadowOf(error).getTitle());
			assertEquals("입력 하신 자동종료 설정 시간은 유효하지 않습니다. 유효한 값은 1 ~ 60 입니다.", shadowOf(error).getMessage());
			press(error);
			assertFalse(error.isShowing());
		}
		// After three rejected inputs, the earlier 15 survives in both the database and AppState.
		assertEquals("15", lifeTime());
		assertEquals(15, AppState.getConfigInfo().getLifeTime());
	}

	@Test
	public void settingsButtonsOpenTheirPagesAndTheWebPagesLoadTheirAddresses() {
		MainActivity main = TestApp.start();
		main.findViewById(R.id.btnMainConfig).performClick();
		ConfigActivity config = TestApp.launch(ConfigActivity.class, TestApp.nextStartedActivity()).get();
		// buttons and pages are parallel arrays: button i must start pages[i]. webViews and
		// addresses cover only the last four pages and are indexed by i - 4.
		int[] buttons = {R.id.btnConfigAS, R.id.btnConfigBuy, R.id.btnConfigSupport, R.id.btnConfigUpgrade,
				R.id.btnConfigNotify, R.id.btnConfigFAQ, R.id.btnConfigManual, R.id.btnConfigHomepage};
		Class<?>[] pages = {ConfigAsContentsActivity.class, ConfigBuyContentsActivity.class, ConfigSupportContentsActivity.class,
				ConfigUpgradeContentsActivity.class, ConfigNotifyContentsActivity.class, ConfigFAQContentsActivity.class,
				ConfigManualContentsActivity.class, ConfigHomepageContentsActivity.class};
		int[] webViews = {R.id.webConfigNotifyContents, R.id.webConfigFAQContents, R.id.webConfigManualContents,
				R.id.webConfigHomepageContents};
		String[] addresses = {"https://www.vendor.example/community/notice", "https://www.camvendor.example/service/faq",
				"https://www.vendor.example/service/download2", "https://www.vendor.example"};
		for (int i = 0; i < buttons.length; i++) {
			config.findViewById(buttons[i]).performClick();
			Intent page = TestApp.nextStartedActivity();
			assertEquals(pages[i].getName(), page.getComponent().getClassName());
			// For example, i = 5 launches ConfigFAQContentsActivity and checks webViews[1] against
			// addresses[1]; for the first four pages only the started intent's class is checked.
			if (i >= 4) {
				Activity shown = TestApp.launch(pages[i].asSubclass(Activity.class), page).get();
				assertEquals(addresses[i - 4], shadowOf((WebView) shown.findViewById(webViews[i - 4])).getLastLoadedUrl());
			}
		}
		// The title bar's cancel button finishes ConfigActivity.
		config.findViewById(R.id.btnConfigTitleCancel).performClick();
		assertTrue(config.isFinishing());
	}

	/**
	 * The device's surface for a SurfaceView (Robolectric's holder gives no canvas): it hands out
	 * canvases, keeps where the last frame was drawn and counts the posted frames.
	 */
	public static class FrameSurface extends ShadowSurfaceView.FakeSurfaceHolder {
		/**
		 * Incremented on each post by the drawing thread and read by the test thread, hence
		 * atomic.
		 */
		final AtomicInteger posted = new AtomicInteger();
		/**
		 * Volatile because the drawing thread writes these fields and the test thread reads them.
		 */
		volatile Rect frameRect;
		volatile Rect drawnAt;

		@Override
		public Canvas lockCanvas() {
			// Each lock gets a fresh 450x300 bitmap, the same size given to surfaceChanged; only
			// drawBitmap is overridden, so other drawing reaches the bitmap unrecorded.
			return new Canvas(Bitmap.createBitmap(450, 300, Bitmap.Config.ARGB_8888)) {
				@Override
				public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
					// frameRect records the whole bitmap's size, not src; dst is copied so later
					// changes to the caller's Rect do not alter what was recorded.
					frameRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
					drawnAt = new Rect(dst);
				}
			};
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// Only counts the post; the canvas contents are discarded.
			posted.incrementAndGet();
		}
	}

	/**
	 * Each shadowed SurfaceView gets its own FrameSurface, and getHolder returns that same one, so
	 * the test can cast view.getHolder() to FrameSurface.
	 */
	@Implements(SurfaceView.class)
	public static class ShadowFrameSurfaceView extends ShadowSurfaceView {
		private final FrameSurface holder = new FrameSurface();

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	@Test
	@Config(shadows = ShadowFrameSurfaceView.class)
	public void mjpegViewerDrawsTheStandInsStream() throws Exception {
		byte[] frame = Files.readAllBytes(Paths.get("stubs/frames/frame1.jpg"));
		// The user and password match those carried in the URL below; the frame list holds the
		// single JPEG read above.
		camera = new CameraStandIn("admin", "pw", "AABBCCDDEEFF", "0", List.of(frame), null);
		camera.start();
		// The port is the one the camera was given when it started.
		String url = "http://127.0.0.1:" + camera.getPort() + "/videostream.cgi?user=admin&pwd=pw&resolution=8";
		// The viewer reads its stream address from the "Stream URL" extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("Stream URL", url);
		WebViewActivity viewer = TestApp.launch(WebViewActivity.class, intent).get();

		SurfaceView view = (SurfaceView) ((ViewGroup) viewer.findViewById(R.id.layout001)).getChildAt(0);
		surface = (FrameSurface) view.getHolder();
		// Robolectric creates no surface, so the test fires surfaceCreated and surfaceChanged
		// itself, at 450x300 to match lockCanvas.
		for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
			callback.surfaceCreated(surface);
			callback.surfaceChanged(surface, 0, 450, 300);
		}
		// Steps the main looper until three frames are posted, failing after 15 seconds.
		TestApp.idleUntil(() -> surface.posted.get() >= 3, 15000);

		// The stand-in's 320x240 frames, scaled to fit the 450x300 view.
		assertEquals(new Rect(0, 0, 320, 240), surface.frameRect);
		// Scale is min(450/320, 300/240) = 1.25, so 320x240 becomes 400x300; centring gives (450 -
		// 400) / 2 = 25, so left 25 and right 425.
		assertEquals(new Rect(25, 0, 425, 300), surface.drawnAt);

		// When the stream ends, drawing stops.
		camera.stop();
		// After a second for drawing to wind down, the count is sampled; it must not change over
		// the next 500 ms.
		Thread.sleep(1000);
		int posted = surface.posted.get();
		Thread.sleep(500);
		assertEquals(posted, surface.posted.get());
	}
}
