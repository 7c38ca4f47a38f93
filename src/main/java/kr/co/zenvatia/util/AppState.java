/*
 * Keeps app-wide state in static fields, read and written through static accessors that store and
 * return values as given, with no checks. The database manager, configuration, camera list and
 * group list live here so every screen reaches the same objects, and the lists are returned live,
 * so a caller's changes are seen by all. Context, activity, handler and vibrator are whatever a
 * caller last set, and stay null until then.
 */
package kr.co.zenvatia.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;

import java.util.ArrayList;

import kr.co.zenvatia.db.DatabaseManager;
import kr.co.zenvatia.model.CameraInfo;
import kr.co.zenvatia.model.ConfigInfo;
import kr.co.zenvatia.model.ListHolder;

public class AppState {

    private static int pageIndex = 0;
    private static int currentCamera;
    private static PushConfig pushConfig = new PushConfig();
    private static int retryCount;
    private static long timestamp;
    private static Vibrator vibrator;
    private static Context context;
    private static Activity activity;
    private static Handler handler;
    /**
     * Starts as a default ConfigInfo, so getConfigInfo returns a usable object before any load;
     * setConfigInfo swaps the whole object, and code holding the old one keeps it.
     */
    private static ConfigInfo configInfo = new ConfigInfo();
    private static boolean connected = false;
    private static String mobileId;
    /**
     * keyString and keyBytes change only in setMobileId, where both are derived from the id.
     */
    private static String keyString = null;
    private static byte[] keyBytes;
    private static String pendingUrl = null;
    private static int sessionCount = 0;
    /**
     * itemList and groupList have no setters, so each stays the same list object and is changed in
     * place.
     */
    private static ArrayList<CameraInfo> itemList = new ArrayList<CameraInfo>();
    private static ArrayList selectedList = new ArrayList();
    private static ArrayList<ListHolder> groupList = new ArrayList<ListHolder>();
    /**
     * Null until setDatabaseManager runs; getDatabaseManager returns it as is, null included.
     */
    private static DatabaseManager databaseManager;
    private static int counter = 0;
    private static boolean inBackground = false;
    private static boolean wasActive = false;
    private static boolean loggedIn = false;
    private static int screenWidth;
    private static int screenHeight;

    public static void setScreenWidth(int value) {
        screenWidth = value;
    }

    public static void setScreenHeight(int value) {
        screenHeight = value;
    }

    public static DatabaseManager getDatabaseManager(){
        return databaseManager;
    }

    /**
     * Stored as given; it is not checked against the size of itemList.
     */
    public static void setCurrentCamera(int index) {
        currentCamera = index;
    }

    public static void setTimestamp(long value) {
        timestamp = value;
    }

    public static void setActivity(Activity ctx) {
        activity = ctx;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static void setHandler(Handler hdlr) {
        handler = hdlr;
    }

    public static void setVibrator(Vibrator vib) {
        vibrator = vib;
    }

    /**
     * The id must not be null. getBytes() would throw after mobileId and keyString were already
     * assigned. The byte form uses the platform default charset.
     */
    public static void setMobileId(String id) {
        mobileId = id;
        keyString = mobileId;
        keyBytes = keyString.getBytes();
    }

    public static void setConfigInfo(ConfigInfo info) {
        configInfo = info;
    }

    public static void setDatabaseManager(DatabaseManager manager) {
        databaseManager = manager;
    }

    public static void setInBackground(boolean value) {
        inBackground = value;
    }

    public static PushConfig getPushConfig(){
        return pushConfig;
    }

    public static String getMobileId(){
        return mobileId;
    }

    public static void setConnected(boolean value){
        connected = value;
    }

    public static void setPageIndex(int value){
        pageIndex = value;
    }

    public static ArrayList<CameraInfo> getItemList(){
        return itemList;
    }

    public static void setRetryCount(int count){
        retryCount = count;
    }

    public static int getCurrentCamera(){
        return currentCamera;
    }

    public static ArrayList<ListHolder> getGroupList(){
        return groupList;
    }

    public static ConfigInfo getConfigInfo(){
        return configInfo;
    }

    public static void incrementCounter(){
        counter++;
    }

    public static boolean isConnected(){
        return connected;
    }

    public static Vibrator getVibrator(){
        return vibrator;
    }

    public static Context getContext(){
        return context;
    }

    public static long getTimestamp(){
        return timestamp;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static boolean isInBackground(){
        return inBackground;
    }
}
