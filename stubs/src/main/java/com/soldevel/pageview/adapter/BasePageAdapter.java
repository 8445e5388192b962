// Stand-in for PageView's BasePageAdapter (not served on any registry here).
package com.soldevel.pageview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Each RecyclerView item is one page of ROWS x COLUMNS cells, filled row by row. Cells past the
 * end of the data are bound with null items.
 */
public abstract class BasePageAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<BasePageAdapter.Page> {

    private static final int ROWS = 2;
    private static final int COLUMNS = 4;

    protected Context mContext;
    private final List<T> items = new ArrayList<>();

    static class Page extends RecyclerView.ViewHolder {
        final List<RecyclerView.ViewHolder> cells = new ArrayList<>();

        Page(View view) {
            super(view);
        }
    }

    public BasePageAdapter(Context context) {
        mContext = context;
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract VH getViewHolder(View view, int viewType);

    protected abstract void convert(VH holder, int position, T data, int viewType, T item);

    public void updateAll(List<T> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (items.size() + ROWS * COLUMNS - 1) / (ROWS * COLUMNS);
    }

    @Override
    public Page onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout pageView = new LinearLayout(mContext);
        pageView.setOrientation(LinearLayout.VERTICAL);
        pageView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        Page page = new Page(pageView);
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(mContext);
            pageView.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            for (int c = 0; c < COLUMNS; c++) {
                View cell = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), row, false);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cell.getLayoutParams();
                params.width = 0;
                params.weight = 1;
                row.addView(cell);
                page.cells.add(getViewHolder(cell, viewType));
            }
        }
        return page;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(Page page, int position) {
        for (int i = 0; i < page.cells.size(); i++) {
            int at = position * ROWS * COLUMNS + i;
            T item = at < items.size() ? items.get(at) : null;
            convert((VH) page.cells.get(i), at, item, 0, item);
        }
    }
}
