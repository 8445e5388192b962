/*
 * Drives the home screen list, where each MultipleItem is one row of type 1 to 5: a banner of top
 * entries, a paged app grid, vertically scrolling notices, a family section, and a pending-items
 * section. onBindViewHolder first calls super, which runs convert for the text and badge parts of
 * types 4 and 5. It then builds each row's embedded widget or nested adapter from the same row
 * model. Each tap handler here that opens a page sends NoShareContentActivity a URL under the
 * extra "url". The static Data.isDot flag, set by family clicks here and in FamilyAdapter, decides
 * whether the family count badge shows.
 */
package com.pelmenia.edu.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldevel.pageview.view.PageView;
import com.pelmenia.edu.Config;
import com.pelmenia.edu.R;
import com.pelmenia.edu.model.Data;
import com.pelmenia.edu.model.LYApp;
import com.pelmenia.edu.model.LYFamily;
import com.pelmenia.edu.ui.NoShareContentActivity;
import com.pelmenia.edu.ui.view.MultipleItem;
import com.pelmenia.edu.util.BannerGlideImageLoader;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页列表  RecycleView
 */

public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {

    /**
     * This is the same list object the superclass receives, so list.get(positions) reads the row
     * being bound. The empty ArrayList is replaced in the constructor.
     */
    private List<MultipleItem> list = new ArrayList<>();
    private TextView tvAmount, tvBuy, tvDetail;
    private LinearLayout llProduct;

    public MultipleItemQuickAdapter(List data) {
        super(data);
        this.list = data;
        // BaseMultiItemQuickAdapter picks the layout from each item's type, so every MultipleItem
        // must report one of these five ids.
        addItemType(1, R.layout.list_item_banner);
        addItemType(2, R.layout.list_item_applist);
        addItemType(3, R.layout.list_item_notice);
        addItemType(4, R.layout.list_item_family);
        addItemType(5, R.layout.list_item_undo);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        // Types 1, 2 and 3 set nothing here; their content is built in onBindViewHolder.
        switch (helper.getItemViewType()) {
            case 5:
                // The total is followed by a space, so a total of 3 reads "3 ".
                if (item.getUndoLists() != null) {
                    helper
                            .setText(R.id.tv_undo_label, item.getUndoLists().getTotal() + " ");

                }
                break;
            case 4:
                // The first family entry is drawn as the section header. onBindViewHolder puts
                // only the rest into the nested list, so no entry appears twice.
                if (item.getLyFamilyList() != null && item.getLyFamilyList().size() > 0) {
                    helper
                            .setText(R.id.tv_family_title, item.getLyFamilyList().get(0).getName());
                    Glide.with(mContext).load(item.getLyFamilyList().get(0).getPicUrl()).apply(Config.appOption).into((ImageView) helper.getView(R.id.iv_family_title));

                    // The badge counts every entry, the header included, so with 4 families it
                    // reads "4 ". Once a family click sets Data.isDot, the badge is hidden from
                    // the next bind on.
                    if (!Data.isDot) {
                        helper.setVisible(R.id.tv_family_label, true);
                        helper
                                .setText(R.id.tv_family_label, item.getLyFamilyList().size() + " ");
                    } else {
                        helper.setVisible(R.id.tv_family_label, false);
                    }

                    helper.getView(R.id.iv_family_title).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url = item.getLyFamilyList().get(0).getAppUrl();
                            Intent intent = new Intent(mContext, NoShareContentActivity.class);
                            intent.putExtra("url", url);
                            mContext.startActivity(intent);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int positions) {
        // super runs convert first, so the parts set there are already in place before the
        // per-type widgets below are built.
        super.onBindViewHolder(holder, positions);
        // These lists are made fresh on each bind, so nothing from an earlier row carries over.
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        List<LYApp> apps = new ArrayList<>();
        PageView pageView;

        switch (holder.getItemViewType()) {

            case 1://首页图
                images.clear();
                titles.clear();
                // getTopList must not be null. images and titles are filled in step, so banner
                // page i matches topList entry i, which the click handler relies on.
                for (int i = 0; i < list.get(positions).getTopList().size(); i++) {
                    images.add(list.get(positions).getTopList().get(i).getPicUrl());
                    titles.add(list.get(positions).getTopList().get(i).getReleaseContent());
                }

                // The banner is fully reconfigured and restarted on every bind of this row.
                Banner banner = holder.itemView.findViewById(R.id.banner);
                banner.setBannerStyle(1);
                banner.setImageLoader(new BannerGlideImageLoader());
                banner.setImages(images);
                banner.setBannerTitles(titles);
                banner.setBannerAnimation(Transformer.Default);
                banner.setBannerTitles(titles);
                banner.isAutoPlay(true);
                banner.setDelayTime(2500);
                banner.setIndicatorGravity(6);
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // position is the banner page, and positions is the adapter row captured
                        // at bind time.
                        String url = list.get(positions).getTopList().get(position).getAppUrl();
                        Intent intent = new Intent(mContext, NoShareContentActivity.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    }
                });
                banner.start();
                break;
            case 2:
                apps.clear();
                // Copying into apps keeps the extra entry below out of the row model's own list,
                // so rebinding doesn't add it a second time.
                apps.addAll(list.get(positions).getAppList());
                // With no apps, the PageView is left as it was and no extra entry is made.
                if (apps.size() > 0) {
                    // The appended entry has no icon, so Glide gets a null model and
                    // Config.appOption's error drawable takes its place.
                    LYApp app = new LYApp();
                    app.setAppName("更多应用");
                    app.setMobileUrl("http://app.school-portal.example/portal/allapp");
                    apps.add(app);
                    // This is set after add and still takes effect, since the list holds the same
                    // object.
                    app.setNo("000000");

                    pageView = holder.itemView.findViewById(R.id.pageView);
                    // A new AppAdapter is created on every bind and replaces the one the PageView
                    // had.
                    final AppAdapter appAdapter = new AppAdapter(holder.itemView.getContext(), R.layout.list_item_app);
                    pageView.setAdapter(appAdapter);
                    appAdapter.updateAll(apps);
                    appAdapter.notifyDataSetChanged();
                }
                break;
            case 3:

                ArrayList<String> textList = new ArrayList<>();
                // getLyNoticeList must not be null. Titles are added in notice order, so a tapped
                // line maps back to its notice by index.
                for (int i = 0; i < list.get(positions).getLyNoticeList().size(); i++) {
                    textList.add(list.get(positions).getLyNoticeList().get(i).getNewsTitle());
                }

                /*竖向滚动组件*/
                VerticalTextview tvScroll = holder.itemView.findViewById(R.id.tv_scroll);
                tvScroll.setTextList(textList);
                tvScroll.setText(14, 5, Color.BLACK);

                tvScroll.setTextStillTime(4000);
                tvScroll.setAnimTime(600);
                tvScroll.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String url = list.get(positions).getLyNoticeList().get(position).getAppUrl();
                        // A notice without a URL ignores the tap; this is the only click in this
                        // adapter that checks for that.
                        if (url != null) {
                            Intent intent = new Intent(mContext, NoShareContentActivity.class);
                            intent.putExtra("url", url);
                            mContext.startActivity(intent);
                        }
                    }
                });
                tvScroll.startAutoScroll();
                break;
            case 4:
                LinearLayout layout = holder.itemView.findViewById(R.id.ll_family);
                // Tapping the section opens a fixed list URL and sets Data.isDot, just as a click
                // in FamilyAdapter does.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = "http://app.school-portal.example/portal/postlist ";
                        Intent intent = new Intent(mContext,NoShareContentActivity.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                        Data.isDot = true;
                    }
                });
                RecyclerView recyclerView;
                List<LYFamily> familyList = list.get(positions).getLyFamilyList();
                // This is a copy of the family list without the header entry. With 3 families, the
                // header shows the first and the nested list shows the other 2. With 1 family, the
                // nested list is empty.
                List nestedFamilyList = new ArrayList<>();
                if (familyList != null && familyList.size() > 0) {
                    nestedFamilyList.addAll(familyList);
                    nestedFamilyList.remove(0);
                    recyclerView = holder.itemView.findViewById(R.id.familyListrecyclerview);
                    // A staggered grid with one vertical span lays the items out as a single
                    // column.
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    FamilyAdapter familyAdapter = new FamilyAdapter(R.layout.list_item_family_item, nestedFamilyList);
                    recyclerView.setAdapter(familyAdapter);
                }
                break;
            case 5:
                LinearLayout undoTitle = holder.itemView.findViewById(R.id.ll_undo_title);
                undoTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,NoShareContentActivity.class);
                        intent.putExtra("url", "http://app.school-portal.example/portal/todolist");
                        mContext.startActivity(intent);
                    }
                });
                RecyclerView undoRecyclerView;

                // Without undo data no adapter is set, so the nested list keeps any adapter it had
                // before.
                if (list.get(positions).getUndoLists() != null) {
                    undoRecyclerView = holder.itemView.findViewById(R.id.appListrecyclerview);
                    undoRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    // The records list is handed over as is, and UndoAdapter keeps it to resolve
                    // clicks by position.
                    UndoAdapter undoAdapter = new UndoAdapter(R.layout.list_item_undo_item, list.get(positions).getUndoLists().getRecords());
                    undoRecyclerView.setAdapter(undoAdapter);
                }
                break;
        }
    }
}
