/*
 * Lists the watch history from DatabaseHelper in a two-column grid. onCreate opens the database,
 * walks every row of getAllHistory into VideoItem objects and closes the cursor. It then shows a
 * HistoryAdapter, or the "nodata" text when no row was read. The list is built once per creation,
 * so history added while this screen is open does not appear until the activity is recreated.
 */
package com.example.urmie.funnyvideos.Activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.urmie.funnyvideos.adapter.HistoryAdapter;
import com.example.urmie.funnyvideos.database.DatabaseHelper;
import com.example.urmie.funnyvideos.decoration.GridSpacingItemDecoration;
import com.example.urmie.funnyvideos.model.VideoItem;
import com.funnyvid.latesthdvideoapp.R;

import java.util.ArrayList;

public class HistoryActivity extends BaseActivity {

    private RecyclerView recycler;
    HistoryAdapter adapter;
    Activity activity;
    DatabaseHelper database;
    private ArrayList<VideoItem> history = new ArrayList<>();
    private TextView noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        super.setupDrawer();

        activity = HistoryActivity.this;
        getSupportActionBar().setTitle("History");
        recycler = (RecyclerView) findViewById(R.id.history_recyclerview);
        noDataView = (TextView) findViewById(R.id.nodata);

        database = new DatabaseHelper(getApplicationContext());
        // The database must be opened before getAllHistory is queried below.
        database.open();


        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        recycler.addItemDecoration(new GridSpacingItemDecoration(15,2));

        Cursor c = database.getAllHistory();
        try {
            // The return value of moveToFirst is not checked. On an empty cursor the reads in the
            // inner try throw and are printed, then moveToNext returns false, so history stays
            // empty and the no-data text is shown.
            c.moveToFirst();
            do{
                // The inner try drops only a row that fails to read; the loop keeps going with the
                // following rows.
                try {
                    c.getInt(c.getColumnIndex("id"));
                    String uniq_id = c.getString(c.getColumnIndex("uniq_id"));
                    String cat_name = c.getString(c.getColumnIndex("cat_name"));
                    String video_name = c.getString(c.getColumnIndex("video_name"));
                    String video_thumb = c.getString(c.getColumnIndex("video_thumb"));
                    String video_url = c.getString(c.getColumnIndex("video_url"));
                    String views = c.getString(c.getColumnIndex("views"));
                    String likes = c.getString(c.getColumnIndex("likes"));
                    String duration = c.getString(c.getColumnIndex("duration"));
                    c.getString(c.getColumnIndex("likeCount"));

                    // The constructor takes eight strings in this order: uniq_id, cat_name,
                    // video_name, video_thumb, video_url, views, likes, duration.
                    history.add(new VideoItem(uniq_id,cat_name,video_name,video_thumb,
                            video_url,views,likes,duration));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }while (c.moveToNext());
        }
        catch(Exception e){
            e.printStackTrace();
        }
        // The cursor is closed outside both try blocks, so it is closed even when the outer catch
        // runs.
        c.close();

        if (history.size() != 0) {
            noDataView.setVisibility(View.GONE);
            adapter = new HistoryAdapter(this,history,activity);
            recycler.setAdapter(adapter);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }
}
