/*
 * Lists every file in the app's "songs" asset folder in a ListView and handles the adapter's three
 * callbacks: play or pause a song, copy it to a folder on external storage, or pick a contact to
 * receive it as a ringtone. Playback uses one MediaPlayer field that is rebuilt for each started
 * song and linked to the BarVisualizer through its audio session id. Setting a ringtone takes two
 * steps: chooseContactForRingtone stores the file name in myPath and launches a phone picker, then
 * onActivityResult finds the contact, registers the copied file in MediaStore and writes its URI
 * as the contact's custom ringtone. onCreate and onResume each install an adapter with the same
 * callbacks, and the onResume one also makes the visualizer visible again.
 */
package com.zalvovio.jiotunesetcallertune.activities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalvovio.jiotunesetcallertune.AdClass.AllAdsKey;
import com.zalvovio.jiotunesetcallertune.AdClass.InterstitialAds;
import com.zalvovio.jiotunesetcallertune.AdClass.SmallNativeBanner;
import com.zalvovio.jiotunesetcallertune.Other.BarVisualizer;
import com.zalvovio.jiotunesetcallertune.Other.Util;
import com.zalvovio.jiotunesetcallertune.R;
import com.zalvovio.jiotunesetcallertune.adapter.ItemAdapter;
import com.zalvovio.jiotunesetcallertune.adapter.Playinterface;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity {
    ListView list;
    /**
     * Set in onCreate, and both savefiles callbacks read from it.
     */
    AssetManager assetFiles;
    /**
     * Shared by both savefiles callbacks; copyAssetFiles closes the streams after each copy.
     */
    InputStream in = null;
    OutputStream out = null;
    BarVisualizer mVisualizer;
    ItemAdapter songListAdapter;
    /**
     * Replaced by a new instance for each started song; stopPlaying releases it and sets it to
     * null, so each use checks for null first.
     */
    MediaPlayer player;
    /**
     * Set to 1 after a start attempt, even one that threw, and to 0 after a pause request.
     */
    static int playState;
    RelativeLayout adViewContainer;
    FrameLayout MainContainer;
    ImageView img_square;
    /**
     * Holds the song file name from the picker launch until onActivityResult builds the file path
     * from it.
     */
    public static String myPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MainContainer = findViewById(R.id.MainContainer);
        img_square = findViewById(R.id.img_square);
        new SmallNativeBanner(this, MainContainer, img_square);
        InterstitialAds.ShowAd(this);
        list = findViewById(R.id.list);
        mVisualizer = findViewById(R.id.wave);
        // The folder must exist before savefiles writes into it and before onActivityResult looks
        // for the copied file.
        createfolder(this);
        // Gives a pause click made before any song a player to act on.
        player = new MediaPlayer();
        assetFiles = getAssets();

        // The adapter gets the full asset name list, and audiosong re-reads the same list to turn
        // a position back into a file name.
        songListAdapter = new ItemAdapter(this, getAssetFileNames(this, "songs"), new Playinterface() {

            @Override
            public void audiosong(int position, int currentSongsClicked) {
                // Stored before the branch, so the position is recorded even on a pause click.
                Util.CURRENT_p = position;
                if (currentSongsClicked == -1) {

                    if (player != null) {
                        player.pause();
                    }
                    if (player != null && player.isPlaying()) {
                        player.pause();
                    }
                    playState = 0;
                } else {
                    // The old player is released and the visualizer reset before the new player
                    // replaces it.
                    stopPlaying();
                    try {
                        player = new MediaPlayer();
                        // Re-lists the folder and takes entry CURRENT_p; for example, position 2
                        // opens the third name returned by AssetManager.list, prefixed with
                        // "songs/".
                        AssetFileDescriptor descriptor = getAssets().openFd("songs/" + getAssetFileNames(MainActivity.this, "songs").get(Util.CURRENT_p));
                        // Assets are packed into one file, so the offset and length select this
                        // song's bytes within it.
                        player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                                descriptor.getLength());
                        // MediaPlayer allows the caller to close the descriptor once setDataSource
                        // returns.
                        descriptor.close();
                        player.prepare();
                        player.start();
                        // -1 is getAudioSessionId's value for no player, and the visualizer is
                        // only linked when a real session exists.
                        int audioSessionId = getAudioSessionId();
                        if (audioSessionId != -1) {
                            mVisualizer.setAudioSessionId(audioSessionId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    playState = 1;
                }
            }

            @Override
            public void moredata(String audio) {
                chooseContactForRingtone(audio);
            }

            @Override
            public void savefiles(String audio) {
                // Copies songs/<audio> to <external storage>/<app_name string>/<audio>, the same
                // path that onActivityResult later checks.
                try {
                    in = assetFiles.open("songs/" + audio);
                    out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + audio);
                    // copyAssetFiles closes both streams itself.
                    copyAssetFiles(in, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        list.setAdapter(songListAdapter);
    }

    /**
     * Stores the file name, then opens a picker over phone entries; the choice comes back to
     * onActivityResult under request code 2015.
     */
    public void chooseContactForRingtone(String audio) {
        myPath = audio;
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // 2015 is the only request code that onActivityResult acts on.
        startActivityForResult(intent, 2015);
    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data){


        // Results for any other request code are ignored.
        if (reqCode == 2015){


            // A cancelled pick changes nothing.
            if (resultCode == RESULT_OK){
                String phoneNumber = null;

                // URI of the picked phone row; its NUMBER column becomes the key for the contact
                // lookup below.
                Uri contactData = data.getData();

                Cursor c = getContentResolver().query(contactData, null, null, null, null);


                if (c.moveToFirst())
                {
                    // The number is used below as the PhoneLookup filter.
                    phoneNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    Log.e("conta",phoneNumber);

                }
                c.close();

                ContentValues values = new ContentValues();

                ContentResolver cr = getContentResolver();
                // Rebuilt from myPath in the same way savefiles builds its output path.
                File k = new File(Environment.getExternalStorageDirectory()+"/"+getResources().getString(R.string.app_name)+"/"+myPath);
                if (k.exists()) {

                    String path = k.getAbsolutePath();
                    String where = "_data=?";

                    Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());

                    // Removes any existing MediaStore row for this path, so the insert below adds
                    // one new entry for the file.
                    cr.delete(contentUriForPath,where,new String[]{path});

                    // Resolves the phone number to the contact's _ID and LOOKUP_KEY through the
                    // PhoneLookup filter.
                    Cursor cursor1 = getContentResolver().query(
                            Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, phoneNumber),
                            new String[]{ContactsContract.Data._ID, ContactsContract.Data.LOOKUP_KEY},
                            null,null,null);

                    if(cursor1 != null && cursor1.moveToFirst()){

                        cursor1.moveToFirst();
                        long id = cursor1.getLong(0);
                        String lookupkey = cursor1.getString(1);
                        // The lookup URI addresses the whole contact, and the update below writes
                        // to it.
                        Uri uri = ContactsContract.Contacts.getLookupUri(id, lookupkey);
                        // The new audio row points at the file path, has a fixed title and MIME
                        // type, and is flagged as a ringtone.
                        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                        values.put(MediaStore.MediaColumns.TITLE, "Beautiful");
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

                        Uri newUri = cr.insert(MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath()), values);
                        if (newUri != null) {
                            String uriString = newUri.toString();
                            // The URI of the inserted row is the value stored as the contact's
                            // custom ringtone.
                            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uriString);
                            Log.e("Uri String for "+ ContactsContract.Contacts.CONTENT_URI, uriString);

                            // Shows the number of rows cr.update changed, for example "Updated :
                            // 1" for one contact.
                            Toast.makeText(this, "Updated : " + cr.update(uri, values, null, null), Toast.LENGTH_LONG).show();
                        }
                        // The cursor is closed on both the found and the not-found branch.
                        cursor1.close();
                    } else if (cursor1 != null) {
                        cursor1.close();
                    }
                }
                else {
                    Toast.makeText(this, "File does not exist", Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null && player.isPlaying()) {
            stopPlaying();
        }
        if (mVisualizer != null)
            mVisualizer.release();
        mVisualizer.setVisibility(View.GONE);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, then closes both streams, only logging
     * failures; for example, a 2500-byte file is written as 1024, 1024 and 452 bytes.
     */
    private static void copyAssetFiles(InputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looked up again because onPause released the visualizer.
        mVisualizer = findViewById(R.id.wave);

        songListAdapter = new ItemAdapter(this, getAssetFileNames(this, "songs"), new Playinterface() {

            @Override
            public void audiosong(int position, int currentSongsClicked) {
                Util.CURRENT_p = position;
                // onPause hid the visualizer; a click shows it again.
                mVisualizer.setVisibility(View.VISIBLE);
                if (currentSongsClicked == -1) {

                    if (player != null) {
                        player.pause();
                    }
                    if (player != null && player.isPlaying()) {
                        player.pause();
                    }
                    playState = 0;
                } else {
                    stopPlaying();
                    try {
                        player = new MediaPlayer();
                        AssetFileDescriptor descriptor = getAssets().openFd("songs/" + getAssetFileNames(MainActivity.this, "songs").get(Util.CURRENT_p));
                        player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                                descriptor.getLength());
                        descriptor.close();
                        player.prepare();
                        player.start();
                        int audioSessionId = getAudioSessionId();
                        if (audioSessionId != -1) {
                            mVisualizer.setAudioSessionId(audioSessionId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    playState = 1;
                }
            }

            @Override
            public void moredata(String audio) {
                chooseContactForRingtone(audio);
            }

            @Override
            public void savefiles(String audio) {
                try {
                    in = assetFiles.open("songs/" + audio);
                    out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + audio);
                    copyAssetFiles(in, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        });
        list.setAdapter(songListAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // AllAdsKey.flag alternates on each press: if it is set, StartAppAd.onBackPressed runs and
        // the flag is cleared, otherwise the flag is set; starting from false, every second press
        // makes the ad call.
        if (AllAdsKey.flag) {
            StartAppAd.onBackPressed(this);
            AllAdsKey.flag = false;
        } else {
            AllAdsKey.flag = true;
        }
        finish();
    }

    /**
     * Stops and releases the player and sets the field to null, which callers treat as nothing
     * playing; the visualizer is released as well.
     */
    private void stopPlaying() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (mVisualizer != null)
            mVisualizer.release();
    }

    public int getAudioSessionId() {
        // -1 stands for no current player.
        return (player == null) ? -1 : player.getAudioSessionId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a playing player is released here.
        if (player != null && player.isPlaying()) {
            stopPlaying();
        }
    }

    /**
     * Returns the names under foldername in AssetManager.list order, or null if listing throws;
     * playback depends on two calls returning the same order.
     */
    public ArrayList<String> getAssetFileNames(Context c, String foldername) {
        ArrayList<String> fileNames = new ArrayList<>();
        try {
            AssetManager amanager = c.getAssets();
            String[] files = amanager.list(foldername);
            fileNames = new ArrayList<>(Arrays.asList(files));

        } catch (Exception e) {
            return null;
        }
        return fileNames;
    }

    /**
     * Creates <external storage>/<app label> if it is missing and returns it; exceptions are
     * swallowed, so the result can be null if the path could not be built.
     */
    public static File createfolder(Context context) {

        File f = null;
        try {

            f = new File(Environment.getExternalStorageDirectory().toString()
                    + "/" + getAppName(context));
            if (!f.exists()) {

                f.mkdirs();
            }

        } catch (Exception ex) {

        }
        return f;
    }

    /**
     * Reads the label from the package's ApplicationInfo and falls back to "Unknown" when the
     * package lookup fails.
     */
    public static String getAppName(Context appContext) {
        PackageManager packageManager = appContext.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(
                    appContext.getApplicationInfo().packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return (String) (applicationInfo != null ? packageManager
                .getApplicationLabel(applicationInfo) : "Unknown");
    }

}
