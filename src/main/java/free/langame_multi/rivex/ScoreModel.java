/*
 * Wraps one writable SQLite database holding three result tables and one configuration table, and
 * turns their rows into cursors or string arrays for the screens. Some writers insert one row per
 * attempt (add2, add3new), and the grouped readers sum those rows per id and name. Others upsert
 * one timestamped row per id (add1, add3), while add1i and add3i seed id and name without
 * overwriting anything. Every reader that returns an array closes its own cursor; callers that
 * take a Cursor must close it themselves. The database opens in the constructor and stays shared
 * until close().
 */
package free.langame_multi.rivex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.text.DateFormat;
import java.util.Date;

/**
 * Table and column names shared by every query below; the id and name columns receive ints from
 * the add methods, and Conf rows also carry learn and speak columns, written by add4lang and read
 * by getAllFormated4.
 */
public class ScoreModel implements BaseColumns {
	public static final String TABLE_NAME1 = "Results1";
	public static final String TABLE_NAME2 = "Results2";
	public static final String TABLE_NAME3 = "Results3";
	public static final String TABLE_NAME4 = "Conf";
	public static final String KEY_ID = "idfield";
	public static final String KEY_NAME = "namefield";
	public static final String KEY_ALL = "allfield";
	public static final String KEY_err = "errfield";
	public static final String KEY_TIME = "time";

	/**
	 * Opened once in the constructor and used by every method until close() releases it.
	 */
	protected final SQLiteDatabase database;

	public ScoreModel(Context context, String name) {
		database = new ScoreDatabase(context).getWritableDatabase();
	}

	public Cursor getAllOrdered1() {
		// Sorting on cast(... as number) orders ids numerically, so id 10 follows 9 rather than 1
		// as text ordering would.
		return database.query(TABLE_NAME1, null, null, null, null, null, "cast("+KEY_ID+" as number)");
	}
	public Cursor getAllOrdered2() {
		// Groups rows by id and name and adds SUMALL, SUMERR and SUMPERC per group; SUMPERC is the
		// success rate in whole percent using SQLite integer division, e.g. sums 8 and 3 give 100
		// - 300/8 = 100 - 37 = 63. Rows are sorted by that rate ascending, then by total
		// ascending, so the weakest groups come first.
		return database.query(TABLE_NAME2, new String[] { "*",
				"SUM(" + KEY_ALL + ") as SUMALL, SUM(" + KEY_err
						+ ") as SUMERR, 100-SUM(" + KEY_err
						+ ")*100 / SUM(" + KEY_ALL + ") as SUMPERC" }, null, null,
				KEY_ID + "," + KEY_NAME, null, "100-SUM(" + KEY_err
						+ ")*100 / SUM(" + KEY_ALL + "), SUM(" + KEY_ALL + ")"
		);
	}
	public Cursor getAllOrdered3new() {
		// Same grouping, aggregates and ordering as getAllOrdered2, applied to Results3;
		// getAllFormated3new reads it.
		return database.query(TABLE_NAME3, new String[] { "*",
				"SUM(" + KEY_ALL + ") as SUMALL, SUM(" + KEY_err
						+ ") as SUMERR, 100-SUM(" + KEY_err
						+ ")*100 / SUM(" + KEY_ALL + ") as SUMPERC" }, null, null,
				KEY_ID + "," + KEY_NAME, null, "100-SUM(" + KEY_err
						+ ")*100 / SUM(" + KEY_ALL + "), SUM(" + KEY_ALL + ")"
		);
	}

	public Cursor getAllOrdered3() {
		// Whole Results3 rows in numeric id order, read by getAllFormated3.
		return database.query(TABLE_NAME3, null, null, null, null, null, "cast("+KEY_ID+" as number)");
	}

	// speak-learn languages configuration
	public Cursor getAllOrdered4() {
		return database.query(TABLE_NAME4, null, null, null, null, null, "cast("+KEY_ID+" as number)");
	}


