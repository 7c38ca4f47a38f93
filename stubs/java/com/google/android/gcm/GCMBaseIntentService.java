/*
 * Plain stand-in for GCMBaseIntentService of the Google Cloud Messaging client library (gcm.jar),
 * which is not served by any package registry. No network: it only turns the intents it is started
 * with into callbacks.
 *  - com.google.android.c2dm.intent.REGISTRATION: extra "registration_id" -> onRegistered,
 *    extra "unregistered" -> onUnregistered, extra "error" -> onError.
 *    GCMRegistrar.register sends such an intent.
 *  - com.google.android.c2dm.intent.RECEIVE: a pushed message; its extras are the message
 *    (this app reads "title" and "msg") -> onMessage. With extra message_type "deleted_messages"
 *    -> onDeletedMessages with extra "total_deleted".
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

@SuppressWarnings("deprecation") // IntentService, as in the real library
public abstract class GCMBaseIntentService extends IntentService {
	private static final String TAG = "GCMBaseIntentService";

	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String EXTRA_UNREGISTERED = "unregistered";
	private static final String EXTRA_ERROR = "error";
	private static final String EXTRA_MESSAGE_TYPE = "message_type";
	private static final String EXTRA_TOTAL_DELETED = "total_deleted";
	private static final String VALUE_DELETED_MESSAGES = "deleted_messages";

	/**
	 * The sender ids are what GCMRegistrar.register is called with; the stand-in does not
	 * re-register on its own, so it does not need them here.
	 */
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	/** Called with the registration id after GCMRegistrar.register. */
	protected abstract void onRegistered(Context context, String registrationId);

	/** Called when the registration id has been removed. */
	protected abstract void onUnregistered(Context context, String registrationId);

	/** Called for each pushed message; the message is in the intent's extras. */
	protected abstract void onMessage(Context context, Intent intent);

	/** Called when registration failed for good. */
	protected abstract void onError(Context context, String errorId);

	/** Called when the server dropped messages it could not deliver. */
	protected void onDeletedMessages(Context context, int total) {
	}

	/** Called on an error that may go away; true asks for a retry. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Context context = getApplicationContext();
		String action = intent.getAction();

		if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
			String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
			String error = intent.getStringExtra(EXTRA_ERROR);
			if (registrationId != null) {
				GCMRegistrar.setRegistrationId(context, registrationId);
				onRegistered(context, registrationId);
			} else if (unregistered != null) {
				GCMRegistrar.setRegistrationId(context, null);
				onUnregistered(context, unregistered);
			} else if (error != null) {
				onError(context, error);
			} else {
				Log.w(TAG, "Registration intent without id, unregistered or error extra");
			}
		} else if (ACTION_RECEIVE.equals(action)) {
			if (VALUE_DELETED_MESSAGES.equals(intent.getStringExtra(EXTRA_MESSAGE_TYPE))) {
				onDeletedMessages(context, totalDeleted(intent));
			} else {
				onMessage(context, intent);
			}
		} else {
			Log.w(TAG, "Unknown intent action " + action);
		}
	}

	/** The real service sends "total_deleted" as a string; an int extra is accepted too. */
	private static int totalDeleted(Intent intent) {
		String total = intent.getStringExtra(EXTRA_TOTAL_DELETED);
		if (total == null) {
			return intent.getIntExtra(EXTRA_TOTAL_DELETED, 0);
		}
		try {
			return Integer.parseInt(total.trim());
		} catch (NumberFormatException e) {
			Log.w(TAG, "Bad total_deleted " + total);
			return 0;
		}
	}
}
