/*
 * Provides the navigation drawer and toolbar setup shared by the app's screens. A subclass calls
 * setupDrawer after setContentView, because it looks up drawer_layout, toolbar and nav_view in
 * that layout. It installs the toolbar as the action bar, ties an ActionBarDrawerToggle to the
 * drawer, and sends navigation menu choices to the store listing, the history screen, the
 * developer page or the privacy policy. The toggle created there is used by
 * onConfigurationChanged, onOptionsItemSelected and onPostCreate, so setupDrawer must run in
 * onCreate or drawerToggle is still null when those callbacks arrive.
 */
package com.example.urmie.funnyvideos.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.funnyvid.latesthdvideoapp.R;

public class BaseActivity extends AppCompatActivity {

    public DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    public Toolbar toolbar;

    protected void setupDrawer() {

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(true);

        // Both content-description resource ids are passed as 0, and the open and close callbacks
        // are left empty, so the toggle only drives the home indicator.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, 0, 0) {
            public void onDrawerClosed(View view) {
            }

            public void onDrawerOpened(View drawerView) {
            }
        };

        // Registering the toggle as the drawer listener lets it follow the drawer's slide and
        // open/close state.
        drawerLayout.setDrawerListener(drawerToggle);

        NavigationView  navigationView = (NavigationView)findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Checking the item and closing the drawers before the switch means every choice
                // leaves the drawer shut, including ids the switch does not handle.
                menuItem.setChecked(true);
                drawerLayout.closeDrawers();

                switch (menuItem.getItemId()) {
                    case R.id.rate_us:

                        // The market URI is built from this app's own package name, so it points
                        // at this app's store listing.
                        Intent rateUs = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                        startActivity(rateUs);

                        return true;

                    case R.id.watch_history:

                        Intent i = new Intent(BaseActivity.this, HistoryActivity.class);
                        startActivity(i);

                        return true;

                    case R.id.more_from_developer:

                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                        startActivity(intent);

                        return true;

                    case R.id.privacy_policy:

                        Intent privacyPolicy = new Intent(Intent.ACTION_VIEW);
                        privacyPolicy.setData(Uri.parse("https://privacy.example/privacy-policy/"));
                        startActivity(privacyPolicy);

                        return true;

                        // Unknown ids still return true, so every selection counts as handled.
                        default:return true;

                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarding the new configuration lets the toggle update its indicator, for example after
        // a rotation.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the home button to open or close the drawer, and anything
        // else falls through to the normal menu handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after the activity's state is restored, so the indicator matches whether
        // the drawer came back open or closed.
        drawerToggle.syncState();
    }
}
