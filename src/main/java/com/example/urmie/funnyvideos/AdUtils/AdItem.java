package com.example.urmie.funnyvideos.AdUtils;

/**
 * One in-house ad from ads.json; the fields carry its keys as SplashscreenActivity reads them.
 */
public class AdItem {

    public String number;
    public String id;
    public String appName;
    public String appPackage;
    public String appIcon;
    public String gdcName;
    public String banner;
    public String description;
    public String rating;
    public String download;
    public String nativeAd;
    public String nativePackage;
}
