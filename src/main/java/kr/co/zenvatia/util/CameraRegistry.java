package kr.co.zenvatia.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kr.co.zenvatia.db.DatabaseManager;
import kr.co.zenvatia.model.AlarmSettings;
import kr.co.zenvatia.model.CameraGroup;
import kr.co.zenvatia.model.CameraInfo;
import kr.co.zenvatia.model.ConfigInfo;
import kr.co.zenvatia.model.ListHolder;

/**
 * Loads the database into AppState (settings, cameras, groups), finds cameras, and holds the small
 * helpers the screens and the camera threads share.
 */
public class CameraRegistry {

    private CameraRegistry() {
    }

    /**
     * Session start: loads CONFIG_INFO into the settings object, then the cameras and groups, and
     * marks the state connected, which lets the live view start.
     */
    public static void initialize() {
        DatabaseManager db = AppState.getDatabaseManager();
        ConfigInfo config = AppState.getConfigInfo();
        Cursor c = db == null ? null : db.executeQuery("select SPLIT_COUNT, VIEW_GROUP, LIFE_TIME, NETWORK_USE from CONFIG_INFO");
        if (c != null) {
            if (c.moveToFirst()) {
                config.setSplitCount(parse(c.getString(0), config.getSplitCount()));
                config.setPage(parse(c.getString(1), config.getPage()));
                config.setLifeTime(parse(c.getString(2), config.getLifeTime()));
                if (c.getString(3) != null) {
                    config.setNetworkType(c.getString(3));
                }
            }
            c.close();
        }
        config.setPendingSplit(config.getSplitCount());
        config.setPendingGroup(config.getPage());
        loadCameraList();
        AppState.setConnected(true);
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Rebuilds AppState.getItemList() from CAMERA_INFO in _id order, each camera with its
     * CAMERA_ALARM_INFO row (matched by camera name), then the groups, whose indexes point into
     * that list. A camera keeps the channel slot it had in the list it replaces, so the drawing
     * goes on until the next connect gives it a slot.
     */
    public static void loadCameraList() {
        ArrayList<CameraInfo> cameras = AppState.getItemList();
        HashMap<String, Integer> slots = new HashMap<String, Integer>();
        for (CameraInfo cam : cameras) {
            slots.put(cam.getId(), cam.getChannel());
        }
        cameras.clear();
        DatabaseManager db = AppState.getDatabaseManager();
        if (db == null) {
            return;
        }
        HashMap<String, AlarmSettings> alarms = new HashMap<String, AlarmSettings>();
        Cursor c = db.executeQuery("select * from CAMERA_ALARM_INFO order by _id");
        if (c != null) {
            while (c.moveToNext()) {
                String name = c.getString(c.getColumnIndex("CAMERA_NAME"));
                if (!alarms.containsKey(name)) {
                    alarms.put(name, new AlarmSettings(c));
                }
            }
            c.close();
        }
        c = db.executeQuery("select _id, MAC_ID, CAMERA_NAME, URL1, URL2, PORT, LOGIN_ID, LOGIN_PWD, FRAMES, "
                + "RESOLUTION, MODE, BRIGHTNESS, CONTRAST, ROTATION from CAMERA_INFO order by _id");
        if (c != null) {
            while (c.moveToNext()) {
                CameraInfo cam = new CameraInfo(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8),
                        c.getString(9), c.getString(10), c.getString(11), c.getString(12), c.getString(13));
                cam.setAlarmInfo(alarms.get(cam.getName()));
                if (slots.containsKey(cam.getId())) {
                    cam.setChannel(slots.get(cam.getId()));
                }
                cameras.add(cam);
            }
            c.close();
        }
        loadGroupList();
    }

