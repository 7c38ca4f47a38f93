package kr.co.zenvatia.media;

/**
 * 4-bit IMA (DVI) ADPCM codec for the camera's talk/listen audio: 16-bit PCM, 8 kHz mono.
 * One byte holds two samples, the first sample in the low nibble, so 320 samples (640 PCM bytes)
 * become 160 bytes.
 *
 * The codec state is carried in an AdpcmState object from packet to packet: the predicted
 * sample value and the step index (0..88).
 * Both are 0 at the start of an audio session, and each direction keeps its own AdpcmState.
 */
public class AudioEncoder {

	private static final int[] INDEX_TABLE = {
		-1, -1, -1, -1, 2, 4, 6, 8,
		-1, -1, -1, -1, 2, 4, 6, 8
	};

	private static final int[] STEP_TABLE = {
		7, 8, 9, 10, 11, 12, 13, 14, 16, 17,
		19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
		50, 55, 60, 66, 73, 80, 88, 97, 107, 118,
		130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
		337, 371, 408, 449, 494, 544, 598, 658, 724, 796,
		876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
		2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358,
		5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899,
		15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767
	};

	private AudioEncoder() {
	}

	/**
	 * Encodes pcmBytes / 2 samples of pcm into out (two samples per byte, low nibble first).
	 * The count is limited by pcm.length and by out.length * 2. An odd last sample leaves
	 * the high nibble of its byte at 0.
	 */
	public static void encode(short[] pcm, int pcmBytes, byte[] out, AdpcmState state) {
		int samples = Math.min(Math.min(pcmBytes / 2, pcm.length), out.length * 2);
		int predictor = clampSample(state.predictor);
		int index = clampIndex(state.stepIndex);

		for (int i = 0; i < samples; i++) {
			int step = STEP_TABLE[index];
			int diff = pcm[i] - predictor;
			int code = 0;
			if (diff < 0) {
				code = 8;
				diff = -diff;
			}

			int vpdiff = step >> 3;
			if (diff >= step) {
				code |= 4;
				diff -= step;
				vpdiff += step;
			}
			step >>= 1;
			if (diff >= step) {
				code |= 2;
				diff -= step;
				vpdiff += step;
			}
			step >>= 1;
			if (diff >= step) {
				code |= 1;
				vpdiff += step;
			}

			if ((code & 8) != 0)
				predictor -= vpdiff;
			else
				predictor += vpdiff;
			predictor = clampSample(predictor);
			index = clampIndex(index + INDEX_TABLE[code]);

			if ((i & 1) == 0)
				out[i >> 1] = (byte) code;
			else
				out[i >> 1] = (byte) ((out[i >> 1] & 0x0f) | (code << 4));
		}

		state.predictor = predictor;
		state.stepIndex = index;
	}

	/**
	 * Decodes inBytes bytes of in into pcm (two samples per byte, low nibble first).
	 * The count is limited by in.length and by the room in pcm; samples past the decoded
	 * ones are left untouched.
	 */
	public static void decode(byte[] in, int inBytes, short[] pcm, AdpcmState state) {
		int samples = Math.min(Math.min(inBytes, in.length) * 2, pcm.length);
		int predictor = clampSample(state.predictor);
		int index = clampIndex(state.stepIndex);

		for (int i = 0; i < samples; i++) {
			int b = in[i >> 1];
			int code = ((i & 1) == 0) ? (b & 0x0f) : ((b >> 4) & 0x0f);

			int step = STEP_TABLE[index];
			int vpdiff = step >> 3;
			if ((code & 4) != 0)
				vpdiff += step;
			if ((code & 2) != 0)
				vpdiff += step >> 1;
			if ((code & 1) != 0)
				vpdiff += step >> 2;

			if ((code & 8) != 0)
				predictor -= vpdiff;
			else
				predictor += vpdiff;
			predictor = clampSample(predictor);
			index = clampIndex(index + INDEX_TABLE[code]);

			pcm[i] = (short) predictor;
		}

		state.predictor = predictor;
		state.stepIndex = index;
	}

	private static int clampSample(int value) {
		if (value > Short.MAX_VALUE)
			return Short.MAX_VALUE;
		if (value < Short.MIN_VALUE)
			return Short.MIN_VALUE;
		return value;
	}

	private static int clampIndex(int index) {
		if (index < 0)
			return 0;
		if (index > STEP_TABLE.length - 1)
			return STEP_TABLE.length - 1;
		return index;
	}
}