	public Cursor getAllSum1(int id) {
		// Without GROUP BY the aggregate always yields one row; if no row has this id the sums are
		// NULL, and a zero total also makes SUMPERC NULL because SQLite returns NULL on division
		// by zero.
		return database.query(TABLE_NAME1, new String[] {
				"SUM(" + KEY_ALL + ") as SUMALL, SUM(" + KEY_err
						+ ") as SUMERR, 100-SUM(" + KEY_err
						+ ")*100 / SUM(" + KEY_ALL + ") as SUMPERC" }, KEY_ID
				+ "=" + id, null, null, null, null);
	}

	public String[] getRes1(int id) {
		Cursor cursor = getAllSum1(id);
		// The projection has three aggregate columns, so the array has three slots; the single
		// aggregate row fills them, and NULL sums leave a slot null.
		String[] result = new String[cursor.getColumnCount()];
		for (int i = 0; i < cursor.getCount(); i++) {
			if (!cursor.moveToPosition(i))
				break;
			result[0] = cursor.getString(cursor.getColumnIndex("SUMALL"));
			result[1] = cursor.getString(cursor.getColumnIndex("SUMERR"));
			result[2] = cursor.getString(cursor.getColumnIndex("SUMPERC"));
		}
		cursor.close();
		return result;
	}

	public Cursor getAllSum2(int id) {
		// An id of -1 or higher filters on that id; -2 or lower drops the filter and totals the
		// whole table.
		if (id > -2)
			return database.query(TABLE_NAME2, new String[] {
							"SUM(" + KEY_ALL + ") as SUMALL, SUM(" + KEY_err
									+ ") as SUMERR, 100-SUM(" + KEY_err
									+ ")*100 / SUM(" + KEY_ALL + ") as SUMPERC" },
					KEY_ID + "=" + id, null, null, null, null);
		else
			return database.query(TABLE_NAME2, new String[] {
							"SUM(" + KEY_ALL + ") as SUMALL, SUM(" + KEY_err
									+ ") as SUMERR, 100-SUM(" + KEY_err
									+ ")*100 / SUM(" + KEY_ALL + ") as SUMPERC" },
					null, null, null, null, null
			);
	}

	public String[] getRes2(int id) {
		Cursor cursor = getAllSum2(id);
		// Same three-slot read as getRes1, over getAllSum2.
		String[] result = new String[cursor.getColumnCount()];
		for (int i = 0; i < cursor.getCount(); i++) {
			if (!cursor.moveToPosition(i))
				break;
			result[0] = cursor.getString(cursor.getColumnIndex("SUMALL"));
			result[1] = cursor.getString(cursor.getColumnIndex("SUMERR"));
			result[2] = cursor.getString(cursor.getColumnIndex("SUMPERC"));
		}
		cursor.close();
		return result;
	}

	public Cursor getAllSum3(int id) {
		// Same threshold as getAllSum2: ids of -2 and below total all of Results3.
		if (id > -2)
			return database.query(TABLE_NAME3, new String[] {
							"SUM(" + KEY_ALL + ") as SUMALL, SUM(" + KEY_err
									+ ") as SUMERR, 100-SUM(" + KEY_err
									+ ")*100 / SUM(" + KEY_ALL + ") as SUMPERC" },
					KEY_ID + "=" + id, null, null, null, null);
		else
			return database.query(TABLE_NAME3, new String[] {
							"SUM(" + KEY_ALL + ") as SUMALL, SUM(" + KEY_err
									+ ") as SUMERR, 100-SUM(" + KEY_err
									+ ")*100 / SUM(" + KEY_ALL + ") as SUMPERC" },
					null, null, null, null, null
			);

	}

	public String[] getRes3(int id) {
		Cursor cursor = getAllSum3(id);
		String[] result = new String[cursor.getColumnCount()];
		for (int i = 0; i < cursor.getCount(); i++) {
			if (!cursor.moveToPosition(i))
				break;
			result[0] = cursor.getString(cursor.getColumnIndex("SUMALL"));
			result[1] = cursor.getString(cursor.getColumnIndex("SUMERR"));
			result[2] = cursor.getString(cursor.getColumnIndex("SUMPERC"));
		}
		cursor.close();
		return result;
	}

