/*
 * Static, initially empty list of AdItem entries shared across the ad classes.
 */
package com.example.urmie.funnyvideos.AdUtils;

import java.util.ArrayList;

public abstract class AdRegistry {

    public static ArrayList<AdItem> ads;

    static {
        ads = new ArrayList<>();
    }

}
