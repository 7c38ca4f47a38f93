/*
 * Robolectric tests of the stored-media screens: the per-camera media list, its photo and video
 * lists, and the video player. Before each test a CameraStandIn serving one JPEG frame is started,
 * and two cameras are registered through the real main, camera list and add screens, so later
 * screens read rows the app wrote itself. Screens are reached in a fixed order of calls: click a
 * button, take the recorded intent with TestApp.nextStartedActivity, then launch it. Photos come
 * from live snapshots; recordings are files written directly under external storage.
 */
package kr.co.zenvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import standin.camera.CameraStandIn;

/** The media list, the photo and video lists, and the player. */
@RunWith(AppTestRunner.class)
public class MediaScreensTest {

	/**
	 * The camera server both registered cameras point at. It is started in start and stopped in
	 * stop after the app.
	 */
	private CameraStandIn camera;
	/**
	 * Kept so tests can pause and resume the main screen; main is the activity it controls.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	/** Two cameras, "front" and "front2", added on the add screen; both watch one camera stand-in. */
	@Before
	public void start() throws Exception {
		// The login and MAC here match what the add screen is filled with below. The frame list
		// holds one JPEG, so every frame served is the same picture.
		camera = new CameraStandIn("admin", "pw", "AABBCCDDEEFF", "0",
				Arrays.asList(Files.readAllBytes(Paths.get("stubs/frames/frame1.jpg"))), null);
		camera.start();
		controller = TestApp.start(false);
		main = controller.get();
		main.findViewById(R.id.btnMainCameraMgmt).performClick();
		CameraListActivity cameraList = TestApp.launch(CameraListActivity.class, TestApp.nextStartedActivity()).get();
		cameraList.findViewById(R.id.btnCameraListTitleAdd).performClick();
		CameraAddActivity add = TestApp.launch(CameraAddActivity.class, TestApp.nextStartedActivity()).get();
		// Both cameras are saved in turn from one add screen with the same address, port and
		// login, so they differ only by name. The media tests rely on that to show that lists are
		// filtered by camera name. The port is read from the running camera, so camera.start must
		// come first.
		for (String name : new String[] {"front", "front2"}) {
			((EditText) add.findViewById(R.id.editCameraAddCameraName)).setText(name);
			((EditText) add.findViewById(R.id.editCameraAddURL)).setText("127.0.0.1");
			((EditText) add.findViewById(R.id.editCameraAddPort)).setText(String.valueOf(camera.getPort()));
			((EditText) add.findViewById(R.id.editCameraAddID)).setText("admin");
			((EditText) add.findViewById(R.id.editCameraAddPassword)).setText("pw");
			add.findViewById(R.id.btnCameraAddSave).performClick();
		}
	}

	@After
	public void stop() {
		TestApp.stop();
		camera.stop();
	}

	/**
	 * Looks up a ListView and has Robolectric build its row views so that getChildAt has rows to
	 * return. Every row lookup below goes through this.
	 */
	private static ListView rows(Activity activity, int id) {
		ListView rows = (ListView) activity.findViewById(id);
		shadowOf(rows).populateItems();
		return rows;
	}

	/** Opens the media list with the main screen's button and presses a row's button. */
	private Intent pressMediaRow(int row, int button) {
		main.findViewById(R.id.btnMainAVView).performClick();
		AVListActivity media = TestApp.launch(AVListActivity.class, TestApp.nextStartedActivity()).get();
		// Row 0 is "front" and row 1 is "front2", the order they were added in. The returned
		// intent is whatever the row button started.
		rows(media, R.id.listAVList).getChildAt(row).findViewById(button).performClick();
		return TestApp.nextStartedActivity();
	}

	/** A recording of the camera as the recorder names it: Netvue/Video/<name>_<date>_<time>.avi. */
	private static File recording(String name) throws Exception {
		// The name follows the name_date_time.avi pattern the lists filter on. The content is four
		// RIFF bytes, so the file exists but is not a playable video.
		File video = new File(Environment.getExternalStorageDirectory(), "Netvue/Video/" + name + "_20250101_120000.avi");
		// Creates Netvue/Video if it is missing, because Files.write does not create parent
		// directories.
		video.getParentFile().mkdirs();
		Files.write(video.toPath(), new byte[] {'R', 'I', 'F', 'F'});
		return video;
	}

