/*
 * Stand-in for the audience network SDK's native ad listener.
 */
package com.facebook.ads;

public interface NativeAdListener {

    /** The ad's media was downloaded. */
    void d(Ad ad);

    void onError(Ad ad, AdError adError);

    /** The ad was clicked. */
    void a(Ad ad);

    /** The ad was loaded. */
    void b(Ad ad);

    /** The ad logged an impression. */
    void c(Ad ad);
}
