package com.zalvovio.jiotunesetcallertune.activities;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallevio.moreapp.utils.CommonArray;
import com.zalvovio.jiotunesetcallertune.AdClass.AllAdsKey;
import com.zalvovio.jiotunesetcallertune.Host;
import com.zalvovio.jiotunesetcallertune.Other.BarVisualizer;
import com.zalvovio.jiotunesetcallertune.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongListTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View row(MainActivity activity, int position) {
        shadowOf(getMainLooper()).idle();
        return ((ListView) activity.findViewById(R.id.list)).getChildAt(position);
    }

    private static File copyOf(View row) {
        return new File(Environment.getExternalStorageDirectory(), "Caller Tunes/" + ((TextView) row.findViewById(R.id.text)).getText());
    }

    @Test
    public void listsBundledSongsUnderStoredAppBanner() throws Exception {
        Host.loadApps();
        MainActivity activity = open();

        ListView list = activity.findViewById(R.id.list);
        assertEquals(Arrays.asList("bell_tone.wav", "low_hum.wav", "soft_chime.wav"),
                Arrays.asList(((TextView) row(activity, 0).findViewById(R.id.text)).getText().toString(),
                        ((TextView) row(activity, 1).findViewById(R.id.text)).getText().toString(),
                        ((TextView) row(activity, 2).findViewById(R.id.text)).getText().toString()));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.img_square).getVisibility());
        TextView appName = activity.findViewById(R.id.AddAppName);
        assertTrue(CommonArray.allHotAppDataBens.stream().anyMatch(app -> app.getAppName().equals(appName.getText().toString())));
    }

    @Test
    public void playPauseAndBarsAfterTheScreenWasPaused() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.pause().resume().get();
        BarVisualizer wave = activity.findViewById(R.id.wave);

        row(activity, 0).findViewById(R.id.imglayi).performClick();
        MediaPlayer first = activity.player;
        assertTrue(first.isPlaying());
        assertTrue(row(activity, 0).findViewById(R.id.imglayi).isSelected());
        assertEquals(View.VISIBLE, wave.getVisibility());
        Visualizer visualizer = ReflectionHelpers.getField(wave, "visualizer");
        ShadowVisualizer captured = Shadow.extract(visualizer);
        // A device has a capture size range to pick from; Robolectric has none, so the test sets one.
        captured.setState(Visualizer.STATE_INITIALIZED);
        visualizer.setCaptureSize(128);
        captured.setState(Visualizer.STATE_ENABLED);
        captured.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                Arrays.fill(waveform, (byte) 255);
                return Visualizer.SUCCESS;
            }
        });
        captured.triggerDataCapture();
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 80, Bitmap.Config.ARGB_8888));
        wave.draw(canvas);
        assertEquals(32, shadowOf(canvas).getRectPaintHistoryCount());

        row(activity, 0).findViewById(R.id.imglayi).performClick();
        assertFalse(first.isPlaying());
        assertFalse(row(activity, 0).findViewById(R.id.imglayi).isSelected());

        row(activity, 1).findViewById(R.id.imglayi).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(activity.player.isPlaying());
        assertTrue(row(activity, 1).findViewById(R.id.imglayi).isSelected());
    }

    @Test
    public void setsCopiesAsRingtoneNotificationAndAlarm() {
        Host.Media media = new Host.Media();
        ShadowContentResolver.registerProviderInternal("media", media);
        MainActivity activity = open();
        int[] items = {R.id.tv1, R.id.tv2, R.id.tv3};
        String[] settings = {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT};
        String[] toasts = {"Set Ringtone Successfully", "Set Notification Tone Successfully", "Set Alarm tone Successfully"};

        for (int i = 0; i < 3; i++) {
            row(activity, i).findViewById(R.id.imgmore).performClick();
            File copy = copyOf(row(activity, i));
            assertTrue(copy.exists());
            ShadowDialog.getLatestDialog().findViewById(items[i]).performClick();
            Uri set = Uri.parse(Settings.System.getString(activity.getContentResolver(), settings[i]));
            assertEquals(copy.getAbsolutePath(), media.rows.get(ContentUris.parseId(set)).getAsString(MediaStore.MediaColumns.DATA));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        String ringtone = Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE);

        row(activity, 1).findViewById(R.id.imgmore).performClick();
        assertTrue(copyOf(row(activity, 1)).delete());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv1).performClick();
        assertEquals("Could not set the tone", ShadowToast.getTextOfLatestToast());

        Host.freshInstall();
        row(activity, 1).findViewById(R.id.imgmore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv1).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(ringtone, Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void setsContactRingtoneFromPickerAndToastsMissingCopy() {
        Host.Media media = new Host.Media();
        Host.Contacts contacts = new Host.Contacts();
        ShadowContentResolver.registerProviderInternal("media", media);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, contacts);
        MainActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        Intent picked = new Intent().setData(ContentUris.withAppendedId(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 1));

        row(activity, 1).findViewById(R.id.imgmore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv4).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertEquals("Updated : 1", ShadowToast.getTextOfLatestToast());
        assertEquals(copyOf(row(activity, 1)).getAbsolutePath(), media.rows.get(ContentUris.parseId(Uri.parse(contacts.customRingtone)))
                .getAsString(MediaStore.MediaColumns.DATA));

        row(activity, 2).findViewById(R.id.imgmore).performClick();
        assertTrue(copyOf(row(activity, 2)).delete());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv4).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertEquals("File does not exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesListWithBackAdEveryOtherPress() {
        boolean adFirst = AllAdsKey.flag;
        for (int press = 0; press < 2; press++) {
            ShadowLog.clear();
            MainActivity activity = open();
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            assertEquals(adFirst == (press == 0), ShadowLog.getLogsForTag("StartAppAd").stream()
                    .anyMatch(item -> item.msg.startsWith("back ad")));
        }
    }
}
