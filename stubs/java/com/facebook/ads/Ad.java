/*
 * Stand-in for the audience network SDK's ad type.
 */
package com.facebook.ads;

public interface Ad {
}
