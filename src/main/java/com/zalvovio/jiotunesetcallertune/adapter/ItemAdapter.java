/*
 * List adapter for song titles where each row has a play toggle and a menu button. Play taps track
 * a single playing row in playingPosition and report it to the Playinterface host. Menu taps
 * report the title through savefiles, then open a four-option dialog. The first three options set
 * the title's file as ringtone, notification or alarm tone through saveas, and the fourth calls
 * moredata. The title list is held by reference, so the host's changes show after
 * notifyDataSetChanged.
 */
package com.zalvovio.jiotunesetcallertune.adapter;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovio.jiotunesetcallertune.Other.Util;
import com.zalvovio.jiotunesetcallertune.R;

import java.io.File;
import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter {
    private ArrayList<String> title;
    LayoutInflater inflater = null;
    private Context mContext;
    /**
     * Static and rebound on every getView call, so it refers to the play icon of the row bound
     * last, not to any particular row.
     */
    public static ImageView im_play;
    ImageView im_more;
    String songName;
    /**
     * Switches between the tapped row's position and -1 when the same row's menu is tapped twice.
     */
    int menuPosition = -1;
    Playinterface pif;

    public ItemAdapter(Context mContext, ArrayList<String> title, Playinterface pif) {
        this.mContext = mContext;
        this.title = title;
        this.pif = pif;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return title.size();
    }

    /**
     * Returns the position itself, not the title, so callers that need the title must read the
     * list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    /**
     * -1 means no row is playing; getView reads it on each bind to set the play icon's selected
     * state.
     */
    int playingPosition=-1;
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old view, but all listeners are set again below, so each
        // closure captures the position being bound now.
        if(convertView==null) {
            convertView = inflater.inflate(R.layout.song_list_text_image, null);
        }
        TextView txt=convertView.findViewById(R.id.text);
        im_play=convertView.findViewById(R.id.imglayi);
        im_more=convertView.findViewById(R.id.imgmore);
        txt.setText(title.get(position));


          im_more.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                  // songName is a field so the dialog listeners can read it. Opening another row's
                  // menu overwrites it.
                  songName = title.get(position);
                  pif.savefiles(songName);

                  if (position == menuPosition) {
                      menuPosition = -1;
                  } else
                      menuPosition = position;

                  // Refreshes all rows before the dialog opens.
                  notifyDataSetChanged();

                    // A new dialog is built on every menu tap, and setCancelable(true) lets back
                    // close it without an action.
                    final Dialog dialog=new Dialog(mContext);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.dialog_layout);

                    final TextView tv1=dialog.findViewById(R.id.tv1);
                    final TextView tv2=dialog.findViewById(R.id.tv2);
                    final TextView tv3=dialog.findViewById(R.id.tv3);
                    final TextView tv4=dialog.findViewById(R.id.tv4);


                    tv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Log.e("ingg","Ringg");
                            // For each option the boolean flags and toneType agree: 1 marks and
                            // sets the ringtone, 2 the notification tone, and 3 the alarm tone.
                            saveas(songName,true,false,false,1);
                            dialog.dismiss();

                        }
                    });
                    tv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            saveas(songName,false,true,false,2);
                            dialog.dismiss();
                        }
                    });
                    tv3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            saveas(songName,false,false,true,3);
                            dialog.dismiss();
                        }
                    });
                    tv4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                             // The fourth option hands the title to the host without changing any
                             // media settings.
                             pif.moredata(songName);
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
              }
          });



        // Set on every bind so that a recycled view does not keep the selected icon of the row it
        // showed before.
        if(playingPosition==position)
        {
            im_play.setSelected(true);
        }
        else {
            im_play.setSelected(false);
        }
        im_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the playing row sets playingPosition to -1, and -1 is what audiosong
                // receives as its index. Util.CURRENT_p changes only when a new row is started.
                if (position == playingPosition) {
                    playingPosition = -1;
                } else {
                    playingPosition = position;
                    Util.CURRENT_p=position;

                }
                // Example: with nothing playing, tapping row 2 sets playingPosition and
                // Util.CURRENT_p to 2 and calls audiosong(2, 2). Tapping row 2 again calls
                // audiosong(2, -1). Tapping row 4 instead moves the selection and calls
                // audiosong(4, 4).
                pif.audiosong(position,playingPosition);
                notifyDataSetChanged();


            }
        });


        return convertView;
    }
    /**
     * Expects the file at <external storage>/<app_name string>/<songName>. toneType 1 sets the
     * ringtone, 2 sets the notification tone, and any other value sets the alarm tone.
     */
    public void saveas(String songName, boolean ring, boolean noti, boolean alm, int toneType)
    {
        // Without the write-settings grant the default sound can't be set, so the grant is asked for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(mContext)) {
            mContext.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + mContext.getPackageName())));
            return;
        }
        // The file name is the title as given. A file that does not exist still yields a path, and
        // its length() below is 0.
        File  sourceFile = new File(Environment.getExternalStorageDirectory()+"/"+mContext.getResources().getString(R.string.app_name)+"/"+songName);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, sourceFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, songName);
        values.put(MediaStore.MediaColumns.SIZE,sourceFile.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        // DURATION is the fixed value 230 and is not read from the file.
        values.put(MediaStore.Audio.Media.DURATION, 230);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, ring);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, noti);
        values.put(MediaStore.Audio.Media.IS_ALARM, alm);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Log.i("TAG", "the absolute path of the file is :" + sourceFile.getAbsolutePath());

        // Picks the MediaStore audio table, internal or external, that matches the path's storage.
        Uri uri=MediaStore.Audio.Media.getContentUriForPath(sourceFile.getAbsolutePath());

        // Deleting any row that already points at this path keeps repeated settings of the same
        // song from adding duplicate rows.
        mContext.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{sourceFile.getAbsolutePath()});

        Uri newUri = mContext.getContentResolver().insert(uri, values);

        System.out.println("uri=="+uri);

        Log.i("TAG", "the ringtone uri is :"+ newUri);

        // A failed insert returns here, before any default sound is changed.
        if (newUri == null) {
            Toast.makeText(mContext,"Could not set the tone",Toast.LENGTH_SHORT).show();
            return;
        }




        // Only toneType selects which default is changed; the ring, noti and alm flags only mark
        // the inserted row.
        if (toneType==1) {
            RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE, newUri);
            Toast.makeText(mContext,"Set Ringtone Successfully",Toast.LENGTH_SHORT).show();
        }
        else if(toneType==2) {
            RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_NOTIFICATION, newUri);
            Toast.makeText(mContext,"Set Notification Tone Successfully",Toast.LENGTH_SHORT).show();
        }
        else
        {
            RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_ALARM, newUri);
            Toast.makeText(mContext,"Set Alarm tone Successfully",Toast.LENGTH_SHORT).show();
        }





    }

}
