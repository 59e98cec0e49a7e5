/*
 * Shows a full-screen picture ad, the launch-screen kind, as an overlay over an activity.
 * InitKaiping takes the launch-type ad from the shared default response, logs a show and sets
 * Constants.isShow_fullpic. It then inflates a portrait or landscape layout into a container added
 * over the content and calls LoadBitmap. LoadBitmap fetches the picture in the background and sets
 * it as the layout's background. The back button and btnClickBack hide the overlay and clear the
 * flag, relying on the static views InitKaiping built.
 */
package com.umeng.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvenia.model.imp.ViewBannerImp;
import com.umeng.log.WindLogUtil;
import com.umeng.model.AbstractAffcontext;
import com.umeng.model.AbstractAffrelation;
import com.umeng.model.ResponseModel;
import com.umeng.util.Constants;
import com.umeng.util.ResponseUtil;
import com.umeng.util.WindTcUtil;

/**
 * @Description: 动态 全屏 图片 插屏 开屏
 */
public class DynamicFullPic {
    private static Activity act;
    private static AbstractAffcontext ct;
    private static boolean istop=true;
    private static RelativeLayout rlMain0;
    private static LinearLayout layout_2;
    private static ImageView btnback;
    /**
     * Picture fetched by LoadBitmap's background step and read in its post-execute step.
     */
    private static Bitmap picBitmap;

    /**
     * Hides the overlay with INVISIBLE and returns true only when one was showing; otherwise it
     * returns false without touching any view.
     */
    public static boolean btnClickBack(Activity activity) {
        boolean back = false;
        if (Constants.isShow_fullpic) {
            rlMain0.setVisibility(View.INVISIBLE);
            Constants.isShow_fullpic = false;
            back = true;
        }
        return back;


    }
    /**
     * Does not check isShow_fullpic first, so each call that finds a launch ad adds a new
     * full-size container over the content.
     */
    public static void InitKaiping(Activity activity) {

        act=activity;

            WindLogUtil.i("InitKaiping....");
            ResponseUtil.getDefaultResponse();
            ResponseModel model = ResponseUtil.response;
            WindLogUtil.i("InitKaiping....model.size=" + model.getTotal());

            AbstractAffrelation affrelation = model.getFFRelation(Constants.ADQdao.Q_SELF.ordinal(),
                    Constants.AdType.AD_KAI.ordinal());

            // With no launch ad, nothing is shown and the flag keeps its previous value.
            if (affrelation == null) {
                WindLogUtil.i("InitKaiping...no return .");
            } else {
                // The flag is set before the views exist, so btnClickBack called from another
                // thread during setup could reach rlMain0 before it is assigned.
                Constants.isShow_fullpic=true;
                WindTcUtil.sendLog(activity, affrelation, Constants.Logtype.A_SHOW.ordinal());

                boolean isLand=false;

                if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    isLand=true;
                }
                ct = affrelation.getContext();
                String dc=ct.getAcontext();
                String title;
                int pos = dc.indexOf("@");
                if(pos>0)
                {
                    title = dc.substring(0,pos);
                }


                rlMain0 = new RelativeLayout(act);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


                lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                act.addContentView(rlMain0, lp1);

                LayoutInflater mInflater = activity.getLayoutInflater();
                View contentView = null;
                // The portrait layout app_pic or the landscape app_pic_land is picked from the
                // orientation read above.
                if (!isLand) {
                    contentView = mInflater.inflate(R.layout.app_pic, null);
                } else {
                    contentView = mInflater.inflate(R.layout.app_pic_land, null);
                }

                layout_2 = (LinearLayout) contentView.findViewById(R.id.lin_all);
                WindLogUtil.i("InitBanner. layout=" + layout_2);

                LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                rlMain0.addView(layout_2, lp11);


                btnback = (ImageView) contentView.findViewById(R.id.btn_back);
                btnback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         btnClickBack(act);
                    }
                });

                // Landscape loads the icon URL and portrait loads the detail picture URL, matching
                // the layout chosen above.
                if (isLand) {
                    LoadBitmap(ct
                            .getIcon_url());
                } else {
                    LoadBitmap(ct
                            .getDetailpng_url());
                }
                WindLogUtil.i("InitKaiping....end");
            }


}
    @SuppressLint("NewApi")
    private static void LoadBitmap(final String url) {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                picBitmap = ViewBannerImp.getImageBitmap(url);

                WindLogUtil.i("InitBanner.bm=" + String.valueOf(picBitmap));

                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if (aBoolean) {

                    Drawable drawable = new BitmapDrawable(picBitmap);
                    layout_2.setBackgroundDrawable(drawable);
                }
            }
        }.execute();
    }


}
