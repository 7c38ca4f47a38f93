/*
 * Loads the server's latest version name and the installed version name on a background thread,
 * stores both on the upgrade screen, then posts message 1 to the screen's updateHandler so its
 * views can be refreshed on the main thread.
 */
package kr.co.zenvatia;

import android.os.AsyncTask;
import android.os.Message;

import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;
import kr.co.zenvatia.util.VersionChecker;

// 업데이트 확인 - 최신 앱 버전 체크
class VersionCheckTask extends AsyncTask<Object, String, String>
{	
	final ConfigUpgradeContentsActivity activity;
	VersionCheckTask(ConfigUpgradeContentsActivity activity) { this.activity = activity; }
	
	protected void onPreExecute() { super.onPreExecute(); }
	protected void onPostExecute(String result) { handleResult(result); }
	protected String doInBackground(Object... params) { return fetchLatestVersion(params); }

	protected String fetchLatestVersion(Object... params)
	{
		// Both fields are written off the main thread; onPostExecute runs only after this returns,
		// so the posted message always follows both writes.
		activity.serverVersionName = new VersionChecker().fetchLatestVersion();
        
		activity.appVersionName = CameraRegistry.getAppVersion(AppState.getContext());
		
		// The result carries nothing, and handleResult does not read it.
		return null;
	}
	
	protected void handleResult(String result)
	{
		activity.updateHandler.sendMessage(Message.obtain(activity.updateHandler, 1));	
	}
}
