/*
 * Writes the remaining whole seconds, after a fixed prefix, to the skip label on each
 * CountDownTimer tick. Finishing changes nothing, so the label keeps its last count.
 */
package com.pelmenia.edu.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The splash countdown: shows "跳过 N" on the skip label each second.
 */
public class SplashTimeCount extends CountDownTimer {

    private TextView textView;

    public SplashTimeCount(long millisInFuture, long countDownInterval, TextView textView, Context context) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 2999 ms left shows 2.
        textView.setText("跳过 " + millisUntilFinished / 1000);
    }

    @Override
    public void onFinish() {
    }
}
