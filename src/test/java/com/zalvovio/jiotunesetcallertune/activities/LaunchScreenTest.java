package com.zalvovio.jiotunesetcallertune.activities;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallevio.moreapp.Beans.AllHotAppDataBens;
import com.jallevio.moreapp.SelectDesignActivity;
import com.jallevio.moreapp.adapter.OurAppDatabaseAdapter;
import com.jallevio.moreapp.utils.CommonArray;
import com.zalvovio.jiotunesetcallertune.Host;
import com.zalvovio.jiotunesetcallertune.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import stubserver.MoreAppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchScreenTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void opensWithButtonsPlaceholderInterstitialAndRequests() {
        Host.serverDown();
        Host.freshInstall();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        for (int id : new int[]{R.id.start_img, R.id.share_img, R.id.rate_img, R.id.more_img}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_square).getVisibility());
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.MainContainer)).getChildCount());
        assertEquals(1, ShadowLog.getLogsForTag("StartAppAd").size());
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest permissions = shadow.getLastRequestedPermission();
        assertEquals(100, permissions.requestCode);
        assertTrue(Arrays.asList(permissions.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_CONTACTS, Manifest.permission.RECORD_AUDIO)));
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        if (asked.requestCode != 200) {
            asked = shadow.getNextStartedActivityForResult();
        }
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.intent.getAction());
    }

    @Test
    public void buttonsWithoutStoredApps() {
        Host.serverDown();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.start_img).performClick();
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.share_img).performClick();
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.zalvovio.jiotunesetcallertune"));

        activity.findViewById(R.id.rate_img).performClick();
        assertEquals("market://details?id=com.zalvovio.jiotunesetcallertune", shadow.getNextStartedActivity().getDataString());

        activity.findViewById(R.id.more_img).performClick();
        assertEquals("market://search?q=pub:Jallevio", shadow.getNextStartedActivity().getDataString());

        shadow.clearNextStartedActivities();
        activity.onBackPressed();
        assertNull(shadow.getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedAppsShowPromoAndOpenMoreAndExitScreens() throws Exception {
        MoreAppServer server = Host.serverUp();
        Robolectric.buildActivity(StartActivity.class).setup();
        Host.waitFor(() -> new OurAppDatabaseAdapter(RuntimeEnvironment.getApplication()).getRecordFoundOrNot() == 3);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        assertEquals(View.GONE, activity.findViewById(R.id.img_square).getVisibility());
        FrameLayout container = activity.findViewById(R.id.MainContainer);
        View promo = container.getChildAt(1);
        String shown = ((TextView) promo.findViewById(R.id.AddAppName)).getText().toString();
        AllHotAppDataBens app = CommonArray.allHotAppDataBens.stream()
                .filter(stored -> stored.getAppName().equals(shown)).findFirst().get();
        int views = server.views(app.getAId());
        promo.findViewById(R.id.LL_MainAddArea1).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadow.getNextStartedActivity().getDataString());
        Host.waitFor(() -> server.views(app.getAId()) == views + 1);
        assertEquals(views + 1, server.views(app.getAId()));

        activity.findViewById(R.id.more_img).performClick();
        assertEquals(SelectDesignActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("14", CommonArray.DesignID);
        assertEquals("MoreApp", CommonArray.DesignType);

        activity.onBackPressed();
        assertEquals(SelectDesignActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("ExitApp", CommonArray.DesignType);
    }
}
