package kr.co.zenvatia.model;

/**
 * Settings for one camera. Fields stay null or 0 until set.
 */
public class CameraInfo2 {

    private long timestamp;
    private String cameraName;
    /**
     * Login id, password and MAC id have setters but no getters here.
     */
    private String loginId;
    private String loginPwd;
    private String macId;
    /**
     * Held as int, while the CAMERA_INFO table stores PORT as TEXT, so values convert on the way
     * in and out.
     */
    private int port;
    private String url;
    private int frames;
    private int rotation;
    private int brightness;

    public int getFrames() {
        return frames;
    }

    public void setFrames(int value) {
        frames = value;
    }

    public void setTimestamp(long value) {
        timestamp = value;
    }

    public void setMacId(String id) {
        macId = id;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int value) {
        port = value;
    }

    public void setLoginId(String id) {
        loginId = id;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int value) {
        brightness = value;
    }

    public void setLoginPwd(String pwd) {
        loginPwd = pwd;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int value) {
        rotation = value;
    }

    public void setCameraName(String name) {
        cameraName = name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setUrl(String value) {
        url = value;
    }

    public String getCameraName() {
        return cameraName;
    }

    public String getUrl() {
        return url;
    }
}
