/*
 * Shows a web page in a fragment without a title bar: initUI runs the base setup first and then
 * loads the portal's mine page.
 */
package com.pelmenia.edu.ui.fragment;

import android.content.Context;
import android.view.View;

public class MeFragment extends BaseNoTitleWebFragment {

    private Context mContext;

    public static MeFragment newInstance() {
        return new MeFragment();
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
        super.loadUrl("https://app.school-portal.example/portal/mine");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
