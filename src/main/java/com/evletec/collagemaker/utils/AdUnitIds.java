/*
 * Holds the mobile ads application id and the banner, interstitial and native ad unit ids as
 * public, non-final static strings.
 */
package com.evletec.collagemaker.utils;

public class AdUnitIds {
    public static String AppId = "ca-app-pub-0000000000000000~0000000000";
    public static String BannerAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    public static String InterstitialAdUnitId = "ca-app-pub-0000000000000000/1111111111";
    public static String NativeAdUnitId = "ca-app-pub-0000000000000000/2222222222";
}
