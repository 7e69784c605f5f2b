/*
 * Helpers shared by the Robolectric tests and the launcher run. They reset the AppOps
 * write-settings grant, start the local more-app server once per process, and point
 * CommonArray.ServerURL at it or at a port with nothing behind it. waitFor polls a condition while
 * running the main looper. Media and Contacts are ContentProviders with just enough state for
 * ringtone tests: media rows keyed by generated ids, and one fixed contact whose custom ringtone
 * can be set.
 */
package com.zalvovio.jiotunesetcallertune;

import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.jallevio.moreapp.utils.CommonArray;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.MoreAppServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the device and the maker's server give the app under test: a new install's grants, the
 * server stand-in, and small media and contacts providers.
 */
public class Host {
    /**
     * Created on the first serverUp call and reused by every later one.
     */
    private static MoreAppServer server;

    /**
     * A new install has no write-settings grant; Robolectric gives it unless told otherwise.
     */
    public static void freshInstall() {
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        // Sets the write-settings op to MODE_DEFAULT for this app's uid and package, so it is no
        // longer in the allowed state.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_DEFAULT);
    }

    public static MoreAppServer serverUp() throws Exception {
        if (server == null) {
            // The path is relative, so it resolves against the working directory the tests run in.
            server = new MoreAppServer(Paths.get("stubs/server"), 8765);
        }
        // The URL is set again even when the server already exists, which undoes an earlier
        // serverDown.
        CommonArray.ServerURL = "http://localhost:8765/";
        return server;
    }

    /**
     * Loads the server stand-in's apps through the app's own loader, as a launch does.
     */
    public static MoreAppServer loadApps() throws Exception {
        MoreAppServer up = serverUp();
        // The loader's constructor runs on this thread and fills the list from the database at
        // once. The network read and the database write follow on the AsyncTask.
        new CommonArray.AppListLoader(RuntimeEnvironment.getApplication()).execute();
        // Waits for three apps, the size of the server's list.
        waitFor(() -> CommonArray.allHotAppDataBens.size() == 3);
        return up;
    }

    /**
     * Points the app at a port where nothing listens.
     */
    public static void serverDown() {
        CommonArray.ServerURL = "http://localhost:1/";
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, about five seconds in all. Each pass idles the main
        // looper so that onPostExecute and other posted work run. On timeout it returns without
        // error, so callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * The device's media store, as a legacy-storage device has it: rows by id, deleted by _data,
     * and no row for a file that is not there.
     */
    public static class Media extends ContentProvider {
        public final Map<Long, ContentValues> rows = new HashMap<>();
        private long lastId;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // parseId reads the id at the end of the URI; an unknown id gives a null type.
            ContentValues row = rows.get(ContentUris.parseId(uri));
            return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // As on legacy storage, a path with no file behind it gets no row and a null URI.
            if (!new File(values.getAsString(MediaStore.MediaColumns.DATA)).exists()) {
                return null;
            }
            // Ids start at 1 and count up per provider instance; deleted ids are not reused.
            long id = ++lastId;
            rows.put(id, new ContentValues(values));
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int before = rows.size();
            // Only the first selection argument is read and compared with each row's _data path;
            // the selection text is ignored. Every matching row goes, and the result is how many
            // went.
            rows.values().removeIf(row -> args[0].equals(row.getAsString(MediaStore.MediaColumns.DATA)));
            return before - rows.size();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The device's contacts: one contact with one phone number, whose custom ringtone can be set.
     */
    public static class Contacts extends ContentProvider {
        public static final String NUMBER = "555-0100";
        public String customRingtone;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // phone_lookup URIs end with the number looked up. Only NUMBER matches, giving one row
            // with contact id 7 and lookup key "lookup7" in the projection's column order; any
            // other number gets an empty cursor.
            if (uri.getPathSegments().get(0).equals("phone_lookup")) {
                MatrixCursor c = new MatrixCursor(projection);
                if (uri.getLastPathSegment().equals(NUMBER)) {
                    c.addRow(new Object[]{7L, "lookup7"});
                }
                return c;
            }
            // Any other query lists the single phone number, whatever projection is asked for.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{NUMBER});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Only the lookup URI built from id 7 and "lookup7", the pair the phone lookup
            // returns, is updated; the update stores the custom ringtone and reports one row.
            if (!uri.equals(ContactsContract.Contacts.getLookupUri(7L, "lookup7"))) {
                return 0;
            }
            customRingtone = values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE);
            return 1;
        }
    }
}
