/*
 * Registers the device with GCM off the UI thread, using the Context passed as params[0] and
 * GCMIntentService.SENDER_ID. Registration is requested whether or not a registration id is
 * already stored.
 */
package kr.co.zenvatia;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gcm.GCMRegistrar;

class GcmRegisterTask extends AsyncTask {
    final MainActivity activity;

    GcmRegisterTask(MainActivity activity) { super(); this.activity = activity; }

    @Override
    protected void onPostExecute(Object o) { }

    @Override
    protected Object doInBackground(Object[] params) {
        if ("".equals(GCMRegistrar.getRegistrationId((Context) params[0]))) {
            GCMRegistrar.register((Context)params[0], GCMIntentService.SENDER_ID);
        } else {
            GCMRegistrar.register((Context)params[0], GCMIntentService.SENDER_ID);
        }
        return null;
    }
}
