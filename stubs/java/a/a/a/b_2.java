/*
 * Stand-in for the FTP client class of an obfuscated FTP client library (a.a.a.b_2), which is
 * not available from any package registry. It keeps the four calls the app makes (connect, login,
 * download with a c_2 listener, disconnect) and hands them on to Apache Commons Net's FTPClient,
 * in binary file type and local passive mode.
 *
 * A download is written to "<local file>.part" and renamed to the local file only when the
 * whole file has arrived. On failure or abort the .part file is deleted, so the local file
 * never exists half-written (callers treat an existing file as downloaded).
 */
package a.a.a;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.time.Duration;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class b_2 {
	private static final int CONNECT_TIMEOUT_MS = 15000;
	private static final int CONTROL_TIMEOUT_MS = 30000;
	private static final Duration DATA_TIMEOUT = Duration.ofSeconds(30);

	private final FTPClient client = new FTPClient();

	public b_2() {
		client.setConnectTimeout(CONNECT_TIMEOUT_MS);
		client.setDefaultTimeout(CONTROL_TIMEOUT_MS);
		client.setDataTimeout(DATA_TIMEOUT);
	}

	/**
	 * Connects to host:port. Throws IOException when the connection fails or the server's
	 * greeting is not a positive reply.
	 */
	public void a(String host, int port) throws IOException {
		client.connect(host, port);
		int reply = client.getReplyCode();
		if (!FTPReply.isPositiveCompletion(reply)) {
			String text = reply(client);
			disconnectQuietly();
			throw new IOException("FTP server " + host + ":" + port + " refused connection: " + text);
		}
	}

	/**
	 * Logs in, then selects binary file type and local passive mode. Throws IOException when
	 * the login or the file type is refused.
	 */
	public void a(String user, String password) throws IOException {
		if (!client.login(user, password)) {
			throw new IOException("FTP login failed: " + reply(client));
		}
		if (!client.setFileType(FTP.BINARY_FILE_TYPE)) {
			throw new IOException("FTP binary mode refused: " + reply(client));
		}
		client.enterLocalPassiveMode();
	}

	/**
	 * Downloads remotePath into localFile and returns when it is done. Calls started(), then
	 * transferred(n) for each block received, then completed(). On failure the partial file
	 * is deleted, failed() is called and an IOException is thrown. If the thread is interrupted
	 * the transfer is aborted: the partial file is deleted, aborted() is called and an
	 * InterruptedIOException is thrown.
	 */
	public void a(String remotePath, File localFile, c_2 listener) throws IOException {
		File partFile = new File(localFile.getPath() + ".part");
		InputStream in = null;
		OutputStream out = null;
		boolean aborted = false;

		if (listener != null) {
			listener.started();
		}
		try {
			in = client.retrieveFileStream(remotePath);
			if (in == null) {
				throw new IOException("FTP download of " + remotePath + " refused: " + reply(client));
			}
			out = new BufferedOutputStream(new FileOutputStream(partFile));
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				if (Thread.currentThread().isInterrupted()) {
					aborted = true;
					abortQuietly();
					throw new InterruptedIOException("FTP download of " + remotePath + " aborted");
				}
				out.write(buffer, 0, n);
				if (listener != null) {
					listener.transferred(n);
				}
			}
			out.close();
			out = null;
			in.close();
			in = null;
			if (!client.completePendingCommand()) {
				throw new IOException("FTP download of " + remotePath + " not completed: " + reply(client));
			}
			// renameTo replaces an existing file on Linux; elsewhere delete it first.
			if (!partFile.renameTo(localFile)
					&& !(localFile.delete() && partFile.renameTo(localFile))) {
				throw new IOException("Cannot rename " + partFile + " to " + localFile);
			}
		} catch (IOException | RuntimeException e) {
			closeQuietly(in);
			closeQuietly(out);
			partFile.delete();
			if (listener != null) {
				if (aborted) {
					listener.aborted();
				} else {
					listener.failed();
				}
			}
			throw e;
		}
		if (listener != null) {
			listener.completed();
		}
	}

	/**
	 * Disconnects. With sendQuit the server is sent QUIT first (its failure is ignored).
	 */
	public void a(boolean sendQuit) throws IOException {
		if (!client.isConnected()) {
			return;
		}
		try {
			if (sendQuit) {
				client.logout();
			}
		} catch (IOException e) {
			// The connection is closed below anyway.
		} finally {
			client.disconnect();
		}
	}

	private void abortQuietly() {
		try {
			client.abort();
		} catch (IOException e) {
			// The transfer is given up either way.
		}
	}

	private void disconnectQuietly() {
		try {
			client.disconnect();
		} catch (IOException e) {
			// Already failing.
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			// Nothing more to do.
		}
	}

	private static String reply(FTPClient client) {
		String text = client.getReplyString();
		return text == null ? String.valueOf(client.getReplyCode()) : text.trim();
	}
}
