/*
 * Reads and writes the likes table through a DatabaseHelper of its own, keeping one row per video
 * id that holds 1 or 0.
 */
package com.example.urmie.funnyvideos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The videos liked on this device. Call open() before any other method.
 */
public class LikeStore {

    private final DatabaseHelper helper;
    private SQLiteDatabase db;

    public LikeStore(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void open() {
        helper.open();
        // This reuses the helper's writable handle, so open must run before any query or the
        // handle is null.
        db = helper.db;
    }

    public boolean isLiked(String videoId) {
        Cursor cursor = db.rawQuery("SELECT liked FROM likes WHERE video_id = ?", new String[]{videoId});
        try {
            // No row and a stored 0 both read as not liked.
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        } finally {
            cursor.close();
        }
    }

    public void addLike(String videoId, boolean liked) {
        ContentValues values = new ContentValues();
        values.put("video_id", videoId);
        values.put("liked", liked ? 1 : 0);
        // video_id is the primary key, so a second add replaces the row instead of failing.
        db.insertWithOnConflict("likes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeLike(String videoId) {
        db.delete("likes", "video_id = ?", new String[]{videoId});
    }
}
