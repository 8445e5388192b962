/*
 * Shows each LYPro entry as one line of text, its tenant name, using the row layout passed in.
 */
package com.pelmenia.edu.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmenia.edu.R;
import com.pelmenia.edu.model.LYPro;

import java.util.List;

public class ProAdapter extends BaseQuickAdapter<LYPro, BaseViewHolder> {

    public ProAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LYPro item) {
        helper.setText(R.id.tv_school, item.getTenantName());
    }

}
