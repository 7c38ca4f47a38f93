/*
 * Holds values only: each setter stores its argument without checks, so the ranges in the field
 * comments are kept by the callers. The defaults of splitCount, page, lifeTime and networkType
 * equal the row createTables seeds (1, 1, 3, 'All'), so a new object and a new database agree
 * before any load.
 */
package kr.co.zenvatia.model;

/**
 * The app-wide settings (the CONFIG_INFO row, AppState.getConfigInfo()), with the seed row's
 * defaults, and the view-config dialog's pending split and group. The per-camera fields below
 * stay null or 0 until set.
 */
public class ConfigInfo {

    /** SPLIT_COUNT: 1, 4 or 9 cells. */
    private int splitCount = 1;
    /** VIEW_GROUP: the group (1 to 3) shown in the four-way split. */
    private int page = 1;
    /** NETWORK_USE: "WiFi" or "All". */
    private String networkType = "All";
    /** LIFE_TIME: minutes without input before the exit dialog. */
    private int lifeTime = 3;
    /**
     * Starts at 1, equal to splitCount's default.
     */
    private int pendingSplit = 1;
    /**
     * Starts at 1, equal to page's default.
     */
    private int pendingGroup = 1;

    public int getSplitCount() {
        return splitCount;
    }

    /**
     * Any int is stored; the 1, 4 or 9 rule is not checked here.
     */
    public void setSplitCount(int value) {
        splitCount = value;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int value) {
        page = value;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String value) {
        networkType = value;
    }

    public int getLifeTime() {
        return lifeTime;
    }

    /**
     * Stored as given; zero and negative values are not rejected.
     */
    public void setLifeTime(int value) {
        lifeTime = value;
    }

    public int getPendingSplit() {
        return pendingSplit;
    }

    public void setPendingSplit(int value) {
        pendingSplit = value;
    }

    public int getPendingGroup() {
        return pendingGroup;
    }

    public void setPendingGroup(int value) {
        pendingGroup = value;
    }

    /**
     * Per-camera values: the ints start at 0 and the strings at null, and macId, loginId and
     * loginPwd can be set but have no getter here.
     */
    private long timestamp;
    private String cameraName;
    private String loginId;
    private String loginPwd;
    private String macId;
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
