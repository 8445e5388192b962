/*
 * Main tab screen. onCreate builds the three fragments and their tab views in matching order and
 * shows the first. showTab hides the current fragment, then shows the chosen one or adds it the
 * first time, so each fragment is added once and stays alive. onKeyDown sends back presses first
 * to the shown web fragment's history, then to a double-press exit that broadcasts to close every
 * screen.
 */
package com.pelmenia.edu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.pelmenia.edu.R;
import com.pelmenia.edu.ui.fragment.BaseMessageWebFragment;
import com.pelmenia.edu.ui.fragment.HomeFragment;
import com.pelmenia.edu.ui.fragment.MeFragment;
import com.pelmenia.edu.ui.fragment.MessageFragment;
import com.sdsmdg.tastytoast.TastyToast;

/**
 * Main screen: the Home, Messages and Me tabs, one shown at a time.
 */
public class MainActivity extends BaseActivity {

    private Fragment[] fragments;
    private View[] tabs;
    /**
     * -1 means nothing is shown yet, so the first showTab skips the hide step.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Fragments and tabs share indexes: 0 home, 1 messages, 2 me.
        fragments = new Fragment[]{HomeFragment.newInstance(), MessageFragment.newInstance(), MeFragment.newInstance()};
        tabs = new View[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_message), findViewById(R.id.tv_tab_me)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // Later visits show the existing fragment instead of adding another, which keeps its
        // state.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fl_main, fragments[index]);
        }
        transaction.commit();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        current = index;
    }

    /**
     * Back first steps back in the shown web tab's page history, else needs a second press within
     * a second, which closes every open screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (fragments[current] instanceof BaseMessageWebFragment) {
            BaseMessageWebFragment web = (BaseMessageWebFragment) fragments[current];
            if (web.canGoBack()) {
                web.goBack();
                return true;
            }
        }
        // For example, presses at 0 s and 0.6 s exit, while presses at 0 s and 1.2 s just show the
        // hint again.
        if (exit.isExit()) {
            // Uses the same package-prefixed action that every BaseActivity registers for, so each
            // open screen finishes, this one included.
            sendBroadcast(new Intent(getPackageName() + ".ExitListenerReceiver"));
        } else {
            AlertToast(R.string.back_again_for_exit, TastyToast.INFO);
            exit.doExitInOneSecond();
        }
        return true;
    }
}
