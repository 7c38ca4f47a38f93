/*
 * Runs a 440 Hz tone through AudioEncoder's 4-bit ADPCM, with separate encoder and decoder
 * AdpcmState objects carried across packets, and checks the signal-to-noise ratio. A second test
 * decodes a fixed two-byte block to known samples.
 */
package kr.co.zenvatia.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AudioEncoderTest {

	@Test
	public void toneSurvivesEncodeAndDecode() {
		AdpcmState encoder = new AdpcmState();
		AdpcmState decoder = new AdpcmState();
		double error = 0, signal = 0;
		// Each packet is 320 samples (640 PCM bytes) sampled at 8000 Hz, and encodes to 160 ADPCM
		// bytes, two samples per byte.
		for (int packet = 0; packet < 10; packet++) {
			short[] pcm = new short[320];
			for (int i = 0; i < 320; i++) {
				pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (packet * 320 + i) / 8000.0));
			}
			byte[] adpcm = new byte[160];
			AudioEncoder.encode(pcm, 640, adpcm, encoder);
			short[] out = new short[320];
			AudioEncoder.decode(adpcm, 160, out, decoder);
			// The first packet is left out of the ratio while the adaptive step size settles from
			// its initial state.
			if (packet > 0) {
				for (int i = 0; i < 320; i++) {
					error += (out[i] - pcm[i]) * (double) (out[i] - pcm[i]);
					signal += pcm[i] * (double) pcm[i];
				}
			}
		}
		// 4-bit ADPCM keeps a steady tone well over 20 dB above its error.
		assertTrue(10 * Math.log10(signal / error) > 20);
	}

	@Test
	public void knownBlockDecodesToKnownSamples() {
		short[] out = new short[4];
		// Two bytes decode to four samples, starting from a new state.
		AudioEncoder.decode(new byte[] {0x77, 0x08}, 2, out, new AdpcmState());
		assertArrayEquals(new short[] {11, 41, 37, 40}, out);
	}
}
