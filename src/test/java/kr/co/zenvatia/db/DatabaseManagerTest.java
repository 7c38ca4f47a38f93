package kr.co.zenvatia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import kr.co.zenvatia.AppTestRunner;

@RunWith(AppTestRunner.class)
public class DatabaseManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private DatabaseManager manager;

	@After
	public void close() {
		if (manager != null) {
			manager.closeDatabase();
		}
	}

	/**
	 * table_info returns one row per column, with the column's name at index 1.
	 */
	private Set<String> columns(String table) {
		Set<String> names = new HashSet<String>();
		Cursor c = manager.executeQuery("pragma table_info(" + table + ")");
		while (c.moveToNext()) {
			names.add(c.getString(1));
		}
		c.close();
		return names;
	}

	@Test
	public void newDatabaseHasEveryTableAndTheSeedRow() {
		manager = DatabaseManager.getInstance(context);
		manager.openDatabase();

		for (String table : new String[] {"CAMERA_INFO", "CAMERA_ALARM_INFO", "CAMERA_GROUP", "ALARM_LOG"}) {
			assertTrue(table, columns(table).contains("_id"));
		}
		// A new database holds exactly one CONFIG_INFO row with SPLIT_COUNT "1", VIEW_GROUP "1",
		// LIFE_TIME 3 and NETWORK_USE "All".
		Cursor c = manager.executeQuery("select SPLIT_COUNT, VIEW_GROUP, LIFE_TIME, NETWORK_USE from CONFIG_INFO");
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("1", c.getString(0));
		assertEquals("1", c.getString(1));
		assertEquals(3, c.getInt(2));
		assertEquals("All", c.getString(3));
		c.close();
	}

	@Test
	public void version4And3DatabasesGainTheColumnsOfLaterVersions() {
		// Each round deletes the database file and builds a minimal old schema; only the version 4
		// schema already has LAST_DN_FILE_DATE.
		for (int version : new int[] {4, 3}) {
			context.deleteDatabase(DatabaseManager.dbName);
			SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DatabaseManager.dbName), null);
			old.execSQL("create table CAMERA_ALARM_INFO(_id INTEGER PRIMARY KEY AUTOINCREMENT, CAMERA_NAME TEXT"
					+ (version == 4 ? ", LAST_DN_FILE_DATE TEXT)" : ")"));
			old.execSQL("create table CONFIG_INFO(APP_VERSION TEXT, SPLIT_COUNT TEXT, VIEW_GROUP TEXT)");
			old.execSQL("insert into CONFIG_INFO values('1', '4', '2')");
			// Stamps the file with the old version, so opening it through the manager takes the
			// upgrade path instead of creating a new database.
			old.setVersion(version);
			old.close();

			manager = DatabaseManager.getInstance(context);
			manager.openDatabase();

			assertTrue(columns("CAMERA_ALARM_INFO").contains("LAST_DN_FILE_DATE"));
			assertTrue(columns("CAMERA_ALARM_INFO").contains("LAST_DN_FILE_TIME"));
			assertTrue(columns("ALARM_LOG").contains("ALARM_TYPE"));
			assertTrue(columns("CONFIG_INFO").contains("LIFE_TIME"));
			assertTrue(columns("CONFIG_INFO").contains("NETWORK_USE"));
			// The existing row survives the upgrade: SPLIT_COUNT is still the "4" inserted above.
			Cursor c = manager.executeQuery("select SPLIT_COUNT from CONFIG_INFO");
			c.moveToFirst();
			assertEquals("4", c.getString(0));
			c.close();
			manager.closeDatabase();
		}
		// Set to null so close() does not close the manager a second time.
		manager = null;
	}
}
