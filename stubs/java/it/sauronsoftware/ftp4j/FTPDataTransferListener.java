/*
 * Stand-in for the FTPDataTransferListener interface of the ftp4j FTP client library (the type
 * that FTPClient's download takes). Plain interface; see FTPClient.
 */
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {
	/** The transfer has begun. */
	void started();

	/** length more bytes have been received. */
	void transferred(int length);

	/** The whole file has been received and is in place. */
	void completed();

	/** The transfer was stopped. */
	void aborted();

	/** The transfer failed. */
	void failed();
}
