package com.tencent.qtl.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Settings row with a title, an optional subtitle and a right side that is a summary, an arrow, a
 * checkbox or nothing. Clicks are reported only from widgetFrame.
 */
public class SettingItemView extends FrameLayout {
    private TextView titleView;
    private TextView subTitleView;
    private TextView summaryView;
    private LinearLayout widgetFrame;
    private CheckBox checkBox;
    private CheckBoxListener checkBoxListener;
    private ClickListener clickListener;

    public SettingItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    public void setCheckBoxListener(CheckBoxListener listener) {
        checkBoxListener = listener;
    }

    public CheckBoxListener getCheckBoxListener() {
        return checkBoxListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * If the checkbox listener is attached, a change of state here also reaches CheckBoxListener,
     * just like a user tap.
     */
    public void setCheckBoxState(boolean isChecked) {
        if (checkBox != null) {
            checkBox.setChecked(isChecked);
        }
    }

    public void setSummary(String text) {
        if (summaryView != null) {
            summaryView.setText(text);
        }
    }

    public void setSummaryTextColorResource(int resourceId) {
        if (summaryView != null) {
            summaryView.setTextColor(getResources().getColor(resourceId));
        }
    }

    public void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * 0 hides both the checkbox and the summary, 1 shows the summary with an arrow, 2 shows the
     * summary alone, and 3 shows only the checkbox. Any other value leaves visibility unchanged.
     * Unlike the setters above, this does not null-check the views.
     */
    public void setRightType(int rightType) {
        if (0 == rightType) {//None
            checkBox.setVisibility(View.GONE);
            summaryView.setVisibility(View.GONE);
        } else if (1 == rightType) {//arrow
            checkBox.setVisibility(View.GONE);
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_light_12x22, 0);
        } else if (2 == rightType) {//summary
            checkBox.setVisibility(View.GONE);
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (3 == rightType) {//checkbox
            checkBox.setVisibility(View.VISIBLE);
            summaryView.setVisibility(View.GONE);
        }
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.setting_view_item, this);
        titleView = findViewById(R.id.title);
        subTitleView = findViewById(R.id.sub_title);
        summaryView = findViewById(R.id.summary);
        checkBox = findViewById(R.id.checkbox);
        widgetFrame = findViewById(R.id.widget_frame);
        // Set before attributes are read so getLayoutParams() below is non-null when the height is
        // adjusted.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
            int count = t.getIndexCount();
            // Only attributes actually given in XML are visited, in the order TypedArray returns
            // their indices.
            for (int i = 0; i < count; ++i) {
                int attr = t.getIndex(i);
                if (attr == R.styleable.SettingItemView_text_title) {
                    String text = t.getString(R.styleable.SettingItemView_text_title);
                    if (!TextUtils.isEmpty(text)) {
                        titleView.setText(text);
                    }
                } else if (attr == R.styleable.SettingItemView_text_sub_title) {
                    String text = t.getString(R.styleable.SettingItemView_text_sub_title);
                    if (!TextUtils.isEmpty(text)) {
                        subTitleView.setText(text);
                        subTitleView.setVisibility(View.VISIBLE);
                    } else {
                        subTitleView.setVisibility(View.GONE);
                    }
                } else if (attr == R.styleable.SettingItemView_text_summary) {
                    String text = t.getString(R.styleable.SettingItemView_text_summary);
                    // The summary colour is read only when a summary attribute is present, and
                    // defaults to R.color.C7.
                    int textColor = t.getResourceId(R.styleable.SettingItemView_text_summary_color, R.color.C7);
                    if (!TextUtils.isEmpty(text)) {
                        summaryView.setText(text);
                        setSummaryTextColorResource(textColor);
                    } else {
                        // An empty summary is hidden, but a right_type of 1 or 2 visited later
                        // makes it visible again.
                        summaryView.setVisibility(View.GONE);
                    }
                } else if (attr == R.styleable.SettingItemView_right_type) {
                    setRightType(t.getInt(R.styleable.SettingItemView_right_type, 0));
                }
            }
            // The TypedArray must be recycled after use.
            t.recycle();
        }

        // Rows without a visible subtitle get a fixed height derived from 44.0F.
        if (View.GONE == subTitleView.getVisibility()) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = SizeUtils.dp2px(44.0F);
            setLayoutParams(layoutParams);
        }

        // The checkbox forwarder is attached only if the checkbox is visible by the end of
        // inflation. A checkbox shown later through setRightType(3) never reports to
        // CheckBoxListener.
        if (checkBox.getVisibility() == VISIBLE) {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (checkBoxListener != null) {
                        checkBoxListener.onCheckedChanged(compoundButton, b);
                    }
                }
            });
        }
        widgetFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners are looked up at event time, so they can be set after
                // construction.
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });

    }


    /**
     * widgetFrame区域回调
     */
    public interface ClickListener {
        void onClick();
    }

    /**
     * checkbox回调
     */
    public interface CheckBoxListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }

}
