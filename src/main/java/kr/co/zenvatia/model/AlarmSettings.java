/*
 * Holds a camera's alarm settings as text, taken either from a database cursor row or from plain
 * defaults. The cursor constructor maps each field to its column and builds the 21 schedule column
 * names from the weekday list, so any absent or NULL column stays "0". The detection, notification
 * and download-stamp values are read through getters. The schedule slots and the schedule switch
 * can only be written.
 */
package kr.co.zenvatia.model;

import android.database.Cursor;

/**
 * One CAMERA_ALARM_INFO row. Every value is text; a missing or NULL value reads "0".
 */
public class AlarmSettings {

    /**
     * The order sets the schedule layout: index i is day DAYS[i / 3] and slot i % 3, so index 4
     * maps to SCH_MON_1.
     */
    private static final String[] DAYS = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

    private String motionArmed = "0";
    private String soundArmed = "0";
    private String sensorArmed = "0";
    private String notifyPopup = "0";
    private String notifySound = "0";
    private String notifyVib = "0";
    private String scheduleEnabled = "0";
    /** SCH_SUN_0 .. SCH_SAT_2: three 8-hour masks per weekday, Sunday first. */
    private String[] schedule = new String[21];
    private String lastDownloadDate = "0";
    private String lastDownloadTime = "0";

    public AlarmSettings() {
        // The scalar fields already start as "0" from their initializers, but the array starts as
        // 21 nulls, which this fill replaces.
        java.util.Arrays.fill(schedule, "0");
    }

    /** Reads the row under the cursor's current position. */
    public AlarmSettings(Cursor c) {
        // Every read falls back to "0", so a query lacking some columns still yields a full
        // object. The cursor must already sit on a row.
        motionArmed = read(c, "MOTION_DETECT");
        soundArmed = read(c, "AUDIO_DETECT");
        sensorArmed = read(c, "SENSOR_DETECT");
        notifyPopup = read(c, "NOTIFY_POPUP");
        notifySound = read(c, "NOTIFY_SOUND");
        notifyVib = read(c, "NOTIFY_VIB");
        scheduleEnabled = read(c, "SCH_ENABLE");
        // i runs from 0 to 20: i = 17 gives DAYS[5] = "FRI" and 17 % 3 = 2, so the column is
        // SCH_FRI_2, the same slot setFriSchedule2 writes.
        for (int i = 0; i < schedule.length; i++) {
            schedule[i] = read(c, "SCH_" + DAYS[i / 3] + "_" + (i % 3));
        }
        lastDownloadDate = read(c, "LAST_DN_FILE_DATE");
        lastDownloadTime = read(c, "LAST_DN_FILE_TIME");
    }

    private static String read(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        // getColumnIndex returns -1 for a column the cursor lacks, and this check keeps getString
        // from being called with it.
        String value = index < 0 ? null : c.getString(index);
        // A present column holding NULL makes getString return null, and that also becomes "0".
        return value == null ? "0" : value;
    }

    /** MOTION_DETECT */
    public String getMotionArmed() {
        return motionArmed;
    }

    /**
     * Setters store the value as given, null included, while the cursor path never stores null.
     */
    public void setMotionArmed(String value) {
        motionArmed = value;
    }

    /** AUDIO_DETECT */
    public String getSoundArmed() {
        return soundArmed;
    }

    public void setSoundArmed(String value) {
        soundArmed = value;
    }

    /** SENSOR_DETECT */
    public String getSensorArmed() {
        // SENSOR_DETECT has a getter but no setter, so it changes only when a row is read.
        return sensorArmed;
    }

    public String getNotifyPopup() {
        return notifyPopup;
    }

    public void setNotifyPopup(String value) {
        notifyPopup = value;
    }

    public String getNotifySound() {
        return notifySound;
    }

    public void setNotifySound(String value) {
        notifySound = value;
    }

    public String getNotifyVib() {
        return notifyVib;
    }

    public void setNotifyVib(String value) {
        notifyVib = value;
    }

    public void setScheduleEnabled(String value) {
        // scheduleEnabled has no getter here; only the cursor constructor and this setter write
        // it.
        scheduleEnabled = value;
    }

    public void setSunSchedule0(String value) {
        // The weekday setters write fixed slots, Sunday 0 to 2 through Saturday 18 to 20, in the
        // same order the cursor constructor reads them.
        schedule[0] = value;
    }

    public void setSunSchedule1(String value) {
        schedule[1] = value;
    }

    public void setSunSchedule2(String value) {
        schedule[2] = value;
    }

    public void setMonSchedule0(String value) {
        schedule[3] = value;
    }

    public void setMonSchedule1(String value) {
        schedule[4] = value;
    }

    public void setMonSchedule2(String value) {
        schedule[5] = value;
    }

    public void setTueSchedule0(String value) {
        schedule[6] = value;
    }

    public void setTueSchedule1(String value) {
        schedule[7] = value;
    }

    public void setTueSchedule2(String value) {
        schedule[8] = value;
    }

    public void setWedSchedule0(String value) {
        schedule[9] = value;
    }

    public void setWedSchedule1(String value) {
        schedule[10] = value;
    }

    public void setWedSchedule2(String value) {
        schedule[11] = value;
    }

    public void setThuSchedule0(String value) {
        schedule[12] = value;
    }

    public void setThuSchedule1(String value) {
        schedule[13] = value;
    }

    public void setThuSchedule2(String value) {
        schedule[14] = value;
    }

    public void setFriSchedule0(String value) {
        schedule[15] = value;
    }

    public void setFriSchedule1(String value) {
        schedule[16] = value;
    }

    public void setFriSchedule2(String value) {
        schedule[17] = value;
    }

    public void setSatSchedule0(String value) {
        schedule[18] = value;
    }

    public void setSatSchedule1(String value) {
        schedule[19] = value;
    }

    public void setSatSchedule2(String value) {
        schedule[20] = value;
    }

    /** LAST_DN_FILE_DATE, yyyyMMdd */
    public String getLastDownloadDate() {
        // When the row has no date, the value is "0" rather than a yyyyMMdd date, and a caller
        // parsing it will see that.
        return lastDownloadDate;
    }

    public void setLastDownloadDate(String value) {
        lastDownloadDate = value;
    }

    /** LAST_DN_FILE_TIME, HHmmss */
    public String getLastDownloadTime() {
        // Like the date, this is "0" rather than HHmmss when the row has no time.
        return lastDownloadTime;
    }

    public void setLastDownloadTime(String value) {
        lastDownloadTime = value;
    }
}
