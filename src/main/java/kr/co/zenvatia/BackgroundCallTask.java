package kr.co.zenvatia;

import android.os.AsyncTask;

import kr.co.zenvatia.util.CameraRegistry;

/**
 * Runs CameraRegistry.saveRegistrationId off the UI thread. Only the first parameter is used and
 * the result is discarded.
 */
class BackgroundCallTask extends AsyncTask
{
	final GCMIntentService service;
	
	BackgroundCallTask(GCMIntentService service)
	{
		this.service = service;
	}
	
	protected Object runTask(String... params)
	{
		CameraRegistry.saveRegistrationId(params[0]);
		return null;
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return runTask((String) params[0]);
	}

	@Override
	protected void onPostExecute(Object result)
	{
	}
}
