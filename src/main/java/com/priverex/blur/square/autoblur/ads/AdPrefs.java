/*
 * Reads whether ads may show from the private "appLock_pref" preferences; an unset flag counts as
 * enabled.
 */
package com.priverex.blur.square.autoblur.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPrefs {

    public static boolean isAdsEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("appLock_pref", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("is_ads_needs_to_show", true);
    }


}
