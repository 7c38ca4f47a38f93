/*
 * Handler that ignores every message it receives.
 */
package kr.co.zenvatia;

import android.os.Handler;
import android.os.Message;

class EmptyMessageHandler extends Handler
{
	@Override
	public void handleMessage(Message msg)
	{
	}
}
