/*
 * Binds LYApp entries into the cells of a paged grid, and every cell is inflated from the one
 * layout id passed to the constructor. convert hides a cell whose item is null. Otherwise it shows
 * the app name and the icon through Glide with Config.appOption, and makes the cell open
 * NoShareContentActivity with the app's mobile URL under the extra "url".
 */
package com.pelmenia.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldevel.pageview.adapter.BasePageAdapter;
import com.pelmenia.edu.Config;
import com.pelmenia.edu.R;
import com.pelmenia.edu.model.LYApp;
import com.pelmenia.edu.ui.NoShareContentActivity;

/**
 * 自定义 app Adapter
 */
public class AppAdapter extends BasePageAdapter<LYApp, AppAdapter.AppHolder> {

    private int mLayoutId;

    public AppAdapter(Context context, @LayoutRes int layoutId) {
        super(context);
        mLayoutId = layoutId;
    }

    /**
     * viewType is ignored, so every cell uses the same layout.
     */
    @Override
    protected int getLayoutId(int viewType) {
        return mLayoutId;
    }

    @Override
    protected AppHolder getViewHolder(View view, int viewType) {
        return new AppHolder(view);
    }

    /**
     * Of the two LYApp parameters, only the last one, item, is read.
     */
    @Override
    protected void convert(AppHolder holder, int position, final LYApp app, int viewType, final LYApp item) {
            if (item == null) {
                // INVISIBLE rather than GONE keeps the empty cell's space, so the remaining cells
                // stay in their grid slots.
                holder.layout.setVisibility(View.INVISIBLE);
            } else {
                holder.layout.setVisibility(View.VISIBLE);
                holder.name.setText(item.getAppName());
                Glide.with(mContext).load(item.getIcon()).apply(Config.appOption).into(holder.icon);

                // The listener is replaced on every bind and captures that bind's item, so a
                // recycled cell opens the URL of the app it currently shows.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = item.getMobileUrl();
                        Intent intent = new Intent(mContext, NoShareContentActivity.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    }
                });

            }
    }

    public class AppHolder extends RecyclerView.ViewHolder {

        private RelativeLayout layout;
        private ImageView icon;
        private TextView name;

        public AppHolder(View view) {
            super(view);
            // These ids must exist in the layout given to the constructor; a missing one leaves
            // its field null, and convert then throws.
            layout = view.findViewById(R.id.rl_app);
            icon = view.findViewById(R.id.iv_applist);
            name = view.findViewById(R.id.tv_app_name);
        }
    }
}
