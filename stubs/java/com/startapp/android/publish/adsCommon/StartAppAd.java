/*
 * Stand-in for the StartApp ad SDK, which is an ad service and is not rebuilt here: it shows no ad
 * and only logs that one was asked for.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class StartAppAd {
    public static final String TAG = "StartAppAd";

    public static void showAd(Context context) {
        Log.i(TAG, "interstitial asked for by " + context.getClass().getSimpleName() + "; stand-in shows none");
    }

    public static void onBackPressed(Activity activity) {
        Log.i(TAG, "back ad asked for by " + activity.getClass().getSimpleName() + "; stand-in shows none");
    }
}
