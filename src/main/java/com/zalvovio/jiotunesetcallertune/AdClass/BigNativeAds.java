package com.zalvovio.jiotunesetcallertune.AdClass;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jallevio.moreapp.NativeAdsDesigns.NativeAdsDesign;
import com.jallevio.moreapp.adapter.OurAppDatabaseAdapter;

/**
 * The big house promo: shown in the container in place of the placeholder when the more-app
 * database has records; otherwise the placeholder stays.
 */
public class BigNativeAds {
    public BigNativeAds(Activity activity, FrameLayout container, ImageView placeholder) {
        if (new OurAppDatabaseAdapter(activity).getRecordFoundOrNot() != 0) {
            container.addView(new NativeAdsDesign().NativeAdsDesigns(activity));
            placeholder.setVisibility(View.GONE);
        }
    }
}
