/*
 * Runs the main screen's live view against CameraStandIn cameras and checks what the app draws,
 * plays, records and sends. Each camera is added through the camera add screen with the same user
 * and a password of special characters. Two Robolectric shadows replace the device parts:
 * DeviceSurfaceView gives each SurfaceView a DeviceSurface that remembers the description of the
 * last posted canvas, and DeviceSpeaker collects every sample written to an AudioTrack. Tests
 * build cameras with camera() and start and fill the main screen with watch(). They then poll with
 * TestApp.idleUntil, compare posted drawings with drawn(frame), and read the cameras' logins,
 * commands and audio. The @After method stops the app before the cameras and clears both audio
 * sources, whose state is static.
 */
package kr.co.zenvatia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import kr.co.zenvatia.db.DatabaseManager;
import kr.co.zenvatia.util.AppState;
import standin.camera.CameraStandIn;

/**
 * The live-view jobs of the main screen, each with cameras added on the add screen that point at
 * camera stand-ins. The device's display surface and speaker are the two shadows below.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {LiveViewTest.DeviceSurfaceView.class, LiveViewTest.DeviceSpeaker.class})
public class LiveViewTest {

	/** The device's side of a SurfaceView: a 640x480 surface whose lockCanvas waits for a frame slot. */
	@Implements(SurfaceView.class)
	public static class DeviceSurfaceView extends ShadowSurfaceView {
		/**
		 * One surface per SurfaceView shadow, so videoView.getHolder() always returns the same
		 * DeviceSurface that the tests create and read.
		 */
		private final DeviceSurface surface = new DeviceSurface();

		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return surface;
		}
	}

	/** Keeps what was last posted to the screen, as the drawing's description. */
	static class DeviceSurface implements SurfaceHolder {
		/**
		 * Copy-on-write, so callbacks may be added or removed while create() walks the list.
		 */
		final List<Callback> callbacks = new CopyOnWriteArrayList<Callback>();
		/**
		 * Written by whichever thread posts a canvas and read by the test thread, hence volatile.
		 * It starts empty, so no frame matches before the first post.
		 */
		volatile String posted = "";

		/** The window shows the view: the surface is created. */
		void create() {
			// Robolectric never creates the surface itself; the tests call this once the cameras
			// are added, and only then do the registered callbacks hear of it.
			for (Callback c : callbacks) {
				c.surfaceCreated(this);
			}
		}

		public void addCallback(Callback callback) { callbacks.add(callback); }
		public void removeCallback(Callback callback) { callbacks.remove(callback); }
		public boolean isCreating() { return false; }
		public void setType(int type) { }
		public void setFixedSize(int width, int height) { }
		public void setSizeFromLayout() { }
		public void setFormat(int format) { }
		public void setKeepScreenOn(boolean screenOn) { }
		public Canvas lockCanvas() { return lockCanvas(null); }
		/**
		 * Sleeps 30 ms before handing out a fresh 640x480 canvas, so a drawing loop posts at most
		 * about 33 canvases a second. An interrupt during the sleep is kept by setting the flag
		 * again.
		 */
		public Canvas lockCanvas(Rect dirty) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return new Canvas(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
		}
		/**
		 * The description is Robolectric's text log of what was drawn on the canvas, including
		 * drawn bitmaps; drawn(frame) is matched against it.
		 */
		public void unlockCanvasAndPost(Canvas canvas) { posted = shadowOf(canvas).getDescription(); }
		public Rect getSurfaceFrame() { return new Rect(0, 0, 640, 480); }
		/**
		 * No real Surface exists here, so callers get null.
		 */
		public Surface getSurface() { return null; }
	}

	/** The device's speaker: keeps the 16-bit samples written to any AudioTrack. */
	@Implements(AudioTrack.class)
	public static class DeviceSpeaker extends ShadowAudioTrack {
		/**
		 * Static because Robolectric makes one shadow per AudioTrack, while tests read one buffer
		 * for the whole test; clear() empties it after each test.
		 */
		private static short[] played = new short[0];

		@Implementation
		protected int native_write_short(short[] audio, int offset, int size, int format, boolean blocking) {
			// Locks the class, the same lock the static synchronized methods take, so a read never
			// sees a half-grown buffer.
			synchronized (DeviceSpeaker.class) {
				played = Arrays.copyOf(played, played.length + size);
				System.arraycopy(audio, offset, played, played.length - size, size);
			}
			return size;
		}

		/**
		 * Returns a copy, so callers can index it while more audio arrives.
		 */
		static synchronized short[] played() {
			return played.clone();
		}

		static synchronized void clear() {
			played = new short[0];
		}
	}

	private static final String USER = "admin";
	// The cameras are built with this same password, so a login only succeeds if its space and its
	// &, # and % characters reach the camera unchanged.
	private static final String PASSWORD = "se cr&t#%";

	// Every camera a test starts goes here so @After can stop it.
	private final List<CameraStandIn> cameras = new ArrayList<CameraStandIn>();

	@After
	public void stop() {
		TestApp.stop();
		for (CameraStandIn c : cameras) {
			c.stop();
		}
		DeviceSpeaker.clear();
		ShadowAudioRecord.clearSource();
	}

	// Reads stubs/frames/frameN.jpg; each camera built here serves one of these frames.
	private static byte[] frame(int n) throws Exception {
		return Files.readAllBytes(new File("stubs/frames/frame" + n + ".jpg").toPath());
	}

	/** 400 Hz at 8 kHz: 20 samples a period, so every 320-sample packet holds the same wave. */
	private static short[] tone(int samples) {
		short[] pcm = new short[samples];
		for (int i = 0; i < samples; i++) {
			// An amplitude of 6000 keeps the wave well inside the 16-bit range.
			pcm[i] = (short) (6000 * Math.sin(2 * Math.PI * i / 20));
		}
		return pcm;
	}

	/** Correlation of the last whole 320-sample packet of heard with one packet of the tone. */
	private static double likeTone(short[] heard) {
		short[] tone = tone(320);
		// The last whole packet starts at a multiple of 320. With 3530 samples, 3530 / 320 is 11,
		// so it covers samples 3200 to 3519. heard must hold at least 320 samples.
		int start = (heard.length / 320 - 1) * 320;
		double sum = 0, a = 0, b = 0;
		for (int i = 0; i < 320; i++) {
			sum += heard[start + i] * (double) tone[i];
			a += heard[start + i] * (double) heard[start + i];
			b += tone[i] * (double) tone[i];
		}
		// Normalised so loudness does not matter: 1 for the same wave in phase, near 0 for an
		// unrelated signal, and -1 for the inverted wave.
		return sum / Math.sqrt(a * b);
	}

	private CameraStandIn camera(String mac, String flip, int frame) throws Exception {
		// Each camera serves one still frame and one second of tone (8000 samples at 8 kHz) with
		// the shared login.
		CameraStandIn c = new CameraStandIn(USER, PASSWORD, mac, flip, Arrays.asList(frame(frame)), tone(8000));
		c.start();
		cameras.add(c);
		return c;
	}

	private static ActivityController<MainActivity> startMain() {
		return TestApp.start(false);
	}

	/** Adds a camera on the add screen, as a user does, while the main screen waits behind it. */
	private static void addCamera(ActivityController<MainActivity> main, String name, CameraStandIn c) {
		// Main is paused and resumed around the add screen, as when a user leaves the main screen
		// and returns; the add screen is finished right after saving.
		main.pause();
		CameraAddActivity add = TestApp.launch(CameraAddActivity.class,
				new Intent(main.get(), CameraAddActivity.class)).get();
		((EditText) add.findViewById(R.id.editCameraAddCameraName)).setText(name);
		((EditText) add.findViewById(R.id.editCameraAddURL)).setText(CameraStandIn.HOST);
		((EditText) add.findViewById(R.id.editCameraAddPort)).setText(String.valueOf(c.getPort()));
		((EditText) add.findViewById(R.id.editCameraAddID)).setText(USER);
		((EditText) add.findViewById(R.id.editCameraAddPassword)).setText(PASSWORD);
		add.findViewById(R.id.btnCameraAddSave).performClick();
		add.finish();
		main.resume();
	}

	/** The main screen showing its surface, with the given cameras added in order. */
	private static ActivityController<MainActivity> watch(String[] names, CameraStandIn... cams) {
		ActivityController<MainActivity> main = startMain();
		for (int i = 0; i < cams.length; i++) {
			addCamera(main, names[i], cams[i]);
		}
		// The surface is created only after every camera is stored, so the surface callbacks fire
		// with all cameras already in the database.
		surface(main).create();
		return main;
	}

	private static DeviceSurface surface(ActivityController<MainActivity> main) {
		// Through the shadow, this is the DeviceSurface held for the main screen's video view.
		return (DeviceSurface) main.get().videoView.getHolder();
	}

	/** What the screen shows when a camera's frame is drawn. */
	private static String drawn(int frame) throws Exception {
		byte[] jpeg = frame(frame);
		// Decoding the same JPEG gives the bitmap description that appears in a posted canvas when
		// that frame is drawn.
		return shadowOf(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length)).getDescription();
	}

	static void waitForFrame(ActivityController<MainActivity> main, int frame) throws Exception {
		String expected = drawn(frame);
		// Polls the last posted drawing for up to 20 seconds while idling the app.
		TestApp.idleUntil(() -> surface(main).posted.contains(expected), 20000);
	}

	private static String cameraColumn(String name, String column) {
		// Reads one CAMERA_INFO column of the named camera as a string.
		return TestApp.value("select " + column + " from CAMERA_INFO where CAMERA_NAME = '" + name + "'");
	}

	private static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes the connectivity manager report an active, connected network of the given type,
		// such as ConnectivityManager.TYPE_WIFI or TYPE_MOBILE.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// A one-point event at (20, 20) whose down time equals its event time; it is recycled
		// after dispatch.
		MotionEvent e = MotionEvent.obtain(now, now, action, 20, 20, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	private static void idleFor(long millis) {
		// Waits wall-clock time while the app keeps idling. The timeout is 5 seconds longer than
		// the wait, so the condition ends it rather than the timeout.
		long end = System.currentTimeMillis() + millis;
		TestApp.idleUntil(() -> System.currentTimeMillis() >= end, millis + 5000);
	}

	@Test
	public void addingACameraStoresItsMacIdAndFlip() throws Exception {
		// Flip "2" is the rotation the camera reports. The MAC id is stored after the add, so the
		// test polls for it.
		CameraStandIn front = camera("00A0B1C2D3E4", "2", 1);
		addCamera(startMain(), "front", front);
		TestApp.idleUntil(() -> "00A0B1C2D3E4".equals(cameraColumn("front", "MAC_ID")), 10000);

		// The flip is read when the app starts.
		TestApp.stop();
		// A fresh start reads the flip from the camera and stores it as ROTATION.
		startMain();
		TestApp.idleUntil(() -> "2".equals(cameraColumn("front", "ROTATION")), 10000);
	}

	/** Waits until a drawing made after now shows each of the frames. */
	private static void waitForFrames(ActivityController<MainActivity> main, int... frames) throws Exception {
		// Clearing posted means only drawings made after this call can match; each frame is then
		// awaited in turn in the latest drawing.
		surface(main).posted = "";
		for (int frame : frames) {
			waitForFrame(main, frame);
		}
	}

	@Test
	public void liveViewShowsTheCameraAloneTheGroupInFourCellsAndAllInNine() throws Exception {
		CameraStandIn front = camera("00A0B1C2D3E4", "0", 1);
		CameraStandIn back = camera("00A0B1C2D3E5", "0", 2);
		CameraStandIn side = camera("00A0B1C2D3E6", "0", 3);
		ActivityController<MainActivity> main = watch(new String[] {"front", "back", "side"}, front, back, side);
		// Single view shows only the first camera saved: frame 1 is drawn and frame 2 is not.
		waitForFrame(main, 1);
		assertFalse(surface(main).posted.contains(drawn(2)));
		// The split button cycles from single view to four cells, to nine cells and back to
		// single, as the steps below show.
		View split = main.get().findViewById(R.id.btnMainSplitView);

		split.performClick();                  // 4 cells: group 1 holds all three
		waitForFrames(main, 1, 2, 3);
		main.get().findViewById(R.id.btnMainBrightmgmt).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();   // reads the cameras again
		waitForFrames(main, 1, 2, 3);
		split.performClick();                  // 9 cells
		waitForFrames(main, 1, 2, 3);
		split.performClick();                  // the first camera alone again
		waitForFrames(main, 1);
		// Back in single view, the second camera's frame must stop appearing in new drawings.
		assertFalse(surface(main).posted.contains(drawn(2)));
	}

	/** In single view, picks the camera at position in the list popup the faint icon opens. */
	static void pick(ActivityController<MainActivity> main, int position) {
		// A tap (down, then up) on the video view opens the camera list popup; the test waits up
		// to 5 seconds for it.
		touch(main.get().videoView, MotionEvent.ACTION_DOWN);
		touch(main.get().videoView, MotionEvent.ACTION_UP);
		TestApp.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000);
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listCameraListPopup);
		// The row view is built from the adapter because the popup's list is not laid out here.
		// position is the camera's place in that list.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void pickingACameraInTheListShowsIt() throws Exception {
		CameraStandIn front = camera("00A0B1C2D3E4", "0", 1);
		CameraStandIn back = camera("00A0B1C2D3E5", "0", 2);
		ActivityController<MainActivity> main = watch(new String[] {"front", "back"}, front, back);
		waitForFrame(main, 1);

		// Position 1 is back, the second camera added.
		pick(main, 1);

		waitForFrame(main, 2);
		// The newest drawing shows only back, so front was replaced rather than joined.
		assertFalse(surface(main).posted.contains(drawn(1)));

		// A user name longer than the login packet's 13 bytes is cut to fit, and the camera refuses it.
		AppState.getDatabaseManager().executeStatement("insert into CAMERA_INFO(CAMERA_NAME, URL1, URL2, PORT, LOGIN_ID, LOGIN_PWD) "
				+ "values ('long', '" + CameraStandIn.HOST + "', '직접입력', '" + front.getPort() + "', 'administrator14', 'pw')");
		AppState.getDatabaseManager().executeStatement("insert into CAMERA_ALARM_INFO(CAMERA_NAME) values ('long')");
		AppState.getDatabaseManager().executeStatement("insert into CAMERA_GROUP(GROUP_ID, CAMERA_NAME) values ('1', 'long')");
		main.get().findViewById(R.id.btnMainSplitView).performClick();     // 4 cells: group 1
		// 'long' is written straight into the three tables and points at front's port. Once split
		// view tries it, front counts exactly one refused login.
		TestApp.idleUntil(() -> front.getLoginFailures() == 1, 10000);
	}

	@Test
	public void streamErrorsReconnectTheShownCameraInItsSlot() throws Exception {
		CameraStandIn front = camera("00A0B1C2D3E4", "0", 1);
		CameraStandIn back = camera("00A0B1C2D3E5", "0", 2);
		ActivityController<MainActivity> main = watch(new String[] {"front", "back"}, front, back);
		pick(main, 1);
		waitForFrame(main, 2);
		// channels holds one thread per slot; back, shown after the pick, uses slot 1.
		Thread first = MainActivity.channels[1];

		// back sends 110 bad packets. The app must then log in again, so the wait below expects a
		// second login and a new thread in slot 1.
		back.sendBadPackets(110);

		TestApp.idleUntil(() -> back.getLoginCount() == 2 && MainActivity.channels[1] != null
				&& MainActivity.channels[1] != first, 20000);
		// Slot 0 stays empty because only the shown camera is reconnected, and the old thread must
		// end within 5 seconds.
		assertNull(MainActivity.channels[0]);
		first.join(5000);
		assertFalse(first.isAlive());
	}

	@Test
	public void holdingADirectionButtonMovesTheCameraAsItsFlipImplies() throws Exception {
		CameraStandIn front = camera("00A0B1C2D3E4", "1", 1);       // upside down
		addCamera(startMain(), "front", front);
		TestApp.stop();
		ActivityController<MainActivity> main = startMain();
		// The app was restarted so that it reads the flip again; the test polls until it is stored
		// in ROTATION.
		TestApp.idleUntil(() -> "1".equals(cameraColumn("front", "ROTATION")), 10000);
		shadowOf(Looper.getMainLooper()).idle();   // the rotation task hands on its answer

		View up = main.get().findViewById(R.id.btnMainUp);
		touch(up, MotionEvent.ACTION_DOWN);
		// Holding up sends decoder commands while pressed; the first one is checked after release.
		TestApp.idleUntil(() -> !front.getDecoderCommands().isEmpty(), 10000);
		touch(up, MotionEvent.ACTION_UP);

		assertEquals(Integer.valueOf(2), front.getDecoderCommands().get(0));   // down, seen upright
	}

	@Test
	public void snapshotSavesTheShownFrame() throws Exception {
		CameraStandIn front = camera("00A0B1C2D3E4", "0", 1);
		ActivityController<MainActivity> main = watch(new String[] {"front"}, front);
		waitForFrame(main, 1);

		main.get().findViewById(R.id.btnMainSnapshot).performClick();

		TestApp.idleUntil(() -> "스냅샷 이미지가 저장 되었습니다.".equals(ShadowToast.getTextOfLatestToast()), 10000);
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Netvue")
				.listFiles((dir, name) -> name.startsWith("front_") && name.endsWith(".jpg"));
		// Exactly one snapshot file, named after the camera, lands in Netvue.
		assertEquals(1, saved.length);
		byte[] jpeg = Files.readAllBytes(saved[0].toPath());
		// Every JPEG file starts with 0xFF 0xD8.
		assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
		Bitmap shot = BitmapFactory.decodeFile(saved[0].getPath());
		// The saved image is 320x240, not the size of the 640x480 surface.
		assertEquals(320, shot.getWidth());
		assertEquals(240, shot.getHeight());
	}

	@Test
	public void withoutACameraTheButtonsAskToChooseOne() throws Exception {
		ActivityController<MainActivity> main = startMain();
		// With no camera stored, each of these buttons shows the choose-a-camera toast; the toast
		// is reset each time, so every button must raise its own.
		int[] buttons = {R.id.btnMainSnapshot, R.id.tbtnMainVideo, R.id.tbtnMainSpeaker, R.id.tbtnMainMic,
				R.id.btnMainBrightmgmt};
		for (int id : buttons) {
			ShadowToast.reset();
			main.get().findViewById(id).performClick();
			assertEquals("카메라를 먼저 선택 하시기 바랍니다.", ShadowToast.getTextOfLatestToast());
		}
		// None of the refused presses sets a job flag.
		assertEquals(0, main.get().getActiveFlags());

		addCamera(main, "front", camera("00A0B1C2D3E4", "0", 1));   // the snapshot press is not kept
		surface(main).create();
		waitForFrame(main, 1);
		// Once a camera shows, no snapshot file exists, so the earlier refused press was not
		// replayed.
		assertArrayEquals(new String[0], new File(Environment.getExternalStorageDirectory(), "Netvue")
				.list((dir, name) -> name.endsWith(".jpg")));
	}

	@Test
	public void videoToggleAsksOnMobileDataAndRecordsTheStreamOnWifi() throws Exception {
		CameraStandIn front = camera("00A0B1C2D3E4", "0", 1);
		ActivityController<MainActivity> main = watch(new String[] {"front"}, front);
		waitForFrame(main, 1);
		View video = main.get().findViewById(R.id.tbtnMainVideo);

		// On mobile data the video toggle shows a warning first. Its negative button closes it
		// without starting a stream thread.
		network(ConnectivityManager.TYPE_MOBILE);
		video.performClick();                   // a warning first
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(warning.isShowing());
		assertEquals("네트워크 상태 확인", shadowOf(warning).getTitle());
		warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(warning.isShowing());
		assertNull(main.get().streamThread);

		network(ConnectivityManager.TYPE_WIFI);
		video.performClick();
		// On Wi-Fi recording starts at once, and the camera's frame rate code moves to 150. The
		// file must then grow past 30000 bytes within 30 seconds.
		TestApp.idleUntil(() -> front.getFrameRateCode() == 150, 10000);   // "1 fps" while recording
		File dir = new File(Environment.getExternalStorageDirectory(), "Netvue/Video");
		TestApp.idleUntil(() -> {
			File[] avi = dir.listFiles((d, name) -> name.startsWith("front_") && name.endsWith(".avi"));
			return avi != null && avi.length == 1 && avi[0].length() > 30000;
		}, 30000);
		// The second press stops recording: the thread ends and the frame rate code returns to 60.
		video.performClick();
		TestApp.idleUntil(() -> !main.get().streamThread.isAlive(), 10000);

		assertEquals(60, front.getFrameRateCode());
		byte[] avi = Files.readAllBytes(dir.listFiles((d, name) -> name.endsWith(".avi"))[0].toPath());
		// An AVI file is a RIFF file: "RIFF" at bytes 0 to 3, a size at 4 to 7, then "AVI " at 8
		// to 11.
		assertArrayEquals("RIFF".getBytes(), Arrays.copyOfRange(avi, 0, 4));
		assertArrayEquals("AVI ".getBytes(), Arrays.copyOfRange(avi, 8, 12));
	}

	@Test
	public void speakerPlaysEveryPacketOfTheCamerasAudio() throws Exception {
		// ramp[i] is i - 16000, running from -16000 to 15999, so each played sample shows which
		// input sample it came from.
		short[] ramp = new short[32000];       // rises by 320 a packet
		for (int i = 0; i < ramp.length; i++) {
			ramp[i] = (short) (i - 16000);
		}
		CameraStandIn front = new CameraStandIn(USER, PASSWORD, "00A0B1C2D3E4", "0", Arrays.asList(frame(1)), ramp);
		front.start();
		cameras.add(front);
		ActivityController<MainActivity> main = watch(new String[] {"front"}, front);
		waitForFrame(main, 1);
		View speaker = main.get().findViewById(R.id.tbtnMainSpeaker);

		speaker.performClick();
		// 3200 samples are ten 320-sample packets.
		TestApp.idleUntil(() -> DeviceSpeaker.played().length >= 3200, 10000);
		main.get().findViewById(R.id.tbtnMainMic).performClick();          // excluded: the speaker goes on
		main.get().findViewById(R.id.btnMainSplitView).performClick();     // refused while the speaker is on
		assertEquals("현재  [스피커]  작업 중 입니다. 작업 종료 후 화면 변경 선택 하시기 바랍니다.", ShadowToast.getTextOfLatestToast());
		// The refused split leaves the split count at 1.
		assertEquals(1, AppState.getConfigInfo().getSplitCount());
		int heard = DeviceSpeaker.played().length;
		// Another ten packets must play after the refused presses.
		TestApp.idleUntil(() -> DeviceSpeaker.played().length >= heard + 3200, 10000);
		speaker.performClick();

		TestApp.idleUntil(() -> !front.isAudioOn(), 5000);
		short[] played = DeviceSpeaker.played();
		// Checks the last sample of each 320-sample packet against the ramp at the same index,
		// within 64. For example, played[319] must be near -15681 and played[639] near -15361. A
		// lost or repeated packet would shift later samples by 320 and fail.
		for (int end = 319; end < played.length; end += 320) {
			assertEquals(ramp[end], played[end], 64);
		}
	}

	@Test
	public void micSendsTalkBackTheCameraHears() throws Exception {
		short[] tone = tone(320);
		// Every read fills the buffer from tone[0] onward. The wave repeats every 20 samples, so
		// reads of any multiple of 20 samples continue it without a jump.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) {
					audio[offset + i] = tone[i % 320];
				}
				return size;
			}
		});
		CameraStandIn front = camera("00A0B1C2D3E4", "0", 1);
		ActivityController<MainActivity> main = watch(new String[] {"front"}, front);
		waitForFrame(main, 1);
		View mic = main.get().findViewById(R.id.tbtnMainMic);

		mic.performClick();
		// The camera collects the talk-back samples; ten packets' worth are awaited.
		TestApp.idleUntil(() -> front.getTalkback().length >= 3200, 10000);
		main.get().findViewById(R.id.tbtnMainSpeaker).performClick();      // excluded: the mic goes on
		int heard = front.getTalkback().length;
		TestApp.idleUntil(() -> front.getTalkback().length >= heard + 3200, 10000);
		// The speaker press during talk-back left the camera's audio off.
		assertFalse(front.isAudioOn());
		mic.performClick();

		TestApp.idleUntil(() -> !front.isTalkOn(), 5000);
		// A value above 0.9 means the last whole packet the camera heard matches the tone.
		assertTrue(likeTone(front.getTalkback()) > 0.9);
	}

	@Test
	public void brightnessIsSentWhileDraggingAndStoredOnClose() throws Exception {
		CameraStandIn front = camera("00A0B1C2D3E4", "0", 1);
		ActivityController<MainActivity> main = watch(new String[] {"front"}, front);
		waitForFrame(main, 1);
		// Control 1 carries brightness; 128 is the stored value the app sends when it connects.
		assertEquals("128", front.getCameraControl(1));       // the stored value, sent on connect

		main.get().findViewById(R.id.btnMainBrightmgmt).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		SeekBar bright = (SeekBar) popup.getContentView().findViewById(R.id.seekBrightnessPopupBright);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bright).getOnSeekBarChangeListener();
		// Starts, changes and stops tracking as a drag would; the camera must then receive 200.
		drag.onStartTrackingTouch(bright);
		bright.setProgress(200);
		drag.onStopTrackingTouch(bright);
		TestApp.idleUntil(() -> "200".equals(front.getCameraControl(1)), 10000);
		// Closing the popup stores 200 in the camera's BRIGHTNESS column.
		popup.dismiss();

		assertEquals("200", cameraColumn("front", "BRIGHTNESS"));
	}

	@Test
	public void wifiOnlyWithoutWifiWarnsAndConnectsNothing() throws Exception {
		// The setting is written before the app starts, through a DatabaseManager opened and
		// closed here, so the app starts with NETWORK_USE set to WiFi.
		DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
		db.openDatabase();
		db.executeStatement("update CONFIG_INFO set NETWORK_USE = 'WiFi'");
		db.closeDatabase();
		network(ConnectivityManager.TYPE_MOBILE);
		CameraStandIn front = camera("00A0B1C2D3E4", "0", 1);
		ActivityController<MainActivity> main = startMain();
		addCamera(main, "front", front);
		// Waits 1.5 seconds of wall time, in which the app could have connected.
		idleFor(1500);

		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(warning.isShowing());
		assertTrue(shadowOf(warning).getMessage().toString().startsWith("WiFi가 사용 가능하지 않습니다."));
		assertEquals(0, front.getLoginCount());
		// All nine channel slots stay empty, matching the camera having seen no login.
		assertArrayEquals(new Object[9], MainActivity.channels);
	}
}
