/*
 * Start screen that shows the promo and interstitial ads, asks for storage, contacts, audio and
 * write-settings access, and routes four image buttons. onCreate inflates the layout before init()
 * and the findViewById calls, and it sets activity before the loader and ads that receive it. Back
 * and the more button both check the more-app database. With records, they set CommonArray's
 * design id and type and open SelectDesignActivity; otherwise they fall back to default behavior.
 */
package com.zalvovio.jiotunesetcallertune.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvovio.jiotunesetcallertune.AdClass.AllAdsKey;
import com.zalvovio.jiotunesetcallertune.AdClass.BigNativeAds;
import com.zalvovio.jiotunesetcallertune.AdClass.InterstitialAds;
import com.zalvovio.jiotunesetcallertune.R;
import com.jallevio.moreapp.SelectDesignActivity;
import com.jallevio.moreapp.adapter.OurAppDatabaseAdapter;
import com.jallevio.moreapp.utils.CommonArray;

import java.lang.reflect.Method;

public class StartActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * banner is found in onCreate and passed to BigNativeAds; no click listener is set on it here.
     */
    ImageView start,share,rate,more,banner;

    FrameLayout BannerContainer;
    Activity activity;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        init();
        // Assigned before the loader, the ads and the click handlers use it. init() runs earlier
        // because it only needs the inflated layout.
        activity=this;

        BannerContainer=findViewById(R.id.MainContainer);
        banner=findViewById(R.id.img_square);

        // Fills the shared app list from the database before the promo reads it, then loads the
        // server's list.
        new CommonArray.AppListLoader(activity).execute();
        // BigNativeAds receives the container and the square image to fill; the instance is not
        // kept.
        new BigNativeAds(activity, BannerContainer,banner);
        InterstitialAds.ShowAd(activity);

        start.setOnClickListener(this);
        share.setOnClickListener(this);
        rate.setOnClickListener(this);
        more.setOnClickListener(this);
        // Launched before the runtime permission request below; the two use request codes 200 and
        // 100.
        settingPermission();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The method is looked up by name at run time and invoked with a null receiver as
                // a static call; any lookup or invoke failure is only printed.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.RECORD_AUDIO};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If any one of the five permissions is not granted, all five are requested together
            // with request code 100.
            if (!(ContextCompat.checkSelfPermission(StartActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(StartActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(StartActivity.this,
                    Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(StartActivity.this,
                    Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(StartActivity.this,
                    Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)) {

                requestPermissions(permission, 100);


            }
        }

    }
    public void settingPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // only for marshmallow and newer versions
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 200);
            }
        }

    }


    public void init() {
        start=findViewById(R.id.start_img);
        share=findViewById(R.id.share_img);
        rate=findViewById(R.id.rate_img);
        more=findViewById(R.id.more_img);
    }

    @Override
    public void onClick(View v) {
        // Separate ifs compare the clicked view by identity against each field, so at most one
        // branch matches.
        if (v == start) {
            startActivity(new Intent(StartActivity.this, MainActivity.class));
        }
        if (v==share)
        {
            AllAdsKey.share(activity);
        }
        if (v==rate)
        {
            AllAdsKey.Rate(activity);
        }
        if (v==more)
        {
            OurAppDatabaseAdapter ourAppDatabaseAdapter = new OurAppDatabaseAdapter(this);
            if (ourAppDatabaseAdapter.getRecordFoundOrNot() != 0) {
                Intent moreIntent = new Intent(this, SelectDesignActivity.class);
                // The shared CommonArray values are set before startActivity; onBackPressed sets
                // the same id with type "ExitApp".
                CommonArray.DesignID = "14";
                CommonArray.DesignType = "MoreApp";
                startActivity(moreIntent);
            } else {
                // With no records in the database, AllAdsKey.MoreApp handles the tap instead.
                AllAdsKey.MoreApp(activity);
            }

        }
    }
    /**
     * With records in the more-app database, back opens the exit screen; without, it closes this
     * screen as usual.
     */
    @Override
    public void onBackPressed() {
        OurAppDatabaseAdapter ourAppDatabaseAdapter = new OurAppDatabaseAdapter(StartActivity.this);
        if (ourAppDatabaseAdapter.getRecordFoundOrNot() != 0) {

            Intent exitIntent = new Intent(StartActivity.this, SelectDesignActivity.class);
            CommonArray.DesignID = "14";
            CommonArray.DesignType = "ExitApp";
            startActivity(exitIntent);
        } else {
            super.onBackPressed();
        }
    }
}
