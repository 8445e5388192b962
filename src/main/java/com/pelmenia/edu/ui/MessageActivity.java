/*
 * Shows the customer message page in the shared web view, redirecting to the main screen when no
 * user is set; Up from a task root opens the main screen instead of leaving the app.
 */
package com.pelmenia.edu.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.pelmenia.edu.R;

public class MessageActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With userId zero or below, the main screen is started and this activity finishes, but
        // initUI still runs first.
        if (userId <= 0) {
            goActivity(MainActivity.class);
            finish();
        }
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setBackButton(true);
        setTitle(R.string.title_message);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the messages whenever the screen returns.
        super.loadUrl("/customer/message");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) return super.onOptionsItemSelected(item);

        if (isTaskRoot()) {
            goActivity(MainActivity.class);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
