package kr.co.zenvatia.http;

import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import android.util.Log;

/**
 * Transfer listener for AlarmFileDownloader's FTP download. Progress is not shown (the task's
 * reportProgress is empty), so the callbacks only log. After failed() or aborted() the FTP
 * client throws, and the task returns "Error".
 */
class AlarmFileDownloadListener implements FTPDataTransferListener {
	private static final String TAG = "AlarmFileDownload";

	private final AlarmFileDownloader task;
	private long received = 0;

	AlarmFileDownloadListener(AlarmFileDownloader task) {
		this.task = task;
	}

	@Override
	public void started() {
		received = 0;
		Log.d(TAG, "started");
	}

	@Override
	public void transferred(int length) {
		// 진행 상황은 표시하지 않음
		received += length;
	}

	@Override
	public void completed() {
		Log.d(TAG, "completed, " + received + " bytes");
	}

	@Override
	public void aborted() {
		Log.d(TAG, "aborted after " + received + " bytes" + (task.isCancelled() ? " (task cancelled)" : ""));
	}

	@Override
	public void failed() {
		Log.d(TAG, "failed after " + received + " bytes");
	}
}
