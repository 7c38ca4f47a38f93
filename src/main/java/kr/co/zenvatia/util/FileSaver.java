package kr.co.zenvatia.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an InputStream into the file at filePath. The caller opens the stream and closes it
 * afterwards.
 */
public class FileSaver {

	InputStream input;
	String filePath;
	
	public FileSaver(InputStream input, String filePath){
		this.input = input;
		this.filePath = filePath;
	}
	
	/**
	 * write input stream data into a file
	 * this will replace already existing file. 
	 * 
	 * @throws IOException
	 */
	public void writeToFile() throws IOException {

		// Creates the file, or truncates an existing one.
		File file = new File(filePath);
		OutputStream output = new BufferedOutputStream(new FileOutputStream(file));
		
		byte[] buf = new byte[1024]; // 1K
		int n;
		// read() returns -1 only at end of stream. A zero-length read writes nothing and loops
		// again.
		while ((n = input.read(buf)) >= 0) {
			output.write(buf, 0, n);
		}
		
		output.flush();
		output.close();
		return;
	}	
}
