/*
 * Captures microphone audio at 8 kHz, mono, 16-bit on its own thread. Each block of 320 samples is
 * encoded with AudioEncoder into 160 bytes, using an AdpcmState that carries over from block to
 * block. Each block is posted as a "Mic" bundle to the camera's handler. The constructor creates
 * the recorder, and run starts it, loops while recording stays true, and then stops and releases
 * it.
 */
package kr.co.zenvatia.http;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.zenvatia.MainActivity;
import kr.co.zenvatia.camera.NetVueCamera;
import kr.co.zenvatia.media.AudioEncoder;
import kr.co.zenvatia.media.AdpcmState;

public class AudioRecorder extends Thread {
	private AudioRecord recorder;

	private int minBufferSize;
	private short[] readBuffer;
	private short[] pcmBuffer;
	private boolean recording;
	
	private ArrayList al = null;

	private short[] inputBuffer;
	/**
	 * The state carries across blocks and starts at predictor 0 and step index 0.
	 */
	private AdpcmState adpcmState = new AdpcmState();

	private Handler handler;
	private NetVueCamera handlerProvider;
	private MainActivity activity;

	public AudioRecorder( MainActivity act, NetVueCamera nc ) {
		activity = act;
		handlerProvider = nc;
		handler = handlerProvider.getHandler();
		
		minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

		recorder = new AudioRecord(
				// 오디오 출처 필드
				MediaRecorder.AudioSource.MIC,
				// 사용할 샘플레이트
				8000,
				// 채널 구성 (모노)
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				// 16비트 PCM 샘플
				AudioFormat.ENCODING_PCM_16BIT,
				// 버퍼에 사용할 수 있는 메모리의 크기
				minBufferSize);

		recording = true;

		readBuffer = new short[minBufferSize];
		inputBuffer = new short[65535];
		adpcmState.stepIndex = 0;
		adpcmState.predictor = 0;
	}

	public void stopRecording() {
		recording = false;
		this.interrupt();
	}

	public void run() {
		// 녹음 시작
		recorder.startRecording();
		while (recording) {
			// read() returns the number of shorts read, so read 320 16bit samples (640 bytes)
			pcmBuffer = new short[320];
			recorder.read(pcmBuffer, 0, 320);
			// 640 bytes of PCM become 160 bytes, that is 4 bits per sample, which matches the "Mic
			// Length" of 5 × 32 = 160.
			byte[] spxCode = new byte[160];
			AudioEncoder.encode(pcmBuffer, 640, spxCode, adpcmState);

			// 핸들러로 데이터 보냄.
			Message msg = handler.obtainMessage();
			Bundle b = new Bundle();
			b.putString("Type", "Mic");
			b.putInt("Mic Length", 5 * 32);
			b.putByteArray("Mic Data", spxCode);
			msg.setData(b);
			handler.sendMessage(msg);

			// Checked after every block, so switching the microphone off ends the loop once the
			// current block has been sent.
			recording = activity.isMicOn();
			
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt from stopRecording lands here and ends the loop.
				recording = false;
				e.printStackTrace();
			}
		}
		
		recorder.stop();
		recorder.release();
	}

}
