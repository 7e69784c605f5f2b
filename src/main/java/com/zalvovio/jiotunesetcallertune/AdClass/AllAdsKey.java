package com.zalvovio.jiotunesetcallertune.AdClass;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.jallevio.moreapp.utils.CommonArray;
import com.zalvovio.jiotunesetcallertune.R;

/**
 * Share, rate and more-apps actions of the launch screen, and the back-ad flag of the song list.
 */
public class AllAdsKey {
    /**
     * MainActivity.onBackPressed toggles this; the back ad is asked for while it is true.
     */
    public static boolean flag;

    public static void share(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, appName + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void Rate(Activity activity) {
        CommonArray.getApp(activity, activity.getPackageName());
    }

    /**
     * Opens the store's page of the publisher's apps; the web page when no store app is there.
     */
    public static void MoreApp(Activity activity) {
        String publisher = Uri.encode(activity.getString(R.string.publisher_name));
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + publisher)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + publisher)));
        }
    }
}
