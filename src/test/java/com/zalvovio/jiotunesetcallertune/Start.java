/*
 * Runs the launch test through JUnit from main and prints what StartActivity shows on each launch.
 * That covers the title, each button's image resource, the promo area, StartApp log lines,
 * activities started for a result and the requested permissions. Between the two launches it waits
 * for the app list so the second launch finds stored apps.
 */
package com.zalvovio.jiotunesetcallertune;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevio.moreapp.utils.CommonArray;
import com.zalvovio.jiotunesetcallertune.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does: the manifest's launcher, StartActivity, under Robolectric, and
 * prints what its screen shows. It launches twice: the first launch loads the more-app server's
 * list, the second shows it. Run with the server stand-in up: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only when every test passed, so a script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws InterruptedException {
        // Clears the write-settings grant before the activity is built, as on a new install.
        Host.freshInstall();
        show("First launch", Robolectric.buildActivity(StartActivity.class).setup().get());
        // Returns after about five seconds even if nothing loaded; the printed count then shows 0.
        Host.waitFor(() -> !CommonArray.allHotAppDataBens.isEmpty());
        System.out.println("More-app server " + CommonArray.ServerURL + ": "
                + CommonArray.allHotAppDataBens.size() + " apps stored");
        show("Second launch", Robolectric.buildActivity(StartActivity.class).setup().get());
    }

    private static void show(String title, StartActivity activity) {
        System.out.println("== " + title + ": " + activity.getTitle());
        for (int id : new int[]{R.id.start_img, R.id.share_img, R.id.rate_img, R.id.more_img}) {
            ImageView button = activity.findViewById(id);
            System.out.println("button " + activity.getResources().getResourceEntryName(id) + ": image "
                    + activity.getResources().getResourceEntryName(shadowOf(button.getDrawable()).getCreatedFromResId()));
        }
        FrameLayout promo = activity.findViewById(R.id.MainContainer);
        // A visible placeholder means no promo was added. Otherwise the container's last child is
        // taken as the promo just added.
        if (activity.findViewById(R.id.img_square).getVisibility() == View.VISIBLE) {
            System.out.println("promo area: placeholder image");
        } else {
            View ad = promo.getChildAt(promo.getChildCount() - 1);
            System.out.println("promo area: " + ((TextView) ad.findViewById(R.id.AddAppName)).getText()
                    + " - " + ((TextView) ad.findViewById(R.id.txtMessage)).getText());
        }
        // Prints what was logged under the StartAppAd tag during this launch; clearing the log at
        // the end keeps the next launch's lines apart.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StartAppAd")) {
            System.out.println("ad: " + item.msg);
        }
        ShadowActivity shadow = shadowOf(activity);
        // Drains the queue of activities started for a result, so each request is printed once.
        for (ShadowActivity.IntentForResult asked; (asked = shadow.getNextStartedActivityForResult()) != null; ) {
            System.out.println("asks: " + asked.intent.getAction() + " " + asked.intent.getData()
                    + " (request " + asked.requestCode + ")");
        }
        // Only the latest permission request is printed.
        System.out.println("permissions asked: " + String.join(", ", shadow.getLastRequestedPermission().requestedPermissions));
        ShadowLog.clear();
    }
}
