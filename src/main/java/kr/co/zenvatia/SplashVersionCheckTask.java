/*
 * Compares the installed app version with the latest one from VersionChecker on a background
 * thread. Two seconds later on the UI thread, a DelayedMessageRunnable receives "No" when the
 * versions are equal, otherwise "Upgrade".
 */
package kr.co.zenvatia;

import android.os.AsyncTask;
import android.os.Handler;

import kr.co.zenvatia.util.CameraRegistry;
import kr.co.zenvatia.util.VersionChecker;

class SplashVersionCheckTask extends AsyncTask {
    final SplashActivity activity;

    SplashVersionCheckTask(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    protected String checkVersion(Object[] objects) {
        String latestVersion = new VersionChecker().fetchLatestVersion();
        // equals is called on the installed version, so a null fetched value counts as a mismatch.
        // The same goes for an installed version that reads as "", and either gives "Upgrade".
        return CameraRegistry.getAppVersion(activity).equals(latestVersion) ? "No" : "Upgrade";
    }

    protected void proceedAfterCheck(String result) {
        // The Handler binds to the calling thread's looper, and onPostExecute runs on the UI
        // thread, so the runnable runs there too.
        new Handler().postDelayed(new DelayedMessageRunnable(this, result), 2000);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return checkVersion(objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        proceedAfterCheck((String)o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
