/*
 * Stand-in for the answers analytics kit: it keeps the events it is given and sends nothing.
 */
package com.b.a.a;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private static a_2 instance;
    final List<k> events = new ArrayList<>();

    public a_2() {
        instance = this;
    }

    /** The kit last made. */
    public static a_2 c() {
        return instance;
    }

    /** Logs a content view. */
    public void a(k event) {
        events.add(event);
    }
}
