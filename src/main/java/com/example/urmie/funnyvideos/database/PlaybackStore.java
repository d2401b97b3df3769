/*
 * Keeps one playback row per video id in the shared database through its own DatabaseHelper.
 * savePlayback records a video, savePosition and markCompleted update it, and getUnfinished lists
 * the rows not yet completed as Video objects.
 */
package com.example.urmie.funnyvideos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.urmie.funnyvideos.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Where each video's playback stopped, for continue watching. Call open() before any other
 * method.
 */
public class PlaybackStore {

    private final DatabaseHelper helper;
    private SQLiteDatabase db;

    public PlaybackStore(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void open() {
        helper.open();
        db = helper.db;
    }

    /** Saves a video and its position as unfinished; a video saved again moves to the front. */
    public void savePlayback(String videoId, String title, String url, String likes, String category, String position) {
        ContentValues values = new ContentValues();
        values.put("video_id", videoId);
        values.put("title", title);
        values.put("url", url);
        values.put("likes", likes);
        values.put("category", category);
        values.put("position", position);
        values.put("completed", 0);
        // REPLACE deletes the old row and inserts a new one with a higher rowid, which is what
        // moves it to the front; it also resets completed to 0.
        db.insertWithOnConflict("playback", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void savePosition(String videoId, String position) {
        // This does nothing for a video never saved, and it keeps the rowid, so the order is
        // unchanged.
        db.execSQL("UPDATE playback SET position = ? WHERE video_id = ?", new Object[]{position, videoId});
    }

    public void markCompleted(String videoId) {
        // The row is kept but is no longer listed by getUnfinished.
        db.execSQL("UPDATE playback SET completed = 1 WHERE video_id = ?", new Object[]{videoId});
    }

    /** The videos left part-way, the most recently saved first. */
    public List<Video> getUnfinished() {
        List<Video> videos = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT video_id, title, url, position FROM playback"
                + " WHERE completed = 0 ORDER BY rowid DESC", null);
        try {
            while (cursor.moveToNext()) {
                // The column order matches Video's constructor: id, title, url, position. No rows
                // gives an empty list.
                videos.add(new Video(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        } finally {
            cursor.close();
        }
        return videos;
    }
}
