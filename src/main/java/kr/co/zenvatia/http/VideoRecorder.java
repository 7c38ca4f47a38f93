/*
 * Records a camera's MJPEG stream to an AVI file under external storage /Netvue/Video/ by running
 * the app's ffmpeg binary as a child process. run blocks until that process's output ends, which
 * happens when the stream stops or stopRecordProcess destroys the process. convertToMp4, called
 * separately after recording, runs ffmpeg again to make an MP4, deletes the AVI only on success,
 * and sends message 106. Both file names come from the camera name and the date and time when the
 * object was built.
 */
package kr.co.zenvatia.http;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kr.co.zenvatia.model.CameraInfo;
import kr.co.zenvatia.util.CameraRegistry;

public class VideoRecorder extends Thread {
	private CameraInfo camera;

	private Process recordProcess;
	private Process encodeProcess;
	private Handler handler;

	String cameraName;
	String aviFileName;
	String mp4FileName;
	String userId;
	String password;
	String streamHost;
	String videoDir;
	String lastOutputLine;

	/**
	 * These initialisers run at construction, so the AVI and MP4 names share one timestamp, e.g.
	 * camera "Door" gives Door_<yyyyMMdd>_<HHmmss>.avi and .mp4.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
	SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss", Locale.KOREA);
	Date date = new Date();
	String dateText = dateFormat.format(date);
	String timeText = timeFormat.format(date);
	
	public VideoRecorder(CameraInfo camera, Handler handler) {
		videoDir = Environment.getExternalStorageDirectory().getPath()
				+ "/Netvue/Video/";
		recordProcess = null;
		encodeProcess = null;
		this.handler = null;
		cameraName = null;
		userId = null;
		password = null;

		this.camera = camera;
		this.handler = handler;
		cameraName = this.camera.getName();
		userId = this.camera.getUserId();
		password = this.camera.getPassword();

		aviFileName = cameraName + "_" + dateText + "_" + timeText + ".avi";
		mp4FileName = cameraName + "_" + dateText + "_" + timeText + ".mp4";
	}

	/**
	 * Destroys whichever of the recording and encoding processes has been started.
	 */
	public void stopProcesses() {
		if (recordProcess != null) {
			recordProcess.destroy();
		}
		if (encodeProcess != null) {
			encodeProcess.destroy();
		}
	}

	/**
	 * Destroying the recorder closes its output, which ends the readLine loop in run.
	 */
	public void stopRecordProcess() {
		if (recordProcess != null) {
			recordProcess.destroy();
		}
	}

	public void convertToMp4() {
		// Encoding to mp4 file
		String[] cmd = { "/data/data/kr.co.zenvatia/ffmpeg", "-i",
				videoDir + aviFileName, videoDir + mp4FileName };
		// The recording is deleted only when the encoder ran and exited with 0.
		boolean converted = false;

		try {
			ProcessBuilder pb = new ProcessBuilder(cmd);
			// stderr is merged into stdout, and the loop below drains it, so ffmpeg cannot block
			// on a full pipe.
			pb.redirectErrorStream(true);
			encodeProcess = pb.start();
			BufferedReader output = new BufferedReader(new InputStreamReader(
					encodeProcess.getInputStream()));
			Log.v("ThreadVideoRecording", "*** Start Video Encoding ***");
			while ((lastOutputLine = output.readLine()) != null) {
				Log.v("ThreadVideoRecording", "***" + lastOutputLine + "***");
			}
			Log.v("ThreadVideoRecording", "*** End Video Encoding ***");
			converted = encodeProcess.waitFor() == 0;
		} catch (IOException e) {
			if (encodeProcess != null) {
				encodeProcess.destroy();
			}
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		File file = new File(videoDir + aviFileName);
		// When encoding fails or the wait is interrupted, the AVI is kept.
		if (converted && file.exists()) {
			file.delete();
		}
		if (encodeProcess != null) {
			encodeProcess.destroy();
		}

		// Sent whether or not the conversion succeeded.
		handler.sendMessage(Message.obtain(handler, 106) );
	}

	@Override
	public void run() {
		Log.d("NetVue-Thread", "ThreadVideoRecording - run - start");
		
		if(camera != null) 
		{
			// With a direct address, or the domain "직접입력", the host is used alone; otherwise it
			// becomes host.domain. A non-empty port is then appended, e.g. host h, domain d, port
			// 81 gives h.d:81.
			if ( camera.isDirectAddress() ) {
				streamHost = camera.getHost();
			} else {
				if (camera.getDomain().equals("직접입력")) {
					streamHost = camera.getHost();
				} else {
					streamHost = camera.getHost() + "." + camera.getDomain();
				}
			}

			if (camera.getPort().length() > 0) {
				streamHost = streamHost + ":" + camera.getPort();
			}
			
			// The user ID and password are URL-encoded before going into the stream query.
			String[] cmd = { "/data/data/kr.co.zenvatia/ffmpeg", "-vcodec", "mjpeg", "-i",
					"http://" + streamHost + "/videostream.asf?user="
							+ CameraRegistry.urlEncode(userId) + "&pwd=" + CameraRegistry.urlEncode(password) + "&resolution=8",
					videoDir + aviFileName };
			
			try {
				ProcessBuilder pb = new ProcessBuilder(cmd);
				pb.redirectErrorStream(true);
				recordProcess = pb.start();
				BufferedReader output = new BufferedReader(new InputStreamReader(
						recordProcess.getInputStream()));
				Log.v("ThreadVideoRecording", "*** Start Video Encoding ***");
				while ((lastOutputLine = output.readLine()) != null) {
					Log.v("ThreadVideoRecording", "***" + lastOutputLine + "***");
				}
				Log.v("ThreadVideoRecording", "*** End Video Encoding ***");
			} catch (IOException e) {
				// On an I/O failure the process is destroyed and run ends without sending any
				// message.
				if (recordProcess != null) {
					recordProcess.destroy();
				}
				e.printStackTrace();
			}

			Log.d("NetVue-Thread", "ThreadVideoRecording - run - end");
		}
		
	}

}
