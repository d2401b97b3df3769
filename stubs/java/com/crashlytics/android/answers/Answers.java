/*
 * Stand-in for the answers analytics kit: it keeps the events it is given and sends nothing.
 */
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {

    private static Answers instance;
    final List<CustomEvent> events = new ArrayList<>();

    public Answers() {
        instance = this;
    }

    /** The kit last made. */
    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        events.add(event);
    }
}
