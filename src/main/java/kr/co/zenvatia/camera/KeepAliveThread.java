/*
 * Sends a 23-byte keep-alive packet over the camera session's socket connection about once a
 * second, for as long as the app package is reported active. The constructor takes the connection
 * from the session and prepares little-endian buffers. run polls every 10 ms and counts the polls
 * to time each send. The loop ends when shutdown clears the flag, a sleep is interrupted, a send
 * fails or the package check fails.
 */
package kr.co.zenvatia.camera;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import kr.co.zenvatia.MainActivity;
import kr.co.zenvatia.model.Packet;
import kr.co.zenvatia.socket.SocketClient;
import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;

public class KeepAliveThread extends Thread {

	private SocketClient connection = null;
	
	private ByteBuffer keepAliveBuffer = null;
	private ByteBuffer extraBuffer = null;
	private ByteBuffer headerBuffer = ByteBuffer.allocate(24);
	private ByteBuffer talkBuffer = ByteBuffer.allocate(200);
	
	private byte[] headerBytes = null;
	private byte[] payloadBytes = null;
	private byte[] keepAliveBytes = new byte[23];
	private byte[] spareBytes = null;
	
	private ArrayList cameraList = null;
	private Packet packet = new Packet();
	
	private boolean running;
	
	NetVueCamera session;
	private MainActivity activity;
	
	public KeepAliveThread(NetVueCamera session) {
		this.session = session;
		this.connection = this.session.getConnection();
		this.activity = this.session.getActivity();
		this.cameraList = this.activity.getCameraItems();
		this.keepAliveBuffer = ByteBuffer.allocate(23);
		this.keepAliveBuffer.order(ByteOrder.LITTLE_ENDIAN);
		this.extraBuffer = ByteBuffer.allocate(50);
		this.extraBuffer.order(ByteOrder.LITTLE_ENDIAN);
		this.headerBuffer.order(ByteOrder.LITTLE_ENDIAN);
		this.talkBuffer.order(ByteOrder.LITTLE_ENDIAN);
		this.running = true;
	}
	
	/**
	 * Interrupting as well as clearing the flag wakes the thread from its 10 ms sleep at once, and
	 * the catch there also clears the flag.
	 */
	public void shutdown() {
		this.running = false;
		this.interrupt();
	}
	
	/**
	 * Writes 6 bytes: a 4-byte tag and a 0xFFFF short. The other 17 bytes of the 23-byte buffer
	 * are never written, so they keep the zeros from allocation.
	 */
	public void fillKeepAliveHeader(ByteBuffer buffer) {
		buffer.clear();
		buffer.put(CameraRegistry.copyOfRange("MO_O".getBytes(), 0, 4));
		buffer.putShort((short) 0xFFFF);
	}
	
	@Override
	public void run() {
		
		Log.d("NetVue-Thread", "ThreadKeepAlive - run - start");
		int i = 0;
		
		while (running &&
				!this.isInterrupted()) {
			if (CameraRegistry.isPackageActive(AppState.getContext(), "kr.co.zenvatia")) {
				// Send a keep-alive roughly every 100 ticks of 10 ms
				if (i++ > 100) {
					fillKeepAliveHeader(keepAliveBuffer);
					// flip limits the buffer to 6 bytes, but the packet takes the whole backing
					// array with length 23, so all 23 bytes are sent.
					keepAliveBuffer.flip();
					packet.setPayload(keepAliveBuffer.array());
					packet.setLength(23);
					// A failed send ends the loop directly, without calling shutdown.
					if (!connection.send(packet)) {
						break;
					} else {
						i = 0;
					}
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					running = false;
				}
			} else {
				shutdown();
				break;
			}
		}
		Log.d("NetVue-Thread", "ThreadKeepAlive - run - end");
	}
}
