package kr.co.zenvatia.model;

/**
 * Pairs a state code with a payload. The payload stays null until set.
 */
public class Packet {

    private int state = 0;
    private byte[] payload = null;

    public void setState(int value) {
        state = value;
    }

    public void setPayload(byte[] bytes) {
        payload = bytes;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getState() {
        return state;
    }
}
