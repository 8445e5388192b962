/*
 * Lists LYUndo pending items. convert fills in the title (app name and content joined by a colon),
 * the starter's name, the creation time and the department. onBindViewHolder adds a click that
 * opens the item's mobile reference path on a fixed host. It then fills an optional time badge
 * whose colour and day count come from comparing the limit time with either the current time or
 * the item's end date.
 */
package com.pelmenia.edu.adapter;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmenia.edu.R;
import com.pelmenia.edu.model.LYUndo;
import com.pelmenia.edu.ui.NoShareContentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UndoAdapter extends BaseQuickAdapter<LYUndo, BaseViewHolder> {
    /**
     * This is the same records list the superclass shows, kept so the click and badge code can
     * index it by position.
     */
    private List<LYUndo> list = null;

    public UndoAdapter(int layoutResId, List records) {
        super(layoutResId, records);
        this.list = records;
    }


    @Override
    protected void convert(BaseViewHolder helper, LYUndo item) {
        // Blank fields pass through notNull first. The name and department are then trimmed, so a
        // null name ends up empty rather than a single space.
        helper
                .setText(R.id.tv_title, notNull(item.getAppName()) + ":" + notNull(item.getContent()))
                .setText(R.id.tv_name, notNull(item.getBeginUserName()).trim())
                .setText(R.id.tv_data, stampToDate(item.getCreateTime()))
                .setText(R.id.tv_address, notNull(item.getDeptName()).trim());
    }

    /**
     * null or empty input gives a single space, and anything else is returned unchanged.
     */
    public String notNull(String val) {
        if (val == null || "".equals(val)) {
            return " ";
        }
        return val;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int positions) {
        super.onBindViewHolder(holder, positions);
        RelativeLayout layout = holder.itemView.findViewById(R.id.rl_undo);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The mobile reference path is appended directly to a fixed host, with no
                // separator added.
                String url = "http://app.school-portal.example" + list.get(positions).getMobileRefUrl();
                Intent intent = new Intent(mContext, NoShareContentActivity.class);

                intent.putExtra("url", url);
                mContext.startActivity(intent);

            }
        });
        TextView textView = holder.itemView.findViewById(R.id.tv_time);
        // A row layout without tv_time still gets the click handler, but no badge.
        if (textView == null) {
            return;
        }
        // A limit time of 0 or less hides the badge.
        if (list.get(positions).getFlowLimitTime() <= 0) {
            textView.setVisibility(View.GONE);
        } else if (list.get(positions).getFlowLimitTime() > 0) {
            // With no end date, the limit is compared with now. For a limit 50 hours in the past
            // the badge is green, and toDay(limit, now) gives 50h / 24h truncated to 2, plus 1, so
            // 3 days under the first label.
            if (list.get(positions).getFlowEndDate() <= 0) {
                textView.setVisibility(View.VISIBLE);
                if (System.currentTimeMillis() - list.get(positions).getFlowLimitTime() > 0) {
                    textView.setBackgroundResource(R.color.green);
                    textView.setText(toDay(list.get(positions).getFlowLimitTime(), System.currentTimeMillis()));
                } else {
                    textView.setBackgroundResource(R.color.red);
                    textView.setText(toDay(list.get(positions).getFlowLimitTime(), System.currentTimeMillis()));
                }
            } else {
                // With an end date, the limit is compared with that date instead. An end after the
                // limit gives green, and an end at or before it gives red.
                textView.setVisibility(View.VISIBLE);
                if ((list.get(positions).getFlowEndDate() - list.get(positions).getFlowLimitTime()) > 0) {
                    textView.setBackgroundResource(R.color.green);
                    textView.setText(toDay(list.get(positions).getFlowLimitTime(),  list.get(positions).getFlowEndDate()));
                } else {
                    textView.setBackgroundResource(R.color.red);
                    textView.setText(toDay(list.get(positions).getFlowLimitTime(),  list.get(positions).getFlowEndDate()));
                }
            }
        }
    }

    /**
     * s, trimmed, must parse as a long, or this throws NumberFormatException; null gives "".
     * Default time zone and locale apply. In UTC, "0" gives "01-01 00:00".
     */
    public static String stampToDate(String s) {
        if (s == null) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        return simpleDateFormat.format(new Date(Long.parseLong(s.trim())));
    }

    /**
     * The day count is truncated, then 1 is added. A gap of 36 hours gives 2 days, and so does
     * exactly 24 hours.
     */
    public String toDay(long endTime, long time) {
        // Equal times take the second label, with 0 + 1 = 1 day. The int cast is applied after the
        // division.
        if (endTime < time) {
            return "限时" + ((int) ((time - endTime) / DateUtils.DAY_IN_MILLIS) + 1) + "天";
        } else {
            return "超时" + ((int) ((endTime - time) / DateUtils.DAY_IN_MILLIS) + 1) + "天";
        }
    }
}
