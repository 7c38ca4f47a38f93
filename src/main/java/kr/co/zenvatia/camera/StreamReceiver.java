/*
 * Opens a socket to the camera, sends a 27-byte request carrying the session id, then reads tagged
 * messages until stopped. Each message starts with a frame whose type (offset 4) and length
 * (offset 15) are checked. Type 1 carries a 13-byte video header and a payload, which is handed to
 * the session's image view. Type 2 carries a 17-byte audio header and a payload of at most 160
 * bytes, which is decoded and written to the session callback when the speaker is on. Bad headers
 * and dropped frames feed reportError, which posts an error to the UI handler. sendTalkData uses
 * the connection that run creates, so it needs run to have connected first.
 */
package kr.co.zenvatia.camera;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kr.co.zenvatia.media.AudioEncoder;
import kr.co.zenvatia.media.AdpcmState;
import kr.co.zenvatia.model.Packet;
import kr.co.zenvatia.model.ThumbnailItem;
import kr.co.zenvatia.socket.SocketClient;
import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;

public class StreamReceiver extends Thread {
	
	private int sessionId;
	private int port;
	private SocketClient connection = null;

	private ByteBuffer headerBuffer = null;
	private ByteBuffer handshakeBuffer = null;
	private ByteBuffer talkBuffer = ByteBuffer.allocate(200);
	
	private byte[] frameData;
	private byte[] audioData;
	private byte[] videoHeader = new byte[13];
	private byte[] audioHeader = new byte[17];

	private short[] pcmSamples;	
	private byte[] headerBytes = null;
	private byte[] readBuffer = new byte[65535];
	private int failCount = 0;

	private Packet currentPacket;
	private boolean videoComplete;
	private boolean audioComplete;
	private short packetType;
	private int packetLength;
	private int videoLength;
	private int audioLength;
	private int readOffset;
	private int sequence = 0;

	private boolean running;
	private String address;
	private String rawAddress;
	private Packet outgoingPacket = new Packet();

	/**
	 * Static, so every receiver shares one decoder state, and resetAdpcmState zeroes it for all of
	 * them.
	 */
	private static AdpcmState adpcmState = new AdpcmState();

	private Handler handler;
	private String cameraName;

	private NetVueCamera session;

	/**
	 * No connection is made here; connection stays null until run creates it.
	 */
	public StreamReceiver(NetVueCamera session) {
		this.session = session;
		this.sessionId = this.session.getSessionId();
		this.handler = this.session.getUiHandler();
		this.headerBuffer = ByteBuffer.allocate(50);
		this.headerBuffer.order(ByteOrder.LITTLE_ENDIAN);
		this.handshakeBuffer = ByteBuffer.allocate(27);
		this.handshakeBuffer.order(ByteOrder.LITTLE_ENDIAN);
		this.talkBuffer.order(ByteOrder.LITTLE_ENDIAN);
		this.running = true;
		this.cameraName = this.session.getCameraInfo().getName();
	}

	private boolean sendHandshake() {
		fillRequestHeader(handshakeBuffer, sessionId);
		handshakeBuffer.flip();
		outgoingPacket.setPayload(handshakeBuffer.array());
		outgoingPacket.setLength(27);
		return connection.send(outgoingPacket);
	}

	/**
	 * failCount is compared before it increments, so the error message is posted on the 102nd
	 * call, and the count then starts again from 0.
	 */
	private void reportError() {
		if (failCount++ > 100) {
			Message message = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString("Type", "Camera");
			bundle.putString("Message", "Error");
			bundle.putInt("View Index", session.getCameraInfo().getChannel());
			bundle.putString("Camera Name", cameraName);
			message.setData(bundle);
			handler.sendMessage(message);
			failCount = 0;
		}
	}

	/**
	 * The connection is null until run creates it, hence the check before disconnecting.
	 */
	public void shutdown() {
		if (connection != null) {
			connection.disconnect();
		}
		this.running = false;
		this.interrupt();
	}

