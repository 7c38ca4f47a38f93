package kr.co.zenvatia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Passes SQLiteOpenHelper callbacks to DatabaseManager, which holds the schema and migration SQL.
 */
class DatabaseOpenHelper extends SQLiteOpenHelper {

    final DatabaseManager manager;

    public DatabaseOpenHelper(DatabaseManager manager, Context context) {
        super(context, DatabaseManager.dbName, null, DatabaseManager.dbVersion);
        this.manager = manager;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        manager.createTables(database);
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        manager.logDebug("opened database [" + DatabaseManager.dbName + "].");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

        manager.logDebug("Upgrading database from version " + oldVersion + " to " + newVersion + ".");

        // Branches on the target version, then on the start. Each path chains the steps in order;
        // for example, 4 to 7 runs the steps for 5, 6 and 7. A start below 4 takes the path of 4, whose
        // first step also adds the column of version 4. A new version needs a case listing every
        // older start.
        switch (newVersion) {
            case 5:
                switch(oldVersion) {
                    case 4:
                    default:
                        manager.migrateToVersion5(database);
                        break;
                }
                break;
            case 6:
                switch(oldVersion) {
                    case 5:
                        manager.addLifeTimeColumn(database);
                        break;
                    case 4:
                    default:
                        manager.migrateToVersion5(database);
                        manager.addLifeTimeColumn(database);
                        break;
                }
                break;
            case 7:
                switch(oldVersion) {
                    case 6:
                        manager.addNetworkUseColumn(database);
                        break;
                    case 5:
                        manager.addLifeTimeColumn(database);
                        manager.addNetworkUseColumn(database);
                        break;
                    case 4:
                    default:
                        manager.migrateToVersion5(database);
                        manager.addLifeTimeColumn(database);
                        manager.addNetworkUseColumn(database);
                        break;
                }
                break;
            // Runs for any older version when the target is 4.
            case 4:
                manager.addLastDnFileDateColumn(database);
                break;
        }
    }
}
