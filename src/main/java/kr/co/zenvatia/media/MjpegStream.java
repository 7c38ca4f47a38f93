/*
 * Reads a stream of frames, each with a text header, and decodes each frame to a Bitmap. readFrame
 * marks the buffered stream and scans for the start marker to measure the header. It then re-reads
 * the header and parses Content-Length from it. If that parse fails, it scans on for the end
 * marker instead. It then resets, skips the header and reads the frame bytes. Marker scans, the
 * buffer size and the mark limit all use 40100 bytes.
 */
package kr.co.zenvatia.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MjpegStream extends DataInputStream {
	private final byte[] startMarker = new byte[] {(byte) 0xFF,(byte)0xD8};
	private final byte[] endMarker = new byte[] {(byte)0xFF,(byte)0xD9};
	
	private final String contentLengthHeader = "Content-Length";
	private int contentLength = -1;
	
	public MjpegStream(InputStream in) {
		super(new BufferedInputStream(in, 40100));
	}
	
	/**
	 * Returns the bytes consumed up to and including the marker's last byte, or -1 after 40100
	 * bytes without a match. At end of stream, readUnsignedByte throws EOFException.
	 */
	private int findMarker(DataInputStream in, byte[] marker) throws IOException {
		int currentMatch = 0;
		for (int i = 0; i < 40100; i++) {
			byte b = (byte) in.readUnsignedByte();
			if (b == marker[currentMatch]) {
				currentMatch++;
				if (currentMatch == marker.length)
					return i + 1;
			} else {
				currentMatch = 0;
			}
		}
		
		return -1;
	}
	
	private int parseContentLength(byte[] headerBytes) throws IOException {
		ByteArrayInputStream headerIn =	new ByteArrayInputStream(headerBytes);
		Properties props = new Properties();
		props.load(headerIn);
		// Properties treats ':' as a key separator, so "Content-Length: 1234" parses. A missing
		// header gives null, and parseInt throws NumberFormatException, which readFrame catches.
		return Integer.parseInt(props.getProperty(contentLengthHeader));
	}
	
	/**
	 * Returns null when the request throws, after printing the stack trace.
	 */
	public static MjpegStream fetch(String url) {
		HttpGet request = new HttpGet(url);
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpResponse res;
		
		try {
			res = httpclient.execute(request);
			return new MjpegStream(res.getEntity().getContent());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	private int findMarkerStart(DataInputStream in, byte[] marker) throws IOException {
		int pos = findMarker(in, marker);
		
		if (pos < 0) {
			return -1;
		}
		
		// Turns the count into the bytes before the marker: a marker ending at byte 102 gives a
		// 100-byte header.
		return pos - marker.length;
	}
	
	public Bitmap readFrame() throws IOException {
		this.mark(40100);
		
		int headerLen = findMarkerStart(this, startMarker);
		this.reset();
		
		// With no start marker within 40100 bytes, headerLen is -1 and this allocation throws.
		byte[] headerBytes = new byte[headerLen];
		this.readFully(headerBytes);
		
		try {
			contentLength = parseContentLength(headerBytes);
		} catch (NumberFormatException e) {
			// The count starts after the header, so it covers the frame from its start marker
			// through the end marker.
			contentLength = findMarker(this, endMarker);
		}
		
		this.reset();
		byte[] frameBytes = new byte[contentLength];
		
		this.skipBytes(headerLen);
		
		this.readFully(frameBytes);
		
		return BitmapFactory.decodeStream(new ByteArrayInputStream(frameBytes));
	}
}
