/*
 * Plays 16-bit mono PCM at 8000 Hz through a streaming AudioTrack whose buffer is twice the
 * minimum size. init must run before write or close.
 */
package kr.co.zenvatia.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class AudioPlayer {
	
	private int minBufferSize = 0;
	private int written = 0;
	private short[] buffer;
	private AudioTrack track;
	
	public void init() {
		minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
	    track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
	    						AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2, AudioTrack.MODE_STREAM);
	    buffer = new short[minBufferSize * 2];
	}
	
	public void write(short[] audio, int size) {
	
		// written totals what track.write returns and is never reset. play is called once that
		// total reaches minBufferSize and the track is not already playing.
		written += track.write(audio, 0, size);
		if (written >= minBufferSize && track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
			track.play();
	}
	
	public void close() {
		track.flush();
		track.stop();
		track.release();
	}
}
