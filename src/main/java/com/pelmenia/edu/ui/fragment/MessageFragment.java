/*
 * Shows a web page in a message web fragment: initUI runs the base setup first and then loads the
 * portal's message page.
 */
package com.pelmenia.edu.ui.fragment;

import android.content.Context;
import android.view.View;

public class MessageFragment extends BaseMessageWebFragment {

    private Context mContext;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);

        // Requested only after the base class's initUI has run.
        super.loadUrl("https://app.school-portal.example/portal/msg");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
