/*
 * Shows the apps stored in the more-app database as a list. Each row has the app's name and a logo
 * that Glide loads from CommonArray.ImageURl. A tap reports a view to the server in the background
 * and opens the app's store page. The exit area with its yes and no buttons stays only when
 * CommonArray.DesignType is "ExitApp", so that field must be set before the activity starts. The
 * list is read once in onCreate and does not follow later changes to the database.
 */
package com.jallevio.moreapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jallevio.moreapp.Beans.AllHotAppDataBens;
import com.jallevio.moreapp.adapter.OurAppDatabaseAdapter;
import com.jallevio.moreapp.utils.CommonArray;

import java.util.ArrayList;

/**
 * Lists the maker's stored apps (design "14", the only one the app asks for). With type "ExitApp"
 * it also asks whether to exit: yes closes the whole app, no goes back.
 */
public class SelectDesignActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_design);
        // The list comes from the database, not from CommonArray.allHotAppDataBens, and is fixed
        // for the activity's life.
        final ArrayList<AllHotAppDataBens> apps = new OurAppDatabaseAdapter(this).getAllDataWithHotApps();
        ListView list = findViewById(R.id.app_list);
        list.setAdapter(new ArrayAdapter<AllHotAppDataBens>(this, R.layout.more_app_item, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Only a null convertView inflates a new row, not attached to parent; a recycled
                // row is refilled in place.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.more_app_item, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.item_name)).setText(apps.get(position).getAppName());
                // Both placeholder and error show ad1, so a slow or failed load still fills the
                // logo slot.
                Glide.with(SelectDesignActivity.this).load(CommonArray.ImageURl + apps.get(position).getLogo())
                        .apply(new RequestOptions().placeholder(R.drawable.ad1).error(R.drawable.ad1))
                        .into((ImageView) convertView.findViewById(R.id.item_logo));
                return convertView;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The view report runs on an AsyncTask and the store opens at once, without
                // waiting for the report's answer.
                new CommonArray.UpdateViews(apps.get(position).getAId(), apps.get(position).getPackageName(),
                        SelectDesignActivity.this).execute();
                CommonArray.getApp(SelectDesignActivity.this, apps.get(position).getPackageName());
            }
        });
        // Any other value, including the empty default, hides the exit area.
        if (!"ExitApp".equals(CommonArray.DesignType)) {
            findViewById(R.id.exit_area).setVisibility(View.GONE);
        }
        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity ends this activity and every one below it in the task, so the app
                // closes; No only finishes this screen.
                finishAffinity();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
