/*
 * Gives chainable access to the children of a root view. findView selects a child by id and makes
 * it the current view, and each setter acts on that current view and returns the holder. This lets
 * calls chain, as in findView(a).setText(x).findView(b).hide(). Setters check for null or the
 * widget type, so a missing id or the wrong kind of view makes the call do nothing instead of
 * throwing. Until findView is first called, the current view is the root itself.
 */
package com.lib.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    private View root;
    private View currentView;
    private Context context;
    private Activity activity;
    /**
     * Keyed by resource id. A lookup that finds nothing stores null, which reads as a miss, so
     * that id is searched again on the next call.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    public ViewHolder(View root) {
        this.root = root;
        this.currentView = root;
        // root is dereferenced here, so a holder always has a non-null root.
        context = root.getContext();
    }

    /**
     * The cast is unchecked, so asking for the wrong type fails with a ClassCastException where
     * the caller assigns the result.
     */
    public <T extends View> T getView() {
        return (T) currentView;
    }

    public ViewHolder show() {
        if (currentView != null) {
            currentView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ViewHolder setVisibility(int visibility) {
        if (currentView != null) {
            currentView.setVisibility(visibility);
        }
        return this;
    }

    public ViewHolder hide() {
        if (currentView != null) {
            currentView.setVisibility(View.GONE);
        }
        return this;
    }

    public ViewHolder setOnClickListener(View.OnClickListener listener) {
        if (currentView != null) {
            currentView.setOnClickListener(listener);
        }
        return this;
    }

    public ViewHolder findView(int resId) {
        // Each call replaces the current view, so every setter after it acts on this child until
        // the next findView.
        currentView = viewCache.get(resId);
        if (currentView == null) {
            currentView = root != null ? root.findViewById(resId) : activity.findViewById(resId);
            viewCache.put(resId, currentView);
        }
        return this;
    }

    public ViewHolder setTextRes(int resId) {
        if (currentView != null && currentView instanceof TextView) {
            ((TextView) currentView).setText(resId);
        }
        return this;
    }

    public ViewHolder setText(CharSequence text) {
        if (currentView != null && currentView instanceof TextView) {
            ((TextView) currentView).setText(text);
        }
        return this;

    }

    public ViewHolder setImageResource(int resId) {
        // instanceof is false for null, so a missing view needs no separate null check.
        if (currentView instanceof ImageView) {
            ((ImageView) currentView).setImageResource(resId);
        }
        return this;
    }

    /**
     * Returns the current view as an ImageView, so call findView on an image view id first.
     */
    public ImageView getImageView() {
        return getView();
    }

    public ViewHolder setEnabled(boolean enabled) {
        if (currentView != null) {
            currentView.setEnabled(enabled);
        }
        return this;
    }

    public ViewHolder setChecked(boolean checked) {
        // Views that do not implement Checkable, such as plain TextViews, ignore this call.
        if (currentView != null && currentView instanceof Checkable) {
            ((Checkable) currentView).setChecked(checked);
        }
        return this;
    }
}
