package com.tencent.video_center.arcane.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A tab of the arcane page's tab bar that shows, beside its title, the number of comments. */
public class ArcaneTabViewGroup extends LinearLayout {
    private final TextView countView;
    private int commentCount;

    public ArcaneTabViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        countView = new TextView(context);
        addView(countView);
    }

    public void setCommentCount(Integer count) {
        commentCount = count == null ? 0 : count;
        countView.setText(commentCount > 0 ? String.valueOf(commentCount) : "");
    }

    public void increaseCommentCount() {
        setCommentCount(commentCount + 1);
    }
}
