/*
 * Shows a full-screen poster with a skip countdown at launch, then routes the user to the guide,
 * login or main screen. onCreate first loads the saved guid, poster URL, token and flag from
 * preferences, putting the token and flag into Data before the UI is built. initUI layers the
 * poster and the countdown layout in a frame, starts a 3500 ms countdown and loads the poster with
 * Glide. When the countdown ends, or the user taps the skip label, direct picks the next screen
 * from the saved values and closes the splash.
 */
package com.pelmenia.edu.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelmenia.edu.Config;
import com.pelmenia.edu.R;
import com.pelmenia.edu.model.Data;
import com.pelmenia.edu.util.SPUtils;
import com.pelmenia.edu.util.SplashTimeCount;

import java.util.Date;

public class SplashActivity extends BaseActivity  {

    private FrameLayout flLayout;
    private RelativeLayout rlPoster;
    private ImageView ivPoster;
    private TextView tvTime;

    private String imgUrl = "";
    /**
     * Width and height of the design the poster layout is scaled from; the sizes below are derived
     * from the height ratio.
     */
    private int imageW = 750;
    private int imageH = 1334;
    private SplashTimeCount mTimeCount;
    private int screenW;
    private int screenH;
    private int qr_size;
    private int margin;
    private int marginBotton;

    String guid;
    String splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // An empty guid sends the user to the guide screen in direct, unless a token and flag are
        // both saved.
        guid = (String) SPUtils.get(this, "guid", "");
        splash = getSplash();
        Data.token = getToken();
        Data.show = getShow();
        initUI();
    }

    public void initUI() {
        Data.startTime = new Date();
        LinearLayout llSplash = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.splash, null);
        flLayout = findViewById(R.id.fl_splash);

        tvTime = llSplash.findViewById(R.id.tv_time);

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping runs the same finish path as the countdown, so routing is identical.
                // The countdown is then cancelled, and the label takes no second tap.
                tvTime.setOnClickListener(null);
                mTimeCount.onFinish();
                mTimeCount.cancel();
            }
        });

        screenW = getResources().getDisplayMetrics().widthPixels;
        screenH = getResources().getDisplayMetrics().heightPixels;

        // Multiplying before dividing keeps integer precision. On a screen 1920 pixels high this
        // gives 130*1920/1334 = 187, with margin 259 and marginBotton 215.
        qr_size = 130 * screenH / imageH;
        margin = 180 * screenH / imageH;
        marginBotton = 150 * screenH / imageH;

        rlPoster = new RelativeLayout(context);
        ivPoster = new ImageView(context);
        ivPoster.setScaleType(ImageView.ScaleType.FIT_XY);

        // The container and the poster view both take the full screen size and are centered, and
        // FIT_XY stretches the image to fill it.
        RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(screenW, screenH);
        RelativeLayout.LayoutParams rlPosterLayoutParams = new RelativeLayout.LayoutParams(screenW, screenH);
        RelativeLayout.LayoutParams rlQrLayoutParams = new RelativeLayout.LayoutParams(qr_size, qr_size);
        RelativeLayout.LayoutParams rlCompanyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        rlPosterLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        rlPoster.setLayoutParams(rlLayoutParams);
        ivPoster.setLayoutParams(rlPosterLayoutParams);

        rlPoster.addView(ivPoster);
        flLayout.addView(rlPoster);
        // llSplash is added after the poster, so the countdown label is drawn on top of it.
        flLayout.addView(llSplash);

        tvTime.setVisibility(View.VISIBLE);


        // 3500 ms total with 1000 ms ticks. onFinish forces the label to its zero value before
        // routing.
        mTimeCount = new SplashTimeCount(3500, 1000, tvTime,context) {
            @Override
            public void onFinish() {
                super.onFinish();
                tvTime.setText("跳过 0");
                direct();
            }
        };
        mTimeCount.start();
        
        Glide.with(context).load(splash).apply(Config.options_poster).into(new DrawableImageViewTarget(ivPoster) {


            @Override
            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
            }

        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * MainActivity needs both a saved token and a saved flag. If either is empty, an empty guid
     * leads to GuideActivity and any other guid to LoginActivity.
     */
    public void direct() {
        Intent intent;
        if (Data.token == null || Data.token.equals("") || Data.show == null || Data.show.equals("")) {
            if (guid == null || "".equals(guid)) {
                intent = new Intent(this, GuideActivity.class);
            } else {
                intent = new Intent(this, LoginActivity.class);
            }

        } else {
            intent = new Intent(this, MainActivity.class);
        }
        // Stores the literal "guid", so on later launches guid is non-empty and a logged-out user
        // goes to login rather than the guide.
        saveGuid("guid");
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    protected String getToken() {
        String token = (String) SPUtils.get(context, "token", "");
        // A null and an empty stored value both come back as "", which direct treats as no token.
        if (token == null || token.equals("")) {
            return "";
        }
        return token;
    }

    protected String getShow() {
        String show = (String) SPUtils.get(context, "flag", "");
        if (show == null || show.equals("")) {
            return "";
        }
        return show;
    }

    public void saveGuid(String guid) {
        SPUtils.put(context, "guid", guid);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The stored poster URL is passed straight to Glide in initUI.
     */
    protected String getSplash() {
        return (String) SPUtils.get(context, "splash", "");
    }
}
