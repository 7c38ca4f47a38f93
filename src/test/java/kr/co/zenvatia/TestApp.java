package kr.co.zenvatia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import kr.co.zenvatia.util.AppState;
import standin.vendor.VendorStandIn;

/**
 * Starts the app at its launcher as a person would, and cleans up the process-wide state that
 * outlives one test.
 */
public final class TestApp {

	private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	private TestApp() {
	}

	/** Runs the main looper (and its clock) until the condition holds. */
	public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next activity the app started, after waiting for it. */
	public static Intent nextStartedActivity() {
		final Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20000);
		return next[0];
	}

	public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		return controller;
	}

	/**
	 * SplashActivity, then the MainActivity it hands over to. The splash asks the vendor server
	 * for the latest version, so a VendorStandIn on stubs/vendor (version 1.0, as installed)
	 * answers it until MainActivity is reached.
	 */
	public static MainActivity start() {
		return start(false).get();
	}

	/** As start(), but with vendorRunning the test's own VendorStandIn answers the splash. */
	public static ActivityController<MainActivity> start(boolean vendorRunning) {
		VendorStandIn vendor = vendorRunning ? null : new VendorStandIn(new File("stubs/vendor"));
		try {
			if (vendor != null) {
				vendor.start();
			}
			launch(SplashActivity.class, null);
			Intent main = nextStartedActivity();
			assertTrue(main.getComponent().getClassName().endsWith(".MainActivity"));
			return launch(MainActivity.class, main);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			if (vendor != null) {
				vendor.stop();
			}
		}
	}

	/** The first column of the first row the query gives. */
	public static String value(String sql) {
		Cursor c = AppState.getDatabaseManager().executeQuery(sql);
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		return value;
	}

	/** Ends the activities a test started and resets the state that lives in static fields. */
	public static void stop() {
		for (ActivityController<?> controller : started) {
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		started.clear();
		shadowOf(Looper.getMainLooper()).idle();
		if (AppState.getDatabaseManager() != null) {
			AppState.getDatabaseManager().closeDatabase();
			AppState.setDatabaseManager(null);
		}
		AppState.setInBackground(false);
		AppState.setConnected(false);
		AppState.setCurrentCamera(-1);
		AppState.setConfigInfo(new kr.co.zenvatia.model.ConfigInfo());
	}
}
