/*
 * Every static method reaches the database through db(), which rebuilds the helper whenever
 * MCUtils.con has changed, so MCUtils.con must be set before the first call. onCreate makes one
 * table for users and one for games. Games are read through one query routine and written by
 * replacing the row with the same id.
 */
package com.bririnix.kengwan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bririnix.kengwan.tools.MCUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store: the logged-in user and the game download records.
 */
public class SQLiteDbHelper extends SQLiteOpenHelper {

    private static SQLiteDbHelper helper;
    private final Context context;

    private SQLiteDbHelper(Context context) {
        super(context, "kengwan.db", null, 1);
        this.context = context;
    }

    private static SQLiteDatabase db() {
        if (helper == null || helper.context != MCUtils.con) {
            helper = new SQLiteDbHelper(MCUtils.con);
        }
        // Opens or creates kengwan.db. When the file is new, this runs onCreate to make both
        // tables.
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key of both tables, so a second row with the same id conflicts;
        // addGame relies on this to overwrite records.
        db.execSQL("CREATE TABLE user (id TEXT PRIMARY KEY, account TEXT, token TEXT)");
        db.execSQL("CREATE TABLE game (id TEXT PRIMARY KEY, name TEXT, icon TEXT, url TEXT, taskid TEXT, status INTEGER, packageName TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static DBUser getUser() {
        // Reads at most one row. With no saved user it returns null, and PostRequest then sends no
        // token.
        try (Cursor c = db().rawQuery("SELECT id, account, token FROM user LIMIT 1", null)) {
            if (!c.moveToFirst()) return null;
            DBUser user = new DBUser();
            user.id = c.getString(0);
            user.account = c.getString(1);
            user.token = c.getString(2);
            return user;
        }
    }

    // One user at a time: a new login replaces the old one.
    public static void saveUser(DBUser user) {
        ContentValues values = new ContentValues();
        values.put("id", user.id);
        values.put("account", user.account);
        values.put("token", user.token);
        // Empties the table before inserting, so getUser, which takes any one row, finds only this
        // user.
        db().delete("user", null, null);
        db().insert("user", null, values);
    }

    public static DBGame getGame(String id) {
        List<DBGame> games = query("id = ?", new String[]{id});
        // Ids are unique, so at most one record matches; the result is null when none does.
        return games.isEmpty() ? null : games.get(0);
    }

    public static List<DBGame> getGames() {
        return query(null, null);
    }

    private static List<DBGame> query(String where, String[] args) {
        List<DBGame> games = new ArrayList<>();
        // where and args go straight to SQLite; null for both returns every row, which is how
        // getGames reads them all.
        try (Cursor c = db().query("game", new String[]{"id", "name", "icon", "url", "taskid", "status", "packageName"}, where, args, null, null, null)) {
            while (c.moveToNext()) {
                DBGame game = new DBGame();
                game.id = c.getString(0);
                game.name = c.getString(1);
                game.icon = c.getString(2);
                game.url = c.getString(3);
                game.taskid = c.getString(4);
                // The column indexes 0 to 6 follow the projection above and must stay in step with
                // it.
                game.status = c.getInt(5);
                game.packageName = c.getString(6);
                games.add(game);
            }
        }
        return games;
    }

    // Inserts the record or replaces the one with the same id.
    public static void addGame(DBGame game) {
        ContentValues values = new ContentValues();
        values.put("id", game.id);
        values.put("name", game.name);
        values.put("icon", game.icon);
        values.put("url", game.url);
        values.put("taskid", game.taskid);
        values.put("status", game.status);
        values.put("packageName", game.packageName);
        // CONFLICT_REPLACE drops the row with the same id and writes this one, so every column is
        // overwritten, including ones left null in game.
        db().insertWithOnConflict("game", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void deleteGame(String id) {
        db().delete("game", "id = ?", new String[]{id});
    }
}
