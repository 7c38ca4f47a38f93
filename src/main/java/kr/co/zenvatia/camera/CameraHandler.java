/*
 * Forwards microphone audio to the camera on the camera's own handler thread: messages whose
 * bundle Type is "Mic" carry voice bytes under "Mic Data", which go to the stream receiver for
 * talk-back.
 */
package kr.co.zenvatia.camera;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * 내 카메라 창 하나의 Message Handling Class
 */
class CameraHandler extends Handler {
    final NetVueCamera camera;

    CameraHandler(NetVueCamera c, Looper looper) {
        super(looper);
        camera = c;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 9:
                Log.d("NetVueCamera", "Message from MainActivity");

                break;
            default:
                break;
        }

        Bundle data = msg.getData();
        String messageType = data.getString("Type");

        // Every message, including code 9, reaches this check. The voice bytes are passed on only
        // while the receiver exists and its thread is alive; otherwise they are dropped.
        if(messageType.equals("Mic"))
        {
            byte[] voiceData = data.getByteArray("Mic Data");

            if(camera.streamReceiver != null)
            {
                if(camera.streamReceiver.isAlive())
                {
                    camera.streamReceiver.sendTalkData(voiceData);
                }
            }
        }
    }
}
