/*
 * Checks ViewHolder's chained calls under Robolectric, on a FrameLayout filled from the app's
 * video list item layout. findView selects a view by id, each later setter acts on that selection,
 * and getView returns it. The first test covers text, hiding and showing, enabled state, image
 * resource, checked state and click listener. The second shows that on an id with no view, or on a
 * view of a type the call does not fit, the calls do not throw, and the title stays visible.
 */
package com.lib.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.funnyvid.latesthdvideoapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewHolderTest {

    @Test
    public void setsTextVisibilityImageEnabledCheckedAndClicks() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        LayoutInflater inflater = LayoutInflater.from(root.getContext());
        inflater.inflate(R.layout.videos_recycler_item, root);
        // Inflating a second layout into the same root adds a CheckedTextView under
        // android.R.id.text1, so one holder reaches both layouts.
        inflater.inflate(android.R.layout.simple_list_item_checked, root);
        ViewHolder holder = new ViewHolder(root);

        holder.findView(R.id.video_name).setText("Cat Jumps").hide();
        TextView title = holder.getView();
        assertEquals("Cat Jumps", title.getText().toString());
        // hide gives GONE, not INVISIBLE.
        assertEquals(View.GONE, title.getVisibility());
        // show is called without a new findView, so it acts on the title selected earlier.
        holder.show().setEnabled(false);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertFalse(title.isEnabled());

        holder.findView(R.id.preview).setImageResource(R.drawable.like_red);
        // Robolectric's shadow records which resource a drawable was made from, so the test
        // compares ids rather than pixels.
        assertEquals(R.drawable.like_red, shadowOf(((ImageView) holder.getView()).getDrawable()).getCreatedFromResId());

        holder.findView(android.R.id.text1).setChecked(true);
        assertTrue(((CheckedTextView) holder.getView()).isChecked());

        AtomicBoolean clicked = new AtomicBoolean();
        holder.findView(R.id.play1).setOnClickListener(v -> clicked.set(true));
        // The click is sent to the view found through root, which shows that the listener landed
        // on the real child.
        root.findViewById(R.id.play1).performClick();
        assertTrue(clicked.get());
    }

    @Test
    public void callsOnAMissingOrUnfitViewDoNothing() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        LayoutInflater.from(root.getContext()).inflate(R.layout.videos_recycler_item, root);
        ViewHolder holder = new ViewHolder(root);

        // nodata has no view in this layout, as the null from getView shows, yet the whole chain
        // runs without throwing.
        holder.findView(R.id.nodata).setText("x").hide().show().setEnabled(false).setChecked(true)
                .setImageResource(R.drawable.like_red).setOnClickListener(null);
        assertEquals(null, holder.getView());

        // preview is an ImageView, so the text and checked calls do not fit it.
        holder.findView(R.id.preview).setText("not a text view").setChecked(true);
        holder.findView(R.id.video_name).setImageResource(R.drawable.like_red);
        // This only shows that setImageResource on a TextView left it visible, not that nothing
        // else changed.
        assertEquals(View.VISIBLE, root.findViewById(R.id.video_name).getVisibility());
    }
}
