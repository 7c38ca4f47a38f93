/*
 * Plays the device's default ringtone of the given RingtoneManager type for about two seconds on
 * its own thread, then stops it.
 */
package kr.co.zenvatia.http;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

public class RingtonePlayer extends Thread {

	private Context context;
	private int ringtoneType;

	public RingtonePlayer( Context c, int rt ) {
		context = c;
		ringtoneType = rt;
	}
	
	@Override
	public void run() {

		Uri notification = RingtoneManager.getActualDefaultRingtoneUri(context, ringtoneType);

		Ringtone r = RingtoneManager.getRingtone(context, notification);
		r.play();
		
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			// An interrupt only shortens the wait; the ringtone is still stopped.
			e.printStackTrace();
		}
		
		r.stop();
	}
}
