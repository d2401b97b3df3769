package com.example.urmie.funnyvideos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: watch history here, likes in LikeStore, playback positions in
 * PlaybackStore. Call open() before any other method.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "funny_videos.db";
    private static final int DATABASE_VERSION = 1;

    SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, uniq_id TEXT,"
                + " uploader_id TEXT, cat_name TEXT, video_name TEXT, channel TEXT, video_thumb TEXT,"
                + " video_url TEXT, views TEXT, likes TEXT, duration TEXT, likeCount TEXT)");
        db.execSQL("CREATE TABLE likes (video_id TEXT PRIMARY KEY, liked INTEGER)");
        db.execSQL("CREATE TABLE playback (video_id TEXT PRIMARY KEY, title TEXT, url TEXT,"
                + " likes TEXT, category TEXT, position TEXT, completed INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS history");
        db.execSQL("DROP TABLE IF EXISTS likes");
        db.execSQL("DROP TABLE IF EXISTS playback");
        onCreate(db);
    }

    public void open() {
        db = getWritableDatabase();
    }

    /**
     * Adds a watched video, newest last; a video watched again replaces its older row. The preview
     * is loaded from the video itself, so the thumbnail is its URL.
     */
    public void addToHistory(String videoId, String uploaderId, String title, String channel,
                             String videoUrl, String views, String likes, String category) {
        db.delete("history", "uniq_id = ?", new String[]{videoId});
        ContentValues values = new ContentValues();
        values.put("uniq_id", videoId);
        values.put("uploader_id", uploaderId);
        values.put("cat_name", category);
        values.put("video_name", title);
        values.put("channel", channel);
        values.put("video_thumb", videoUrl);
        values.put("video_url", videoUrl);
        values.put("views", views);
        values.put("likes", likes);
        values.put("likeCount", likes);
        db.insert("history", null, values);
    }

    /** Every history row, the most recently watched first. */
    public Cursor getAllHistory() {
        return db.rawQuery("SELECT * FROM history ORDER BY id DESC", null);
    }
}
