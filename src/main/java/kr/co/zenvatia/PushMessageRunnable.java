/*
 * Delivers a push title and message to GCMIntentService's handler. run packs both into a Bundle
 * under "title" and "message" and sends a new Message whose what stays 0.
 */
package kr.co.zenvatia;

import android.os.Bundle;
import android.os.Message;

class PushMessageRunnable implements Runnable
{
	final GCMIntentService service;
	private final String message;
	private final String title;
	
	PushMessageRunnable(GCMIntentService service, String title, String message)
	{
		this.service = service;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run()
	{
		Message msgObj = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("message", message);
		msgObj.setData(bundle);
		service.handler.sendMessage(msgObj);
	}
}
