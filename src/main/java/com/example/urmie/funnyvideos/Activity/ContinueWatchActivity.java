/*
 * Shows a two-column grid backed by a ContinueWatchAdapter that receives no list from this
 * activity. A new adapter is built in onCreate and again in every onResume, so the grid is rebuilt
 * whenever the screen comes back to the foreground.
 */
package com.example.urmie.funnyvideos.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.urmie.funnyvideos.adapter.ContinueWatchAdapter;
import com.example.urmie.funnyvideos.decoration.GridSpacingItemDecoration;
import com.funnyvid.latesthdvideoapp.R;

public class ContinueWatchActivity extends BaseActivity {

    private RecyclerView recycler;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_watch);

        activity = ContinueWatchActivity.this;
        super.setupDrawer();

        recycler = (RecyclerView) findViewById(R.id.c_w_recyclerview);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        recycler.addItemDecoration(new GridSpacingItemDecoration(15,2));

        ContinueWatchAdapter cw = new ContinueWatchAdapter(this, activity);
        recycler.setAdapter(cw);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so on first launch the adapter is built twice
        // and this one replaces the first.
        ContinueWatchAdapter cw = new ContinueWatchAdapter(this, activity);
        recycler.setAdapter(cw);
    }
}
