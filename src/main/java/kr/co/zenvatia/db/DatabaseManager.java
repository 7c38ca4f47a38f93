/*
 * Keeps one shared manager that opens the app's SQLite file through DatabaseOpenHelper and
 * supplies the schema steps that helper calls: createTables for a new file, and the per-version
 * column additions on upgrade. openDatabase must run before executeQuery or executeStatement,
 * since both use the database it opens; closeDatabase closes it and drops the shared instance.
 * Each execSQL and rawQuery call sits in its own try, so a failing step is logged and later steps
 * still run, and callers see failure only as a null cursor or a false result.
 */
package kr.co.zenvatia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DatabaseManager {

    public static String cameraTable = "CAMERA_INFO";
    public static String configTable = "CONFIG_INFO";
    public static String alarmLogTable = "ALARM_LOG";
    public static String cameraAlarmTable = "CAMERA_ALARM_INFO";
    public static String cameraGroupTable = "CAMERA_GROUP";
    /**
     * File name given to SQLiteOpenHelper; changing it makes the app create and use a different
     * file, leaving the old one in place.
     */
    public static String dbName = "netvue001.db";
    /**
     * SQLiteOpenHelper stores this in the file, and opening a file with a lower number calls
     * onUpgrade instead of onCreate; createTables builds the newest schema directly, so its
     * columns must match what the migration steps add.
     */
    public static int dbVersion = 7;
    private static DatabaseManager instance;
    private DatabaseOpenHelper helper;
    /**
     * Null until openDatabase runs; executeQuery, executeStatement and closeDatabase all use it.
     */
    private SQLiteDatabase database;
    private Context context;

    private DatabaseManager(Context context) {
        this.context = context;

    }

    /**
     * The context from the first call is the one kept; later calls return the same manager and
     * ignore their argument until closeDatabase clears it.
     */
    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }

        return instance;
    }

    /**
     * SQLite refuses to add a column that already exists; that exception is logged and ignored, so
     * a second run leaves the table as it was.
     */
    void addLastDnFileDateColumn(SQLiteDatabase database) {
        String SQL = "alter table " + cameraAlarmTable + " add LAST_DN_FILE_DATE TEXT ";
        try {
            database.execSQL(SQL);
        } catch (Exception ex) {
            Log.e("NetVueDatabase", "Exception in modifyVersion4", ex);
        }

    }

    /**
     * Three statements, each with its own try, so when LAST_DN_FILE_DATE already exists the failed
     * first step does not skip the other two.
     */
    void migrateToVersion5(SQLiteDatabase database) {
        String SQL = "alter table " + cameraAlarmTable + " add LAST_DN_FILE_DATE TEXT ";
        try {
            database.execSQL(SQL);
        } catch (Exception ex) {
            Log.e("NetVueDatabase", "Exception in modifyVersion4", ex);
        }

        SQL = "alter table " + cameraAlarmTable + " add LAST_DN_FILE_TIME TEXT ";
        try {
            database.execSQL(SQL);
        } catch (Exception ex) {
            Log.e("NetVueDatabase", "Exception in modifyVersion5", ex);
        }

        // No drop comes first, so if the table already exists this create fails, is only logged,
        // and existing rows stay.
        SQL = "create table " + alarmLogTable +
                "(" +
                "  _id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "  CAMERA_NAME \t\tTEXT, " +
                "  ALARM_TYPE \t\tTEXT, " +
                "  ALARM_DATE \t\tTEXT, " +
                "  ALARM_TIME\t\t\tTEXT, " +
                "  REMARK\t\t\t\tTEXT " +
                ")";

        try {
            database.execSQL(SQL);
        } catch (Exception ex) {
            Log.e("NetVueDatabase", "Exception in CREATE_SQL", ex);
        }

    }

    /**
     * Rows that already exist get NULL in the new column, not the 3 that createTables seeds.
     */
    void addLifeTimeColumn(SQLiteDatabase database) {
        String SQL = "alter table " + configTable + " add LIFE_TIME INTEGER ";
        try {
            database.execSQL(SQL);
        } catch (Exception ex) {
            Log.e("NetVueDatabase", "Exception in modifyVersion6", ex);
        }

    }

    void logDebug(String msg) {
        Log.d("NetVueDatabase", msg);
    }

    /**
     * As with LIFE_TIME, an upgraded config row gets NULL here, while a new install is seeded with
     * 'All'.
     */
    final void addNetworkUseColumn(SQLiteDatabase database) {
        String SQL = "alter table " + configTable + " add NETWORK_USE TEXT ";
        try {
            database.execSQL(SQL);
        } catch (Exception ex) {
            Log.e("NetVueDatabase", "Exception in modifyVersion7", ex);
        }

    }

    /**
     * Runs from onCreate. Each of the five tables is dropped and then recreated, so running this
     * on a file with data wipes every table; the config table ends with exactly one seed row.
     */
    final void createTables(SQLiteDatabase database) {

        logDebug("creating table [" + cameraTable + "].");

        String SQL = "drop table if exists " + cameraTable;
        try {
            database.execSQL(SQL);
        } catch (Exception ex) {
            Log.e("NetVueDatabase", "Exception in DROP_SQL", ex);
        }

        // Every column is TEXT, including PORT, FRAMES and BRIGHTNESS, which ConfigInfo holds as
        // int.
        SQL = "create table " +
                cameraTable +
                "(" +
                "  _id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "  MAC_ID \t\tTEXT, " +
                "  CAMERA_NAME \tTEXT, " +
                "  URL1 \t\t\tTEXT, " +
                "  URL2 \t\t\tTEXT, " +
                "  PORT \t\t\tTEXT, " +
                "  LOGIN_ID \t\tTEXT, " +
                "  LOGIN_PWD \t\tTEXT, " +
                "  FRAMES \t\tTEXT, " +
                "  RESOLUTION \tTEXT, " +
                "  MODE \t\t\tTEXT, " +
                "  BRIGHTNESS \tTEXT, " +
                "  CONTRAST \t\tTEXT, " +
                "  ROTATION \t\tTEXT" +
                ")";

        try {
            database.execSQL(SQL);
        } catch (Exception ex) {
            Log.e("NetVueDatabase", "Exception in CREATE_SQL", ex);
        }

        logDebug("creating table [" + cameraAlarmTable + "].");

        SQL = "drop table if exists " + cameraAlarmTable;
        try {
            database.execSQL(SQL);
        } catch (Exception ex) {
            Log.e("NetVueDatabase", "Exception in DROP_SQL", ex);
        }

        // Seven days with three SCH columns each gives 21 schedule columns; the two LAST_DN_FILE
        // columns are included so a new install matches one upgraded through migrateToVersion5.
        SQL = "create table " +
                cameraAlarmTable +
                "(" +
                "  _id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "  CAMERA_NAME \tTEXT, " +
                "  MOTION_DETECT \tTEXT, " +
                "  AUDIO_DETECT \tTEXT, " +
                "  SENSOR_DETECT \tTEXT, " +
                "  NOTIFY_POPUP \tTEXT, " +
                "  NOTIFY_SOUND \tTEXT, " +
                "  NOTIFY_VIB \tTEXT, " +
                "  SCH_ENABLE     TEXT, " +
                "  SCH_SUN_0      TEXT, " +
                "  SCH_SUN_1      TEXT, " +
                "  SCH_SUN_2      TEXT, " +
                "  SCH_MON_0      TEXT, " +
                "  SCH_MON_1      TEXT, " +
                "  SCH_MON_2      TEXT, " +
                "  SCH_TUE_0      TEXT, " +
                "  SCH_TUE_1      TEXT, " +
                "  SCH_TUE_2      TEXT, " +
                "  SCH_WED_0      TEXT, " +
                "  SCH_WED_1      TEXT, " +
                "  SCH_WED_2      TEXT, " +
                "  SCH_THU_0      TEXT, " +
                "  SCH_THU_1      TEXT, " +
                "  SCH_THU_2      TEXT, " +
                "  SCH_FRI_0      TEXT, " +
                "  SCH_FRI_1      TEXT, " +
                "  SCH_FRI_2      TEXT, " +
                "  SCH_SAT_0      TEXT, " +
                "  SCH_SAT_1      TEXT, " +
                "  SCH_SAT_2      TEXT, " +
                "  LAST_DN_FILE_DATE      TEXT, " +
                "  LAST_DN_FILE_TIME      TEXT " +
                ")";
        try {
            database.execSQL(SQL);
        } catch (Exception ex) {
            Log.e("NetVueDatabase", "Exception in CREATE_SQL", ex);
        }

        SQL = "drop table if exists " + cameraGroupTable;
        try {
            database.execSQL(SQL);
        } catch (Exception ex) {
            Log.e("NetVueDatabase", "Exception in DROP_SQL", ex);
        }

        // Nothing here is unique, so one GROUP_ID can appear on many rows, each naming one camera.
        SQL = "create table " +
                cameraGroupTable +
                "(" +
                "  _id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "  GROUP_ID \t\tTEXT, " +
                "  CAMERA_NAME \tTEXT " +
                ")";
        try {
            database.execSQL(SQL);
        } catch (Exception ex) {
            Log.e("NetVueDatabase", "Exception in CREATE_SQL", ex);
        }

        SQL = "drop table if exists " + configTable;
        try {
            database.execSQL(SQL);
        } catch (Exception ex) {
            Log.e("NetVueDatabase", "Exception in DROP_SQL", ex);
        }

        // There is no _id column; the table holds the single row inserted next.
        SQL = "create table " +
                configTable +
                "(" +
                "  APP_VERSION \t\tTEXT, " +
                "  SPLIT_COUNT \t\tTEXT, " +
                "  VIEW_GROUP \t\tTEXT, " +
                "  IMAGE_SAVE_PATH\tTEXT, " +
                "  MOVIE_SAVE_PATH\tTEXT, " +
                "  LIFE_TIME\t\t\tINTEGER, " +
                "  NETWORK_USE\t\tTEXT " +
                ")";
        try {
            database.execSQL(SQL);
        } catch (Exception ex) {
            Log.e("NetVueDatabase", "Exception in CREATE_SQL", ex);
        }

        // The seed values 1, 1, 3 and 'All' equal the ConfigInfo defaults. The table is named
        // literally here, not through configTable, so renaming that field alone leaves this insert
        // on the old name.
        SQL = "insert into " +
                "CONFIG_INFO(" +
                "APP_VERSION, " +
                "SPLIT_COUNT, " +
                "VIEW_GROUP, " +
                "IMAGE_SAVE_PATH, " +
                "MOVIE_SAVE_PATH, " +
                "LIFE_TIME, " +
                "NETWORK_USE)" +
                " values " +
                "(   " +
                "'1', " +
                "'1', " +
                "'1', " +
                "'', " +
                "'', " +
                "3, 'All')";

        try {
            database.execSQL(SQL);
        } catch (Exception ex) {
            Log.e("NetVueDatabase", "Exception in CREATE_SQL", ex);
        }

        SQL = "drop table if exists " + alarmLogTable;
        try {
            database.execSQL(SQL);
        } catch (Exception ex) {
            Log.e("NetVueDatabase", "Exception in DROP_SQL", ex);
        }

        SQL = "create table " + alarmLogTable +
                "(" +
                "  _id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "  CAMERA_NAME \t\tTEXT, " +
                "  ALARM_TYPE \t\tTEXT, " +
                "  ALARM_DATE \t\tTEXT, " +
                "  ALARM_TIME\t\t\tTEXT, " +
                "  REMARK\t\t\t\tTEXT " +
                ")";

        try {
            database.execSQL(SQL);
        } catch (Exception ex) {
            Log.e("NetVueDatabase", "Exception in CREATE_SQL", ex);
        }
    }

    /**
     * Returns the cursor, which the caller must close, or null on failure, so callers check for
     * null before reading.
     */
    public Cursor executeQuery(String SQL) {
        logDebug("\nexecuteQuery called.\n");

        Cursor cursor = null;

        try {

            cursor = database.rawQuery( SQL, null );
            logDebug("cursor count : " + cursor.getCount());

        } catch ( Exception ex ) {
            Log.e("NetVueDatabase", "Exception in executeQuery", ex );
            // Reached when rawQuery returned a cursor but getCount threw; the cursor is closed
            // before null is returned.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return cursor;
    }

    /**
     * Builds a new helper each call. getWritableDatabase creates the file and runs onCreate, or
     * runs onUpgrade when the stored version is below dbVersion. Always returns true; an error
     * there is thrown to the caller.
     */
    public boolean openDatabase() {
        logDebug("opening database [" + dbName + "].");

        helper = new DatabaseOpenHelper(this, context);
        database = helper.getWritableDatabase();

        return true;
    }

    /**
     * After this, getInstance gives a new manager, which must be opened again before use.
     */
    public void closeDatabase() {
        logDebug("closing database [" + dbName + "].");

        database.close();
        instance = null;
    }

    /**
     * Returns true when execSQL finished and false when it threw; the SQL text is logged either
     * way.
     */
    public boolean executeStatement(String SQL) {

        logDebug("\nexecute called.\n");
        boolean flag = false;

        try {
            Log.d("NetVueDatabase", "SQL : " + SQL);
            database.execSQL(SQL);
            flag = true;
        } catch (Exception ex) {

            flag = false;
            Log.e("NetVueDatabase", "Exception in executeQuery", ex);
        }

        return flag;
    }

    /**
     * As executeStatement(String), with the values bound to the statement's ? placeholders.
     */
    public boolean executeStatement(String SQL, Object... bindArgs) {

        boolean flag = false;

        try {
            Log.d("NetVueDatabase", "SQL : " + SQL);
            // The values fill the ? placeholders in order and need no quoting; only the SQL text,
            // not the values, is logged.
            database.execSQL(SQL, bindArgs);
            flag = true;
        } catch (Exception ex) {

            flag = false;
            Log.e("NetVueDatabase", "Exception in executeStatement", ex);
        }

        return flag;
    }
}
