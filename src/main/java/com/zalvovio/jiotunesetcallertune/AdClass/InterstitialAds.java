/*
 * Shows a StartApp interstitial over the given activity through the SDK's static call.
 */
package com.zalvovio.jiotunesetcallertune.AdClass;

import android.app.Activity;

import com.startapp.android.publish.adsCommon.StartAppAd;

public class InterstitialAds {
    public static void ShowAd(Activity activity) {
        StartAppAd.showAd(activity);
    }
}