	/**
	 * Writes exactly 27 bytes (4+2+1+8+4+4+4), which is handshakeBuffer's capacity. The int at
	 * offset 15 equals the bytes after the first 23: here 27-23=4, and in fillAudioPacket
	 * 200-23=177. Incoming frames are read with the same offsets.
	 */
	public void fillRequestHeader(ByteBuffer buffer, int sessionId) {
		buffer.clear();
		buffer.put("MO_V".getBytes());
		buffer.putShort((short) 0);
		buffer.put((byte) 0);
		buffer.put(new byte[8]);
		buffer.putInt(4);
		buffer.putInt(0);
		buffer.putInt(sessionId);
	}

	/**
	 * Writes a 40-byte header and then audioData into the 200-byte talkBuffer. audioData longer
	 * than 160 bytes makes put throw BufferOverflowException. The header always states 160. The
	 * sequence number rises by one per packet.
	 */
	public void fillAudioPacket(ByteBuffer buffer, byte[] audioData) {
		buffer.clear();
		buffer.put("MO_V".getBytes());
		buffer.putShort((short) 3);
		buffer.put((byte) 0);
		buffer.put(new byte[8]);
		buffer.putInt(177);
		buffer.putInt(0);
		buffer.putInt((int) SystemClock.uptimeMillis());
		buffer.putInt(++sequence);
		buffer.putInt((int) (System.currentTimeMillis() / 1000));
		buffer.put((byte) 0);
		buffer.putInt(160);
		buffer.put(audioData);
	}

	/**
	 * The whole 200-byte array is sent whatever the audio length, and a failed send is only
	 * logged.
	 */
	public void sendTalkData(byte[] audioData) {
		fillAudioPacket(talkBuffer, audioData);
		talkBuffer.flip();
		outgoingPacket.setPayload(talkBuffer.array());
		outgoingPacket.setLength(200);
		if (!connection.send(outgoingPacket)) {
			Log.d("ThreadImageView - Talk", "Talk data send error");
		}
	}

	public void resetAdpcmState() {
		adpcmState.stepIndex = 0;
		adpcmState.predictor = 0;
	}

