package kr.co.zenvatia.model;

/**
 * One registered camera: a CAMERA_INFO row (all TEXT), the channel slot it is shown in, and its
 * CAMERA_ALARM_INFO row.
 */
public class CameraInfo {

    private String id;
    private String macId;
    private String name;
    private String host;
    private String domain;
    private String port;
    private String userId;
    private String password;
    private String frames;
    private String resolution;
    private String mode;
    private String brightness;
    private String contrast;
    private String flip;
    private int channel;
    private AlarmSettings alarmInfo = new AlarmSettings();

    public CameraInfo(String id, String macId, String name, String host, String domain, String port,
            String userId, String password, String frames, String resolution, String mode,
            String brightness, String contrast, String flip) {
        this.id = id;
        this.macId = macId;
        this.name = name;
        this.host = host;
        this.domain = domain;
        this.port = port;
        this.userId = userId;
        this.password = password;
        this.frames = frames;
        this.resolution = resolution;
        this.mode = mode;
        this.brightness = brightness;
        this.contrast = contrast;
        this.flip = flip;
    }

    /** The row's _id. */
    public String getId() {
        return id;
    }

    public String getMacId() {
        return macId;
    }

    public void setMacId(String value) {
        macId = value;
    }

    public String getName() {
        return name;
    }

    /** URL1: an IP address or a DDNS host name. */
    public String getHost() {
        return host;
    }

    /** URL2: the DDNS domain chosen on the add screen, or "직접입력" for an address used as is. */
    public String getDomain() {
        return domain;
    }

    /** True when URL1 is a literal IPv4 address, which is used as is. */
    public boolean isDirectAddress() {
        return host != null && host.matches("\\d{1,3}(\\.\\d{1,3}){3}");
    }

    public String getPort() {
        return port;
    }

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }

    public String getFrames() {
        return frames;
    }

    public String getResolution() {
        return resolution;
    }

    public String getMode() {
        return mode;
    }

    public String getBrightness() {
        return brightness;
    }

    public void setBrightness(String value) {
        brightness = value;
    }

    public String getContrast() {
        return contrast;
    }

    public void setContrast(String value) {
        contrast = value;
    }

    /** ROTATION: "1" upside down, "2" mirrored, "3" both. */
    public String getFlipMode() {
        return flip;
    }

    public void setFlip(String value) {
        flip = value;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int value) {
        channel = value;
    }

    public AlarmSettings getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(AlarmSettings value) {
        alarmInfo = value != null ? value : new AlarmSettings();
    }
}
