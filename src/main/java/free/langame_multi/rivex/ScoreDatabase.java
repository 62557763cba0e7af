/*
 * Creates the SQLite file "results.db" at schema version 1, with three result tables of the same
 * shape and a Conf table holding learn and speak values by id.
 */
package free.langame_multi.rivex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScoreDatabase extends SQLiteOpenHelper {

    public ScoreDatabase(Context context) {
        super(context, "results.db", null, 1);
    }

    public void onCreate(SQLiteDatabase db) {
        System.out.println("Create database: Results1");
        // In Results1 and Conf, idfield is required and unique; Results2 and Results3 allow
        // repeated or missing ids.
        db.execSQL("create table Results1 (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "idfield TEXT not null unique," +
                "namefield TEXT," +
                "allfield TEXT," +
                "errfield TEXT," +
                "time TEXT);");
        System.out.println("Create database: Results2");
        db.execSQL("create table Results2 (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "idfield TEXT," +
                "namefield TEXT," +
                "allfield TEXT," +
                "errfield TEXT," +
                "time TEXT);");
        System.out.println("Create database: Results3");
        db.execSQL("create table Results3 (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "idfield TEXT," +
                "namefield TEXT," +
                "allfield TEXT," +
                "errfield TEXT," +
                "time TEXT);");
        System.out.println("Create database: Conf");
        db.execSQL("create table Conf (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "idfield TEXT not null unique," +
                "learn TEXT," +
                "speak TEXT);");
    }

    /**
     * Upgrades do nothing, so raising the version number leaves the existing tables unchanged.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
