/*
 * Stand-in for the answers analytics kit's content view event.
 */
package com.b.a.a;

public class k {

    final String contentName;

    public k(String contentName) {
        this.contentName = contentName;
    }
}
