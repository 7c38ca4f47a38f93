package kr.co.zenvatia.media;

public class Counters {
	public int packetCount = 0;
	public int errorCount = 0;
}
