package kr.co.zenvatia.model;

/**
 * Pairs a byte length with a payload. The payload stays null until set.
 */
public class Packet {

    private int length = 0;
    private byte[] payload = null;

    public void setLength(int value) {
        length = value;
    }

    public void setPayload(byte[] bytes) {
        payload = bytes;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getLength() {
        return length;
    }
}
