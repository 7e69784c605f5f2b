/*
 * Robolectric tests of the more-app code against the local server. They cover loading the list
 * into the database and keeping it when the server is unreachable, the promo banner, promo colours
 * set by the caller, and the more-app and exit screens. Most tests start with Host.loadApps, which
 * fills the database and CommonArray.allHotAppDataBens with the server's three apps; several
 * assertions use the second one, "Sample Clock", whose id is "2". CommonArray's static fields
 * carry over between tests, so each test that reads DesignType sets it first.
 */
package com.jallevio.moreapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallevio.moreapp.NativeAdsDesigns.NativeAdsDesign;
import com.jallevio.moreapp.adapter.OurAppDatabaseAdapter;
import com.jallevio.moreapp.utils.CommonArray;
import com.zalvovio.jiotunesetcallertune.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubserver.MoreAppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Glide keeps one process-wide instance; tearing it down after each test gives the next
        // test a new one.
        Glide.tearDown();
    }

    @Test
    public void loaderStoresServerListAndKeepsItWhileServerIsDown() throws Exception {
        // loadApps returns once the list holds three apps. The list is set in onPostExecute right
        // after replaceAll, so the database is already written.
        Host.loadApps();
        assertEquals(3, new OurAppDatabaseAdapter(app).getRecordFoundOrNot());
        assertEquals("Sample Clock", new OurAppDatabaseAdapter(app).getAllDataWithHotApps().get(1).getAppName());

        // Emptying the list first shows that the loader's constructor alone, before execute,
        // refills it from the database.
        CommonArray.allHotAppDataBens = new ArrayList<>();
        Host.serverDown();
        CommonArray.AppListLoader restart = new CommonArray.AppListLoader(app);
        assertEquals(3, CommonArray.allHotAppDataBens.size());
        restart.execute();
        // With the server down, doInBackground returns null and onPostExecute leaves both the
        // database and the list untouched, so three apps remain.
        Host.waitFor(() -> restart.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(3, CommonArray.allHotAppDataBens.size());
        assertEquals(3, new OurAppDatabaseAdapter(app).getRecordFoundOrNot());
    }

    @Test
    public void bannerPromoShowsStoredAppAndTapReportsAndOpensStore() throws Exception {
        MoreAppServer server = Host.loadApps();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdsDesign design = new NativeAdsDesign();
        View banner = design.NativeBannerAdsDesign(activity);

        String shown = ((TextView) banner.findViewById(R.id.AddAppName)).getText().toString();
        com.jallevio.moreapp.Beans.AllHotAppDataBens first = CommonArray.allHotAppDataBens.get(0);
        assertEquals(first.getAppName(), shown);
        // A later promo from the same design reshuffles the list; the banner still opens its own app.
        while (CommonArray.allHotAppDataBens.get(0) == first) {
            // A single call may leave the same first entry, so the loop repeats until it changes;
            // the banner built earlier must still report and open first.
            design.NativeAdsDesigns(activity);
        }
        // The count is read before the click and awaited afterwards, because the report goes
        // through UpdateViews on a background thread.
        int views = server.views(first.getAId());
        banner.performClick();
        Host.waitFor(() -> server.views(first.getAId()) == views + 1);
        assertEquals(views + 1, server.views(first.getAId()));
        assertEquals("market://details?id=" + first.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void callersColoursAndButtonBackgroundReachBothPromos() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two separate builders: one sets a colour string for the button and a colour int for the
        // app name, the other a drawable resource for the button.
        NativeAdsDesign colours = new NativeAdsDesign.NativeDesignCustom().setButtonBackgroundColor("#00ff00")
                .setAppNameTextColor(Color.BLUE).buildNativeAdsDesign();
        NativeAdsDesign background = new NativeAdsDesign.NativeDesignCustom()
                .setButtonBackgroundRes(R.drawable.custom_button1).buildNativeAdsDesign();

        for (View promo : new View[]{colours.NativeAdsDesigns(activity), colours.NativeBannerAdsDesign(activity)}) {
            // "#00ff00" parses to Color.GREEN, so the button background must be a ColorDrawable of
            // exactly that value in both the big promo and the banner.
            assertEquals(Color.GREEN, ((ColorDrawable) promo.findViewById(R.id.txtClose).getBackground()).getColor());
            assertEquals(Color.BLUE, ((TextView) promo.findViewById(R.id.AddAppName)).getCurrentTextColor());
        }
        for (View promo : new View[]{background.NativeAdsDesigns(activity), background.NativeBannerAdsDesign(activity)}) {
            // getCreatedFromResId is Robolectric's record of the resource a drawable was loaded
            // from.
            assertEquals(R.drawable.custom_button1, shadowOf(promo.findViewById(R.id.txtClose).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void moreAppScreenListsAppsAndTapReportsAndOpensStore() throws Exception {
        MoreAppServer server = Host.loadApps();
        // Any value but "ExitApp" hides the exit area; "MoreApp" is used here.
        CommonArray.DesignType = "MoreApp";
        SelectDesignActivity activity = Robolectric.buildActivity(SelectDesignActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.exit_area).getVisibility());
        ListView list = activity.findViewById(R.id.app_list);
        assertEquals(3, list.getAdapter().getCount());
        // After setup the ListView has laid out its rows, so getChildAt(1) is the second row,
        // position 1.
        assertEquals("Sample Clock", ((TextView) list.getChildAt(1).findViewById(R.id.item_name)).getText().toString());
        int views = server.views("2");
        // Clicking position 1 reports a view for a_id "2" and opens the clock app's store page.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Host.waitFor(() -> server.views("2") == views + 1);
        assertEquals(views + 1, server.views("2"));
        assertEquals("market://details?id=com.example.moreapps.clock", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitScreenAsksAndYesOrNoCloseIt() throws Exception {
        Host.loadApps();
        CommonArray.DesignType = "ExitApp";
        // Each button gets a new activity, since both buttons end it; isFinishing is true after
        // both finish and finishAffinity.
        for (int button : new int[]{R.id.btn_yes, R.id.btn_no}) {
            SelectDesignActivity activity = Robolectric.buildActivity(SelectDesignActivity.class).setup().get();
            assertTrue(activity.findViewById(R.id.exit_area).isShown());
            assertEquals(3, ((ListView) activity.findViewById(R.id.app_list)).getAdapter().getCount());
            activity.findViewById(button).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
