/*
 * Lists LYFamily entries with a title and a Glide-loaded picture, and a click opens the entry's
 * app URL in NoShareContentActivity. The click also sets the static Data.isDot, which
 * MultipleItemQuickAdapter reads to hide its family count badge.
 */
package com.pelmenia.edu.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmenia.edu.Config;
import com.pelmenia.edu.R;
import com.pelmenia.edu.model.Data;
import com.pelmenia.edu.model.LYFamily;
import com.pelmenia.edu.ui.NoShareContentActivity;

import java.util.List;

   public class FamilyAdapter extends BaseQuickAdapter<LYFamily, BaseViewHolder> {
    /**
     * The list is kept next to the adapter's data so the click handler can look up an entry by its
     * bound position.
     */
    private List<LYFamily> list = null;

    public FamilyAdapter(int layoutResId, List familyLists) {
        super(layoutResId, familyLists);
        this.list = familyLists;
    }


    @Override
    protected void convert(BaseViewHolder helper, LYFamily item) {
        helper
                .setText(R.id.tv_title, item.getName());
        Glide.with(mContext).load(item.getPicUrl()).apply(Config.appOption).into((ImageView) helper.getView(R.id.iv_family));

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder,final int positions) {
        super.onBindViewHolder(holder, positions);
        RelativeLayout layout = holder.itemView.findViewById(R.id.rl_family);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = list.get(positions).getAppUrl();
                Intent intent = new Intent(mContext,NoShareContentActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
                // The flag is set after the activity starts. The badge disappears only when
                // MultipleItemQuickAdapter next binds its family row.
                Data.isDot = true;
            }
        });
    }
}
