/*
 * Builds a promotional card view for one of the app's own listed apps, filled from the first entry
 * of a shuffled app list. NativeAdsDesigns inflates one of two full layouts at random, and
 * NativeBannerAdsDesign inflates a single banner layout without the promo image. Both apply the
 * color fields, then bind the name, description and images, then attach a click listener. The
 * colors come from the field initializers (no-argument constructor) or from a NativeDesignCustom
 * builder, whose empty and zero defaults color nothing unless set. Both methods write the shared
 * arrayList field, so each call replaces the list the previous call left there.
 */
package com.jallevio.moreapp.NativeAdsDesigns;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jallevio.moreapp.Beans.AllHotAppDataBens;
import com.jallevio.moreapp.R;
import com.jallevio.moreapp.adapter.OurAppDatabaseAdapter;
import com.jallevio.moreapp.utils.CommonArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class NativeAdsDesign {

    /**
     * Each string color takes precedence over its int counterpart below, so with these non-empty
     * defaults the ints matter only when the builder constructor copies in an empty string.
     */
    String BackgoundColor = "#ffffff";
    String AppNamecolor = "#202020";
    String txtMessagecolor = "#747474";
    String txtADcolor = "#acacac";
    String txtButtoncolor = "#ff346f";
    String ButtonBackgroundColor = "#ff346f";
    int BackgoundColor1 = Color.WHITE;
    int AppNamecolor1 = Color.BLACK;
    int txtMessagecolor1 = Color.DKGRAY;
    int txtADcolor1 = Color.GRAY;
    /**
     * txtButtoncolor1 and ButtonBackgroundColor1 matter only once their strings are empty;
     * ButtonBackgroundColor1 also needs ButtonBackgroundRes to be 0.
     */
    int txtButtoncolor1 = Color.RED;
    int ButtonBackgroundColor1 = Color.WHITE;
    /**
     * A non-zero resource wins over both button background colors, so with this default the button
     * gets the drawable and ButtonBackgroundColor is not applied.
     */
    int ButtonBackgroundRes = R.drawable.custom_button1;
    /**
     * Holds the list the last call bound. When the database has rows it is the same object as
     * CommonArray.allHotAppDataBens, so the shuffle reorders that shared list in place.
     */
    ArrayList<AllHotAppDataBens> arrayList;

    public NativeAdsDesign() {
    }


    /**
     * Returns a fresh view inflated with a null parent, which the caller must add to a container.
     * Styling and binding sit in separate try blocks, so a failure in one still lets the other
     * run, and the view is returned either way.
     */
    public View NativeAdsDesigns(final Context activity) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View localView = null;
        int min = 1;
        int max = 2;

        Random r = new Random();
        // nextInt(2) yields 0 or 1, so Design_ID is 1 or 2: 0 + 1 = 1 picks layout 01, and 1 + 1 =
        // 2 picks layout 02.
        int Design_ID = r.nextInt((max - min) + 1) + min;
        if (Design_ID == 1) {
            localView = inflater.inflate(R.layout.our_native_ad_layout_01, null, false);
        } else {
            localView = inflater.inflate(R.layout.our_native_ad_layout_02, null, false);
        }

        OurAppDatabaseAdapter ourAppDatabaseAdapter = new OurAppDatabaseAdapter(activity);
        ArrayList<AllHotAppDataBens> newarrayList = new ArrayList<>();
        // The database list is only checked for emptiness. When it has rows, the shared
        // CommonArray.allHotAppDataBens is used instead. When it is empty, the empty list is used,
        // get(0) throws inside the try below, and the view is returned without app data.
        newarrayList.addAll(ourAppDatabaseAdapter.getAllDataWithHotApps());

        if (newarrayList.size() != 0) {
            arrayList = CommonArray.allHotAppDataBens;
        } else {
            arrayList = newarrayList;
        }
        // Shuffling makes get(0) a random app on each call; an empty list is left as it is.
        Collections.shuffle(arrayList);
        LinearLayout mainNativeArea = localView.findViewById(R.id.LL_MainAddArea1);
        ImageView imageView = localView.findViewById(R.id.fl_adplaceholder1);
        ImageView logo1 = localView.findViewById(R.id.imageview);
        TextView msg = localView.findViewById(R.id.txtMessage);
        TextView btnViewMore = localView.findViewById(R.id.txtClose);
        TextView txtApp = localView.findViewById(R.id.AddAppName);
        TextView txtSpon = localView.findViewById(R.id.txtSpon);

        // Each element follows one rule: a non-empty string is parsed with Color.parseColor, else
        // a non-zero int is applied, else the layout's own color stays. All steps share one try,
        // so a string parseColor rejects throws and skips every later step: a bad AppNamecolor
        // leaves the message, button and sponsor label unstyled.
        try {


            if (!BackgoundColor.equals("")) {
                mainNativeArea.setBackgroundColor(Color.parseColor(BackgoundColor));
            } else {
                // Like the text int fallbacks, 0 means unset.
                if (BackgoundColor1 != 0) {
                    mainNativeArea.setBackgroundColor(BackgoundColor1);
                }
            }
            if (!AppNamecolor.equals("")) {
                txtApp.setTextColor(Color.parseColor(AppNamecolor));
            } else {
                if (AppNamecolor1 != 0) {
                    txtApp.setTextColor(AppNamecolor1);
                }
            }
            if (!txtMessagecolor.equals("")) {
                msg.setTextColor(Color.parseColor(txtMessagecolor));
            } else {
                if (txtMessagecolor1 != 0) {
                    msg.setTextColor(txtMessagecolor1);
                }
            }
            if (!txtButtoncolor.equals("")) {
                btnViewMore.setTextColor(Color.parseColor(txtButtoncolor));
            } else {
                if (txtButtoncolor1 != 0) {
                    btnViewMore.setTextColor(txtButtoncolor1);
                }
            }
            if (!txtADcolor.equals("")) {
                txtSpon.setTextColor(Color.parseColor(txtADcolor));
            } else {
                if (txtADcolor1 != 0) {
                    txtSpon.setTextColor(txtADcolor1);
                }
            }
            // The button background is taken from the resource, then the string color, then the
            // int color, and only the first one that is set is applied.
            if (ButtonBackgroundRes != 0) {
                btnViewMore.setBackgroundResource(ButtonBackgroundRes);
            } else {
                if (!ButtonBackgroundColor.equals("")) {
                    btnViewMore.setBackgroundColor(Color.parseColor(ButtonBackgroundColor));
                } else {
                    if (ButtonBackgroundColor1 != 0) {
                        btnViewMore.setBackgroundColor(ButtonBackgroundColor1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every read below uses index 0, so the texts, images and click target all describe the
        // same app.
        try {
            txtApp.setText(arrayList.get(0).getAppName());
            msg.setText(arrayList.get(0).getShortDiscription());


            // Image names are appended to CommonArray.ImageURl to form the URL; app_promo shows
            // while loading and if loading fails.
            Glide.with(activity).asBitmap().load(CommonArray.ImageURl + arrayList.get(0).getPromoBanner()).apply(new RequestOptions()
                    .placeholder(R.drawable.app_promo)
                    .error(R.drawable.app_promo)).into(imageView);
            // An empty primary logo name falls back to the plain logo, and both branches use ad1
            // as placeholder and error image.
            if (arrayList.get(0).getPrimaryLogos().equals("")) {
                Glide.with(activity).asBitmap().load(CommonArray.ImageURl + arrayList.get(0).getLogo()).apply(new RequestOptions()
                        .placeholder(R.drawable.ad1)
                        .error(R.drawable.ad1)).into(logo1);
            } else {
                Glide.with(activity).asBitmap().load(CommonArray.ImageURl + arrayList.get(0).getPrimaryLogos()).apply(new RequestOptions()
                        .placeholder(R.drawable.ad1).error(R.drawable.ad1)).into(logo1);
            }
            // The listener keeps the app shown here, as a later call reshuffles the shared list.
            final AllHotAppDataBens shown = arrayList.get(0);
            mainNativeArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap starts CommonArray.UpdateViews with the app's id and package name,
                    // then calls CommonArray.getApp with the package name.
                    new CommonArray.UpdateViews(shown.getAId(), shown.getPackageName(), activity).execute();
                    CommonArray.getApp(activity, shown.getPackageName());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        return localView;
    }

    /**
     * Same flow as NativeAdsDesigns, but with one fixed layout and no promo banner, so only the
     * logo image is loaded.
     */
    public View NativeBannerAdsDesign(final Context activity) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View localView = inflater.inflate(R.layout.our_native_banner_ad_layout_01, null, false);

        OurAppDatabaseAdapter ourAppDatabaseAdapter = new OurAppDatabaseAdapter(activity);
        ArrayList<AllHotAppDataBens> newarrayList = new ArrayList<>();
        newarrayList.addAll(ourAppDatabaseAdapter.getAllDataWithHotApps());

        if (newarrayList.size() != 0) {
            arrayList = CommonArray.allHotAppDataBens;
        } else {
            arrayList = newarrayList;
        }
        Collections.shuffle(arrayList);
        LinearLayout mainNativeArea = localView.findViewById(R.id.LL_MainAddArea1);
        ImageView logo1 = localView.findViewById(R.id.imageview);
        TextView msg = localView.findViewById(R.id.txtMessage);
        TextView btnViewMore = localView.findViewById(R.id.txtClose);
        TextView txtApp = localView.findViewById(R.id.AddAppName);
        TextView txtSpon = localView.findViewById(R.id.txtSpon);

        try {


            if (!BackgoundColor.equals("")) {
                mainNativeArea.setBackgroundColor(Color.parseColor(BackgoundColor));
            } else {
                if (BackgoundColor1 != 0) {
                    mainNativeArea.setBackgroundColor(BackgoundColor1);
                }
            }
            if (!AppNamecolor.equals("")) {
                txtApp.setTextColor(Color.parseColor(AppNamecolor));
            } else {
                if (AppNamecolor1 != 0) {
                    txtApp.setTextColor(AppNamecolor1);
                }
            }
            if (!txtMessagecolor.equals("")) {
                msg.setTextColor(Color.parseColor(txtMessagecolor));
            } else {

                if (txtMessagecolor1 != 0) {
                    msg.setTextColor(txtMessagecolor1);
                }
            }
            if (!txtButtoncolor.equals("")) {
                btnViewMore.setTextColor(Color.parseColor(txtButtoncolor));
            } else {

                if (txtButtoncolor1 != 0) {
                    btnViewMore.setTextColor(txtButtoncolor1);
                }
            }
            if (!txtADcolor.equals("")) {
                txtSpon.setTextColor(Color.parseColor(txtADcolor));
            } else {

                if (txtADcolor1 != 0) {
                    txtSpon.setTextColor(txtADcolor1);
                }
            }
            if (ButtonBackgroundRes != 0) {
                btnViewMore.setBackgroundResource(ButtonBackgroundRes);
            } else {
                if (!ButtonBackgroundColor.equals("")) {
                    btnViewMore.setBackgroundColor(Color.parseColor(ButtonBackgroundColor));
                } else {

                    if (ButtonBackgroundColor1 != 0) {
                        btnViewMore.setBackgroundColor(ButtonBackgroundColor1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same binding as the full design minus the banner. On an empty list, get(0) throws here
        // and the view keeps its layout text.
        try {
            txtApp.setText(arrayList.get(0).getAppName());
            msg.setText(arrayList.get(0).getShortDiscription());


            if (arrayList.get(0).getPrimaryLogos().equals("")) {
                Glide.with(activity).asBitmap().load(CommonArray.ImageURl + arrayList.get(0).getLogo()).apply(new RequestOptions()
                        .placeholder(R.drawable.ad1)
                        .error(R.drawable.ad1)).into(logo1);
            } else {
                Glide.with(activity).asBitmap().load(CommonArray.ImageURl + arrayList.get(0).getPrimaryLogos()).apply(new RequestOptions()
                        .placeholder(R.drawable.ad1).error(R.drawable.ad1)).into(logo1);
            }
            final AllHotAppDataBens shown = arrayList.get(0);
            mainNativeArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CommonArray.UpdateViews(shown.getAId(), shown.getPackageName(), activity).execute();
                    CommonArray.getApp(activity, shown.getPackageName());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        return localView;
    }

    /**
     * Collects optional colors through chained setters, each returning this, and
     * buildNativeAdsDesign hands them to the NativeAdsDesign constructor.
     */
    public static class NativeDesignCustom {
        /**
         * Empty strings and zero ints are the unset values the design methods test for, so a
         * builder with no setter called yields a design that applies no colors and no button
         * background.
         */
        String BackgoundColor = "";
        String AppNamecolor = "";
        String txtMessagecolor = "";
        String txtADcolor = "";
        String txtButtoncolor = "";
        String ButtonBackgroundColor = "";
        int BackgoundColor1;
        int AppNamecolor1;
        int txtMessagecolor1;
        int txtADcolor1;
        int txtButtoncolor1;
        int ButtonBackgroundColor1;
        int ButtonBackgroundRes;

        public NativeDesignCustom() {
        }

        /**
         * Each color has a String and an int overload that fill separate fields; if both are set,
         * the string is used.
         */
        public NativeDesignCustom setBackgoundColor(String backgoundcolor) {
            BackgoundColor = backgoundcolor;
            return this;
        }

        public NativeDesignCustom setBackgoundColor(int color) {
            BackgoundColor1 = color;
            return this;
        }

        public NativeDesignCustom setAppNameTextColor(String appnamecolor) {
            AppNamecolor = appnamecolor;
            return this;
        }

        public NativeDesignCustom setAppNameTextColor(int color) {
            AppNamecolor1 = color;
            return this;
        }

        public NativeDesignCustom setMessageTextColor(String txtmessagecolor) {
            txtMessagecolor = txtmessagecolor;
            return this;
        }

        public NativeDesignCustom setMessageTextColor(int color) {
            txtMessagecolor1 = color;
            return this;
        }

        public NativeDesignCustom setADTextColor(String txtadcolor) {
            txtADcolor = txtadcolor;
            return this;
        }

        public NativeDesignCustom setADTextColor(int color) {
            txtADcolor1 = color;
            return this;
        }

        public NativeDesignCustom setButtonTextColor(String txtbuttonCol) {
            txtButtoncolor = txtbuttonCol;
            return this;
        }

        public NativeDesignCustom setButtonTextColor(int color) {
            txtButtoncolor1 = color;
            return this;
        }

        /**
         * A non-zero resource set here overrides any button background color, string or int.
         */
        public NativeDesignCustom setButtonBackgroundRes(int ButtonBackgroundRes1) {
            ButtonBackgroundRes = ButtonBackgroundRes1;
            return this;
        }

        public NativeDesignCustom setButtonBackgroundColor(int ButtonBackgroundCol) {
            ButtonBackgroundColor1 = ButtonBackgroundCol;
            return this;
        }

        public NativeDesignCustom setButtonBackgroundColor(String ButtonBackgroundCol) {
            ButtonBackgroundColor = ButtonBackgroundCol;
            return this;
        }

        /**
         * Each call makes a new design from the builder's current values, so later setter calls
         * leave designs already built unchanged.
         */
        public NativeAdsDesign buildNativeAdsDesign() {
            return new NativeAdsDesign(this);
        }
    }

    /**
     * Copies all thirteen builder fields over the initializer defaults, so wherever a setter was
     * not called this design gets the empty or zero value instead of the hex default.
     */
    public NativeAdsDesign(NativeDesignCustom nativeDesignCustom) {
        BackgoundColor = nativeDesignCustom.BackgoundColor;
        AppNamecolor = nativeDesignCustom.AppNamecolor;
        txtMessagecolor = nativeDesignCustom.txtMessagecolor;
        txtADcolor = nativeDesignCustom.txtADcolor;
        txtButtoncolor = nativeDesignCustom.txtButtoncolor;
        ButtonBackgroundColor = nativeDesignCustom.ButtonBackgroundColor;
        BackgoundColor1 = nativeDesignCustom.BackgoundColor1;
        AppNamecolor1 = nativeDesignCustom.AppNamecolor1;
        txtMessagecolor1 = nativeDesignCustom.txtMessagecolor1;
        txtADcolor1 = nativeDesignCustom.txtADcolor1;
        txtButtoncolor1 = nativeDesignCustom.txtButtoncolor1;
        ButtonBackgroundColor1 = nativeDesignCustom.ButtonBackgroundColor1;
        ButtonBackgroundRes = nativeDesignCustom.ButtonBackgroundRes;

    }

}
