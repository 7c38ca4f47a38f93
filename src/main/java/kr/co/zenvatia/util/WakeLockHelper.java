/*
 * Keeps at most one static wake lock, which turns the screen on bright and wakes the device.
 * acquireWakeLock does nothing while a lock is held and releaseWakeLock does nothing when none is,
 * so one release ends any number of acquires.
 */
package kr.co.zenvatia.util;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

public class WakeLockHelper {
	
	private static PowerManager.WakeLock wakeLock = null;
	
	public static void releaseWakeLock()
	{
		Log.d("PushWakeLock", "Releasing cpu wake lock");
		if (wakeLock != null)
		{
			wakeLock.release();
			wakeLock = null;
		}
	}
	
	public static void acquireWakeLock(Context context)
	{
		Log.d("PushWakeLock", "Acquiring cpu wake lock");
		if (wakeLock == null)
		{
			PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.ON_AFTER_RELEASE, "I'm your father");
			wakeLock.acquire();
		}
	}
}