	@Override
	public void run() {
		Log.d("NetVue-Thread", "ThreadImageView - run - start");

		// A direct address goes into rawAddress and leaves address null. Otherwise the host is
		// used alone for the literal domain value shown, or joined as host.domain.
		if (session.getCameraInfo().isDirectAddress()) {
			rawAddress = session.getCameraInfo().getHost();
		} else {
			if (session.getCameraInfo().getDomain().equals("직접입력")) {
				address = session.getCameraInfo().getHost();
			} else {
				address = session.getCameraInfo().getHost() + "."
						+ session.getCameraInfo().getDomain();
			}
		}
		// parseInt throws NumberFormatException on a non-numeric port, which ends the thread
		// before any connection exists.
		port = Integer.parseInt(session.getCameraInfo().getPort());
		connection = new SocketClient(address, rawAddress, port);
		// running stays true only if both the connect and the handshake send succeed.
		if (connection.connect()) {
			if (sendHandshake()) {
				running = true;
			}
			else {
				running = false;
			}
		}
		else {
			running = false;
		}

		// The loop also needs audio enabled on the session, so turning it off ends the thread and
		// disconnects.
		while (running && session.isAudioEnabled() && !this.isInterrupted()) {
			if (!CameraRegistry.isPackageActive(AppState.getContext(), "kr.co.zenvatia")) {
				shutdown();
				break;
			}

			currentPacket = connection.receiveFrame();
			if (currentPacket != null) {
				headerBytes = currentPacket.getPayload();
				headerBuffer.clear();
				headerBuffer.put(headerBytes);
				headerBuffer.flip();
				packetType = headerBuffer.getShort(4);
				packetLength = headerBuffer.getInt(15);

				// Both the length and the type are checked before any payload is read. Such a
				// message is skipped with only its frame consumed.
				if (packetLength <= 0 || packetLength > 65535) {
					Log.d("ThreadImageView - Image", "Packet Length = " + packetLength);
					reportError();
					continue;
				}
				
				if (packetType != 1 && packetType != 2) {
					Log.d("ThreadImageView - Image", "Receive Type = " + packetType);
					reportError();
					continue;
				}
				
				if (packetType == 1) {
					// The 13-byte video header is copied into headerBuffer so that getInt(9) can
					// read the payload size.
					currentPacket = connection.receiveInto(videoHeader, 13);
					if (currentPacket == null) {
						Log.d("ThreadImageView - Image", "Receive Packet Null");
						continue;
					}

					headerBytes = currentPacket.getPayload();
					headerBuffer.clear();
					headerBuffer.put(headerBytes);
					headerBuffer.flip();
					videoLength = headerBuffer.getInt(9);

					if (videoLength > 65535)
					{
						reportError();
						continue;
					}

					// Frames this small are drained and discarded
					if (videoLength < 5000) {
						// The bytes are read into readBuffer and thrown away, so the next frame
						// starts at the right place. A null receive stops the drain early.
						readOffset = 0;
						while (true) {
							currentPacket = connection.receiveInto(readBuffer, videoLength - readOffset);
							if (currentPacket == null) {
								Log.d("ThreadImageView - Video", "Receive Packet Null");
								break;
							}
							readOffset += currentPacket.getLength();
							if (readOffset >= videoLength)
								break;
						}
						reportError();
						continue;
					}
					
					// A new array for each frame, since the array itself is handed to the
					// thumbnail. Chunks arrive in readBuffer and are copied in at readOffset until
					// videoLength bytes are in.
					frameData = new byte[videoLength];
					readOffset = 0;
					videoComplete = false;
					while (true) {
						currentPacket = connection.receiveInto(readBuffer, videoLength - readOffset);
						if (currentPacket == null) {
							Log.d("ThreadImageView - Image", "Receive Packet Null");
							break;
						}
						System.arraycopy(readBuffer, 0, frameData, readOffset, currentPacket.getLength());
						readOffset += currentPacket.getLength();
						if (readOffset >= videoLength) {
							videoComplete = true;
							break;
						}
					}
					// A frame cut short by a null receive leaves videoComplete false and is
					// dropped silently.
					if (videoComplete && session.isAudioEnabled()) {
						ThumbnailItem thumbnail = new ThumbnailItem();
						thumbnail.setData(frameData);
						thumbnail.setLength(videoLength);
						thumbnail.setHeight(1);
						session.getImageView().setFrame(session.getCameraInfo().getChannel(), thumbnail);
					}
				} else if (packetType == 2) {
					currentPacket = connection.receiveInto(audioHeader, 17);
					if (currentPacket == null) {
						Log.d("ThreadImageView - Audio", "Receive Packet Null");
						continue;
					}
					headerBytes = currentPacket.getPayload();
					headerBuffer.clear();
					headerBuffer.put(headerBytes);
					headerBuffer.flip();
					// The 17-byte audio header holds the payload size at offset 13.
					audioLength = headerBuffer.getInt(13);
					// Out-of-range audio payloads are drained and discarded
					if (audioLength <= 0 || audioLength > 160) {
						readOffset = 0;
						while (true) { 
							currentPacket = connection.receiveInto(readBuffer, audioLength - readOffset);
							if (currentPacket == null) {
								Log.d("ThreadImageView - Audio", "Receive Packet Null");
								break;
							}
							readOffset += currentPacket.getLength();
							if (readOffset >= audioLength)
								break;
						}
						reportError();
						continue;
					}

					audioData = new byte[audioLength];
					readOffset = 0;
					audioComplete = false;
					while (true) {
						currentPacket = connection.receiveInto(readBuffer, audioLength - readOffset);
						if (currentPacket == null) {
							Log.d("ThreadImageView - Audio", "Receive Packet Null");
							break;
						}

						System.arraycopy(readBuffer, 0, audioData, readOffset, currentPacket.getLength());
						readOffset += currentPacket.getLength();
						if (readOffset >= audioLength)
						{
							audioComplete = true;
							break;
						}
					}
					
					// A new 320-sample array is made on each pass, and write is always given 320
					// samples whatever audioLength was.
					if (audioComplete && session.isAudioEnabled() && session.getActivity().isSpeakerOn()) {
						pcmSamples = new short[320];
						if (audioLength > 0 && audioData != null) {
							AudioEncoder.decode(audioData, audioLength, pcmSamples, adpcmState);
							session.getCallback().write(pcmSamples, 320);
						}
					}
				}
			}
		}
		// connection is always set by this point, since it is created before the loop.
		connection.disconnect();

		Log.d("NetVue-Thread", "ThreadImageView - run - end");
	}
}
