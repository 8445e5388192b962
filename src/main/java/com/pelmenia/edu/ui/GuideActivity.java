/*
 * Shows the guide layout and listens to its one button. Pressing it opens LoginActivity and
 * finishes this screen, so back from login does not return here.
 */
package com.pelmenia.edu.ui;

import android.os.Bundle;
import android.view.View;

import com.pelmenia.edu.R;

/**
 * First-launch guide: one page whose button opens the login screen.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_guide).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_guide) {
            goActivity(LoginActivity.class);
            finish();
        }
    }
}
