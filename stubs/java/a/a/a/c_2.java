/*
 * Stand-in for the data-transfer listener of an obfuscated FTP client library (the type that
 * b_2's download takes). Plain interface; see b_2.
 */
package a.a.a;

public interface c_2 {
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
