/*
 * Adds the small promo banner to the container and hides the placeholder, but only when the
 * more-app database holds at least one app; with an empty table neither view changes.
 */
package com.zalvovio.jiotunesetcallertune.AdClass;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jallevio.moreapp.NativeAdsDesigns.NativeAdsDesign;
import com.jallevio.moreapp.adapter.OurAppDatabaseAdapter;

/**
 * The small house promo banner, shown like BigNativeAds.
 */
public class SmallNativeBanner {
    public SmallNativeBanner(Activity activity, FrameLayout container, ImageView placeholder) {
        if (new OurAppDatabaseAdapter(activity).getRecordFoundOrNot() != 0) {
            container.addView(new NativeAdsDesign().NativeBannerAdsDesign(activity));
            placeholder.setVisibility(View.GONE);
        }
    }
}