    /**
     * Rebuilds AppState.getGroupList() with exactly three groups (GROUP_ID 1 to 3), each holding
     * the item-list positions of its cameras. Names that match no camera are skipped.
     */
    public static void loadGroupList() {
        ArrayList<ListHolder> groups = AppState.getGroupList();
        groups.clear();
        for (int g = 0; g < 3; g++) {
            groups.add(new CameraGroup());
        }
        DatabaseManager db = AppState.getDatabaseManager();
        Cursor c = db == null ? null : db.executeQuery("select GROUP_ID, CAMERA_NAME from CAMERA_GROUP order by _id");
        if (c != null) {
            while (c.moveToNext()) {
                int group = parse(c.getString(0), 0);
                for (int i = 0; i < AppState.getItemList().size(); i++) {
                    if (group >= 1 && group <= 3 && AppState.getItemList().get(i).getName().equals(c.getString(1))) {
                        groups.get(group - 1).getItems().add(i);
                        break;
                    }
                }
            }
            c.close();
        }
        for (ListHolder group : groups) {
            group.setCount(group.getItems().size());
        }
    }

    /** The first camera whose MAC id or name equals the key, or null. */
    public static CameraInfo findCamera(String key) {
        for (CameraInfo cam : AppState.getItemList()) {
            if (key != null && (key.equals(cam.getMacId()) || key.equals(cam.getName()))) {
                return cam;
            }
        }
        return null;
    }

    /** Every camera with that MAC id, or null when there is none. */
    public static ArrayList<CameraInfo> getCamerasByMacId(String macId) {
        ArrayList<CameraInfo> found = new ArrayList<CameraInfo>();
        for (CameraInfo cam : AppState.getItemList()) {
            if (macId != null && macId.equals(cam.getMacId())) {
                found.add(cam);
            }
        }
        return found.isEmpty() ? null : found;
    }

    /**
     * The payload of an "Alarm" push names the cameras by their MAC ids (the only key the alarm
     * server has for a camera), separated by commas or white space. Returns the registered
     * cameras it names; unknown ids are skipped. Null when none is registered.
     */
    public static ArrayList<CameraInfo> parseCameraList(String message) {
        ArrayList<CameraInfo> cameras = new ArrayList<CameraInfo>();
        for (String macId : (message == null ? "" : message).trim().split("[,\\s]+")) {
            List<CameraInfo> found = getCamerasByMacId(macId);
            if (found != null) {
                cameras.addAll(found);
            }
        }
        return cameras.isEmpty() ? null : cameras;
    }

    /** Keeps the push registration id with the push settings. */
    public static void saveRegistrationId(String registrationId) {
        AppState.getPushConfig().setToken(registrationId);
    }

    /**
     * Index of the line that sets the variable named key in a camera's "var name=value;" reply,
     * or -1. The whole name must match: "var id" does not find "var idx=...".
     */
    public static int indexOf(ArrayList lines, String key) {
        for (int i = 0; i < lines.size(); i++) {
            String line = String.valueOf(lines.get(i)).trim();
            if (line.startsWith(key) && line.substring(key.length()).trim().startsWith("=")) {
                return i;
            }
        }
        return -1;
    }

    public static byte[] copyOfRange(byte[] src, int from, int to) {
        return Arrays.copyOfRange(src, from, to);
    }

    /** Click feedback: a short vibration, when the main screen has set up the vibrator. */
    public static void vibrate(int ms) {
        Vibrator vibrator = AppState.getVibrator();
        if (vibrator != null) {
            vibrator.vibrate(ms);
        }
    }

    /** 2 when the active network is WiFi, 1 for another network, 0 for none. */
    public static int getNetworkType() {
        Context ctx = AppState.getContext();
        NetworkInfo info = ctx == null ? null
                : ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }

    /** True while a process of the package runs, in front or in the background. */
    public static boolean isPackageActive(Context ctx, String pkg) {
        if (ctx == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.processName != null && p.processName.startsWith(pkg)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The installed versionName, or "" when it cannot be read. */
    public static String getAppVersion(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A query value percent-encoded as UTF-8, with a space as %20, so that a user name or password
     * with '&', '#', '%' or a space reaches the camera or server as typed. null gives "null", as
     * the plain concatenation did.
     */
    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /** True when the directory exists or could be made. */
    public static boolean makeDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