	public String[][] getAllFormated1() {
		int percent;
		Cursor cursor = getAllOrdered1();
		// Five cells per row: id, name, success percent, error count, time.
		String[][] result = new String[cursor.getCount()][5];
		for (int i = 0; i < cursor.getCount(); i++) {
			if (!cursor.moveToPosition(i))
				break;
			result[i][0] = cursor.getString(cursor.getColumnIndex(KEY_ID));
			result[i][1] = cursor.getString(cursor.getColumnIndex(KEY_NAME));
			// The percent is computed in Java with integer division and guarded so a zero total
			// yields 0 instead of a division error; e.g. all 10 and err 3 give 100 - 300/10 = 70.
			percent = (cursor.getInt(cursor.getColumnIndex(KEY_ALL)) > 0) ? (100 - cursor.getInt(cursor.getColumnIndex(KEY_err)) * 100 / cursor.getInt(cursor.getColumnIndex(KEY_ALL))) : 0;
			result[i][2] = "" + percent;
			result[i][3] = cursor.getString(cursor.getColumnIndex(KEY_err));
			result[i][4] = cursor.getString(cursor.getColumnIndex(KEY_TIME));
		}
		cursor.close();
		return result;
	}

	public String[][] getAllFormated2() {
		Cursor cursor = getAllOrdered2();
		// Rows are already aggregated, so the cells are id, name, SUMALL, SUMERR and SUMPERC.
		String[][] result = new String[cursor.getCount()][5];
		for (int i = 0; i < cursor.getCount(); i++) {
			if (!cursor.moveToPosition(i))
				break;
			result[i][0] = cursor.getString(cursor.getColumnIndex(KEY_ID));
			result[i][1] = cursor.getString(cursor.getColumnIndex(KEY_NAME));
			result[i][2] = cursor.getString(cursor.getColumnIndex("SUMALL"));
			result[i][3] = cursor.getString(cursor.getColumnIndex("SUMERR"));
			result[i][4] = cursor.getString(cursor.getColumnIndex("SUMPERC"));
		}
		cursor.close();
		return result;
	}

	public String[][] getAllFormated3new() {
		// Same cell layout as getAllFormated2, over the grouped Results3 query.
		Cursor cursor = getAllOrdered3new();
		String[][] result = new String[cursor.getCount()][5];
		for (int i = 0; i < cursor.getCount(); i++) {
			if (!cursor.moveToPosition(i))
				break;
			result[i][0] = cursor.getString(cursor.getColumnIndex(KEY_ID));
			result[i][1] = cursor.getString(cursor.getColumnIndex(KEY_NAME));
			result[i][2] = cursor.getString(cursor.getColumnIndex("SUMALL"));
			result[i][3] = cursor.getString(cursor.getColumnIndex("SUMERR"));
			result[i][4] = cursor.getString(cursor.getColumnIndex("SUMPERC"));
		}
		cursor.close();
		return result;
	}

	public String[][] getAllFormated3() {
		int percent;
		Cursor cursor = getAllOrdered3();
		String[][] result = new String[cursor.getCount()][5];
		for (int i = 0; i < cursor.getCount(); i++) {
			if (!cursor.moveToPosition(i))
				break;
			result[i][0] = cursor.getString(cursor.getColumnIndex(KEY_ID));
			result[i][1] = cursor.getString(cursor.getColumnIndex(KEY_NAME));
			// Same guarded integer percent as getAllFormated1.
			percent = (cursor.getInt(cursor.getColumnIndex(KEY_ALL)) > 0) ? (100 - cursor.getInt(cursor.getColumnIndex(KEY_err)) * 100 / cursor.getInt(cursor.getColumnIndex(KEY_ALL))) : 0;
			result[i][2] = "" + percent;
			result[i][3] = cursor.getString(cursor.getColumnIndex(KEY_err));
			result[i][4] = cursor.getString(cursor.getColumnIndex(KEY_TIME));
		}
		cursor.close();
		return result;
	}

