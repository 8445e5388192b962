package com.pelmenia.edu.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * The captcha button's countdown: disabled and showing the seconds left, then enabled with its
 * text back.
 */
public class TimeCount extends CountDownTimer {

    private Button button;
    private CharSequence text;

    public TimeCount(long millisInFuture, long countDownInterval, Button button, Context context) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
