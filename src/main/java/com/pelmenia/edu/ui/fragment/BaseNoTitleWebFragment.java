package com.pelmenia.edu.ui.fragment;

import android.view.View;

/**
 * The web fragment of BaseMessageWebFragment without its title bar.
 */
public class BaseNoTitleWebFragment extends BaseMessageWebFragment {

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        llTitle.setVisibility(View.GONE);
        // With no title bar left, the page progress no longer shows it again.
        llTitle = null;
    }
}
