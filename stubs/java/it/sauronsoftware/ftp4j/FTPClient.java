/*
 * Stand-in for the FTPClient class of the ftp4j FTP client library, which is not available from
 * any package registry. It keeps the four calls the app makes (connect, login, download with an
 * FTPDataTransferListener, disconnect) and hands them on to Apache Commons Net's FTPClient, in
 * binary file type and local passive mode.
 */
package it.sauronsoftware.ftp4j;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

public class FTPClient {
	private final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();

	/**
	 * Connects to host:port. Throws IOException when the connection fails or the server's
	 * greeting is not a positive reply.
	 */
	public void connect(String host, int port) throws IOException {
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
	public void login(String user, String password) throws IOException {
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
	 * transferred(n) for each block received, then completed(). On failure failed() is called
	 * and an IOException is thrown.
	 */
	public void download(String remotePath, File localFile, FTPDataTransferListener listener) throws IOException {
		listener.started();
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(localFile))) {
			InputStream in = client.retrieveFileStream(remotePath);
			if (in == null) {
				throw new IOException("FTP download of " + remotePath + " refused: " + reply(client));
			}
			try (InputStream data = in) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = data.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					listener.transferred(n);
				}
			}
			if (!client.completePendingCommand()) {
				throw new IOException("FTP download of " + remotePath + " not completed: " + reply(client));
			}
		} catch (IOException e) {
			listener.failed();
			throw e;
		}
		listener.completed();
	}

	/**
	 * Disconnects. With sendQuit the server is sent QUIT first (its failure is ignored).
	 */
	public void disconnect(boolean sendQuit) throws IOException {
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

	private void disconnectQuietly() {
		try {
			client.disconnect();
		} catch (IOException e) {
			// Already failing.
		}
	}

	private static String reply(org.apache.commons.net.ftp.FTPClient client) {
		String text = client.getReplyString();
		return text == null ? String.valueOf(client.getReplyCode()) : text.trim();
	}
}
