/*
 * Stand-in for the analytics kits' starter: it keeps the kits it is given and sends nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Fabric {

    static final List<Object> kits = new ArrayList<>();

    /** Starts the given kit. */
    public static synchronized void with(Context context, Object kit) {
        kits.add(kit);
    }

    /** Whether any kit was started. */
    public static synchronized boolean isInitialized() {
        return !kits.isEmpty();
    }
}
