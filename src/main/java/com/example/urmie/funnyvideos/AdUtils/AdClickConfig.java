package com.example.urmie.funnyvideos.AdUtils;

/**
 * How often a tap goes through an ad: InterstitialAds.shouldShowAd counts taps in clickCount
 * and answers true when the count reaches clickLimit or the alternate limit.
 */
public class AdClickConfig {

    public static int clickCount = 0;
    public static int clickLimit = 3;
    public static int clickBase = 0;

    /** The other count that shows an ad: clickLimit taps past clickBase. */
    public static int alternateLimit(int base, int limit) {
        return base + limit;
    }
}
