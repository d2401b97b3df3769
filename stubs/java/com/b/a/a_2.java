/*
 * Stand-in for the crash reporting kit: it keeps nothing and sends nothing.
 */
package com.b.a;

public class a_2 {
}