	@Test
	public void mediaListHasOneRowPerCameraOpeningItsLists() {
		main.findViewById(R.id.btnMainAVView).performClick();
		AVListActivity media = TestApp.launch(AVListActivity.class, TestApp.nextStartedActivity()).get();
		ListView list = rows(media, R.id.listAVList);
		// One row for each registered camera.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("front2", ((TextView) list.getChildAt(1).findViewById(R.id.textAVListViewCameraName)).getText().toString());

		// Each row button must start its list with that row's camera name in the CameraName extra:
		// the video button of row 1 gives front2, and the image button of row 0 gives front.
		list.getChildAt(1).findViewById(R.id.btnAVListVideo).performClick();
		Intent videos = TestApp.nextStartedActivity();
		assertEquals(VideoListActivity.class.getName(), videos.getComponent().getClassName());
		assertEquals("front2", videos.getStringExtra("CameraName"));
		list.getChildAt(0).findViewById(R.id.btnAVListImage).performClick();
		Intent images = TestApp.nextStartedActivity();
		assertEquals(ImageListActivity.class.getName(), images.getComponent().getClassName());
		assertEquals("front", images.getStringExtra("CameraName"));
	}

	private void snapshot() {
		// Clears earlier toasts so the wait matches only the save message from this snapshot. The
		// wait lasts up to 10000 ms.
		ShadowToast.reset();
		main.findViewById(R.id.btnMainSnapshot).performClick();
		TestApp.idleUntil(() -> "스냅샷 이미지가 저장 되었습니다.".equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	@Test
	@Config(shadows = LiveViewTest.DeviceSurfaceView.class)
	public void photoListsShowEachCamerasOwnSnapshotAndDeleteIt() throws Exception {
		controller.pause().resume();                 // back on the main screen, which shows "front"
		((LiveViewTest.DeviceSurface) main.videoView.getHolder()).create();
		// A frame from the camera must arrive before the first snapshot so there is an image to
		// save.
		LiveViewTest.waitForFrame(controller, 1);
		snapshot();
		LiveViewTest.pick(controller, 1);            // "front2"
		snapshot();
		// Only names starting with front_ are counted; front2's snapshot starts with front2_.
		// Exactly one match therefore shows that each snapshot is named after its own camera.
		File[] written = new File(Environment.getExternalStorageDirectory(), "Netvue").listFiles((dir, n) -> n.startsWith("front_"));
		assertEquals(1, written.length);

		// Row 1 (front2) also lists exactly one photo, its own, even though front is a prefix of
		// front2.
		ImageListActivity other = TestApp.launch(ImageListActivity.class, pressMediaRow(1, R.id.btnAVListImage)).get();
		assertEquals(1, rows(other, R.id.listImageList).getAdapter().getCount());
		ImageListActivity photos = TestApp.launch(ImageListActivity.class, pressMediaRow(0, R.id.btnAVListImage)).get();
		ListView list = rows(photos, R.id.listImageList);
		assertEquals(1, list.getAdapter().getCount());

		// The row's view button opens an alert titled with the file name.
		list.getChildAt(0).findViewById(R.id.btnImageListViewView).performClick();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(written[0].getName(), shadowOf(shown).getTitle());
		assertTrue(shown.isShowing());

		// Checking the row and then pressing delete removes the file, finishes this screen and
		// starts a new list for the same camera, as the CameraName extra shows.
		list.getChildAt(0).findViewById(R.id.chkImageListViewCheck).performClick();
		photos.findViewById(R.id.btnImageListTitleDel).performClick();
		assertFalse(written[0].exists());
		assertTrue(photos.isFinishing());
		assertEquals("front", TestApp.nextStartedActivity().getStringExtra("CameraName"));
	}

	@Test
	public void videoListShowsTheCamerasRecordingAndDeletesIt() throws Exception {
		// One recording per camera; deleting front's must leave front2's in place.
		File front = recording("front");
		File front2 = recording("front2");

		VideoListActivity videos = TestApp.launch(VideoListActivity.class, pressMediaRow(0, R.id.btnAVListVideo)).get();
		ListView list = rows(videos, R.id.listVideoList);
		// Row 0's video list holds only front's recording.
		assertEquals(1, list.getAdapter().getCount());

		list.getChildAt(0).findViewById(R.id.chkVideoListViewCheck).performClick();
		videos.findViewById(R.id.btnVideoListTitleDel).performClick();
		assertFalse(front.exists());
		assertTrue(front2.exists());
		assertTrue(videos.isFinishing());
		assertEquals("front", TestApp.nextStartedActivity().getStringExtra("CameraName"));
	}

	@Test
	public void playerPlaysTheChosenRecording() throws Exception {
		File front2 = recording("front2");

		// Row 1 is front2, whose only recording is the one just written.
		VideoListActivity videos = TestApp.launch(VideoListActivity.class, pressMediaRow(1, R.id.btnAVListVideo)).get();
		rows(videos, R.id.listVideoList).getChildAt(0).findViewById(R.id.btnVideoListViewView).performClick();
		VideoViewActivity player = TestApp.launch(VideoViewActivity.class, TestApp.nextStartedActivity()).get();

		// The player must be handed the file path itself as its URI and must already be in the
		// START state.
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoVideoView));
		assertEquals(front2.getPath(), video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}
}
