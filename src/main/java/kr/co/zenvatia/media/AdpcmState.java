/*
 * Codec state that carries the predicted sample and step index between packets.
 */
package kr.co.zenvatia.media;

public class AdpcmState {
	public int predictor = 0;
	public int stepIndex = 0;
}
