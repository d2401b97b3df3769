/*
 * Stand-in for the crash reporting kit: it keeps nothing and sends nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