	public String[] getAllFormated4() {
		Cursor cursor = getAllOrdered4();
		// Only slots 0 (learn) and 1 (speak) are filled; with several rows the last one in id
		// order wins, and with no rows both stay null.
		String[] result = new String[cursor.getColumnCount()];
		for (int i = 0; i < cursor.getCount(); i++) {
			if (!cursor.moveToPosition(i))
				break;
			result[0] = cursor.getString(cursor.getColumnIndex("learn"));
			result[1] = cursor.getString(cursor.getColumnIndex("speak"));
		}
		cursor.close();
		return result;
	}

	// write results in table
	public void add1(int id, int name, int all, int err) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_ID, id);
		cv.put(KEY_NAME, name);
		cv.put(KEY_err, err);
		cv.put(KEY_ALL, all);
		// The time is stored as a locale-formatted date-time string, and readers show it
		// unchanged.
		cv.put(KEY_TIME, DateFormat.getDateTimeInstance().format(new Date()));
		// REPLACE removes any row that breaks a uniqueness constraint before inserting, so under a
		// unique id this overwrites instead of accumulating.
		database.insertWithOnConflict(TABLE_NAME1, null, cv,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void add1i(int id, int name) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_ID, id);
		cv.put(KEY_NAME, name);
		// IGNORE leaves an existing row untouched, so this only seeds id and name, with counts and
		// time left empty.
		database.insertWithOnConflict(TABLE_NAME1, null, cv,
				SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void add2(int id, int name, int all, int err) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_ID, id);
		cv.put(KEY_NAME, name);
		cv.put(KEY_err, err);
		cv.put(KEY_ALL, all);
		// Plain insert: every call adds a row, and getAllOrdered2 and getAllSum2 sum them per id
		// and name.
		database.insert(TABLE_NAME2, null, cv);
	}

	public void add3new(int id, int name, int all, int err) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_ID, id);
		cv.put(KEY_NAME, name);
		cv.put(KEY_err, err);
		cv.put(KEY_ALL, all);
		// Plain insert into Results3, summed later by getAllOrdered3new and getAllSum3.
		database.insert(TABLE_NAME3, null, cv);
	}

	public void add3(int id, int name, int all, int err) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_ID, id);
		cv.put(KEY_NAME, name);
		cv.put(KEY_err, err);
		cv.put(KEY_ALL, all);
		cv.put(KEY_TIME, DateFormat.getDateTimeInstance().format(new Date()));
		// Same upsert-with-time as add1, into Results3.
		database.insertWithOnConflict(TABLE_NAME3, null, cv,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void add3i(int id, int name) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_ID, id);
		cv.put(KEY_NAME, name);
		// Same seeding as add1i, into Results3.
		database.insertWithOnConflict(TABLE_NAME3, null, cv,
				SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void add4lang(int id, String learn, String speak) {
			ContentValues cv = new ContentValues();
			cv.put(KEY_ID, id);
			cv.put("learn", learn);
			cv.put("speak", speak);
			// REPLACE keeps a single configuration row for a conflicting key, so a new choice
			// supersedes the old one.
			database.insertWithOnConflict(TABLE_NAME4, null, cv,
					SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void remove1() {
		// Deletes every row whose _id differs from -1.
		database.delete(TABLE_NAME1, BaseColumns._ID + " <> -1", null);
	}

	public void remove2() {
		database.delete(TABLE_NAME2, BaseColumns._ID + " <> -1", null);
	}

	public void remove3() {
		database.delete(TABLE_NAME3, BaseColumns._ID + " <> -1", null);
	}

	public void remove3new() {
		// Same statement as remove3; Scores calls this one to clear Results3.
		database.delete(TABLE_NAME3, BaseColumns._ID + " <> -1", null);
	}

	public void close() {
		// The isOpen check lets close() run more than once without error.
		if (database.isOpen())
			database.close();
	}

}
