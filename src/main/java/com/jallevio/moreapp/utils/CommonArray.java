package com.jallevio.moreapp.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.jallevio.moreapp.Beans.AllHotAppDataBens;
import com.jallevio.moreapp.adapter.OurAppDatabaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * State shared by the more-app screens and promos, and the calls to the maker's server.
 */
public class CommonArray {
    /**
     * The maker's server. It points at this machine, where the stand-in in stubs/ listens.
     */
    public static String ServerURL = "http://localhost:8765/";
    public static String ImageURl = ServerURL + "images/";
    /**
     * The stored apps; AppListLoader keeps it equal to the database. It puts a new list here each
     * time, so a promo that shows one list keeps it.
     */
    public static ArrayList<AllHotAppDataBens> allHotAppDataBens = new ArrayList<>();
    public static String DesignID = "";
    public static String DesignType = "";

    /**
     * Opens the store page of the package: the store app, or the web page when none is there.
     */
    public static void getApp(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * Reports one view of an app to the server; the server answers with the app's new count.
     */
    public static class UpdateViews extends AsyncTask<Void, Void, String> {
        private final String aid;
        private final String packageName;

        public UpdateViews(String aid, String packageName, Context context) {
            this.aid = aid;
            this.packageName = packageName;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                return read(ServerURL + "view?aid=" + Uri.encode(aid) + "&package=" + Uri.encode(packageName));
            } catch (Exception e) {
                Log.w("CommonArray", "view report failed: " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String count) {
            Log.i("CommonArray", "views of " + packageName + ": " + count);
        }
    }

    /**
     * Loads the app list from the server into the database and allHotAppDataBens. It fills
     * allHotAppDataBens from the database at once, so the stored apps show while the server is
     * slow or down.
     */
    public static class AppListLoader extends AsyncTask<Void, Void, ArrayList<AllHotAppDataBens>> {
        private final Context context;

        public AppListLoader(Context context) {
            this.context = context.getApplicationContext();
            allHotAppDataBens = new OurAppDatabaseAdapter(this.context).getAllDataWithHotApps();
        }

        @Override
        protected ArrayList<AllHotAppDataBens> doInBackground(Void... voids) {
            try {
                JSONArray json = new JSONArray(read(ServerURL + "apps"));
                ArrayList<AllHotAppDataBens> apps = new ArrayList<>();
                for (int i = 0; i < json.length(); i++) {
                    JSONObject o = json.getJSONObject(i);
                    apps.add(new AllHotAppDataBens(o.getString("a_id"), o.getString("app_name"),
                            o.getString("package_name"), o.optString("short_discription"), o.optString("logo"),
                            o.optString("primary_logo"), o.optString("promo_banner")));
                }
                return apps;
            } catch (Exception e) {
                Log.w("CommonArray", "app list not loaded, the stored apps stay: " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<AllHotAppDataBens> apps) {
            if (apps != null) {
                new OurAppDatabaseAdapter(context).replaceAll(apps);
                allHotAppDataBens = apps;
            }
        }
    }
}
