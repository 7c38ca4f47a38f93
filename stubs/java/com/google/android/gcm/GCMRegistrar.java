/*
 * Plain stand-in for GCMRegistrar of the Google Cloud Messaging client library (gcm.jar), which
 * is not served by any package registry, and whose service has been shut down. It uses no network:
 * register() makes a registration id on this device, keeps it in SharedPreferences and hands it to
 * the app's <package>.GCMIntentService with a REGISTRATION intent, as the real library did with the
 * id it got from Google.
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String TAG = "GCMRegistrar";

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String EXTRA_REGISTRATION_ID = "registration_id";

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_SENDER_IDS = "senderIds";
	private static final String SERVICE_CLASS = ".GCMIntentService";

	private GCMRegistrar() {
	}

	/**
	 * Device check: GCM needs API level 8 or later.
	 * Throws UnsupportedOperationException otherwise.
	 */
	public static void checkDevice(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
		}
	}

	/**
	 * Manifest check: the app must declare the service
	 * <package>.GCMIntentService that receives the registration id and the messages.
	 * Throws IllegalStateException otherwise.
	 */
	public static void checkManifest(Context context) {
		String serviceName = context.getPackageName() + SERVICE_CLASS;
		try {
			context.getPackageManager().getServiceInfo(new ComponentName(context.getPackageName(), serviceName), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("No service " + serviceName + " declared in the manifest");
		}
	}

	/**
	 * Clean-up for Activity.onDestroy. The real library
	 * unregisters its retry receiver here; this stand-in registers none, so there is nothing to do.
	 */
	public static void onDestroy(Context context) {
		Log.v(TAG, "onDestroy");
	}

	/**
	 * Returns the stored registration id, or "" when the app is not registered.
	 */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * Registers the app for the given sender ids. The stored id is kept while the sender ids stay
	 * the same, otherwise a new one is made. The id is stored and delivered to
	 * <package>.GCMIntentService with action com.google.android.c2dm.intent.REGISTRATION and
	 * extra "registration_id".
	 */
	public static void register(Context context, String... senderIds) {
		String senders = String.join(",", senderIds);

		String packageName = context.getPackageName();
		SharedPreferences prefs = prefs(context);
		String regId = prefs.getString(PROPERTY_REG_ID, "");
		if (regId.length() == 0 || !senders.equals(prefs.getString(PROPERTY_SENDER_IDS, null))) {
			regId = packageName + ":" + senders + ":" + UUID.randomUUID();
		}
		prefs.edit()
				.putString(PROPERTY_REG_ID, regId)
				.putString(PROPERTY_SENDER_IDS, senders)
				.commit();
		Log.v(TAG, "Registering app " + packageName + " of senders " + senders);

		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setClassName(packageName, packageName + SERVICE_CLASS);
		intent.putExtra(EXTRA_REGISTRATION_ID, regId);
		context.startService(intent);
	}

	/**
	 * Stores the id (null or "" clears it). Used by GCMBaseIntentService when a REGISTRATION
	 * intent arrives.
	 */
	static void setRegistrationId(Context context, String regId) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (regId == null || regId.length() == 0) {
			editor.remove(PROPERTY_REG_ID).remove(PROPERTY_SENDER_IDS);
		} else {
			editor.putString(PROPERTY_REG_ID, regId);
		}
		editor.commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
