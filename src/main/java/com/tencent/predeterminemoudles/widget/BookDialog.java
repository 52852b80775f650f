/*
 * A dialog built from layout_dialog_book_info whose setters only store values in fields. onCreate
 * finds the views, and initData then copies those fields into them, so the setters take effect
 * only if called before the dialog is first created. Depending on mBtnNumFlag it shows either one
 * confirm button or a confirm/cancel row, and it can show a checkbox. Clicks and checkbox changes
 * go to the optional OkClickListener, CancelClickListener and CheckedChangeListener. The dialog
 * never dismisses itself from these handlers, so callers must dismiss it.
 */
package com.tencent.predeterminemoudles.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.predeterminemoudles.R;
import com.tencent.wgx.utils.DarkModeUtils;

public class BookDialog extends Dialog {
    private Button cancel;
    private Button ok;
    private Button okBtnSingle;
    private TextView titleTV, titleTVExtra;
    private TextView message;
    private RoundedImageView ivGamesLogo;
    private CheckBox mCheckBox;
    private LinearLayout llBtnBotton;
    /**
     * Default button texts; they stay in place when the listener setters get a null string.
     */
    private String yesStr = "确定";// 显示的文字
    private String noStr = "取消";// 显示的文字
    private String titleStr, titleExtrsStr;// 显示的文字
    private String mIconUrl;
    /**
     * Initial checkbox state only; toggles made after showing are sent to checkedChangeListener
     * but not written back here.
     */
    private boolean checkFlag = true; // checkbox 默认check
    /**
     * true shows okBtnSingle and hides the two-button row; false does the reverse.
     */
    private boolean mBtnNumFlag = true; //按钮数量
    private boolean mCheckBoxVisiable = false; //是否显示checkBox
    private String messageStr;// 显示的文字

    private OkClickListener okOnclickListener;
    private CancelClickListener cancelOnclickListener;
    private CheckedChangeListener checkedChangeListener;

    public interface OkClickListener {
        public void onOkOnclick();
    }

    public interface CancelClickListener {
        public void onCancelClick();
    }

    public interface CheckedChangeListener {
        public void onCheckedChanged(boolean isChecked);
    }

    /**
     * style is handed to Dialog as its theme resource.
     */
    public BookDialog(Context context, int style) {
        super(context, style);
    }

    public BookDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dialog calls onCreate once, on first show, so setter calls made after that do not reach
        // the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_book_info);
        ivGamesLogo = (RoundedImageView) findViewById(R.id.iv_games_logo);
        cancel = (Button) findViewById(R.id.btn_cancel);
        ok = (Button) findViewById(R.id.btn_confirm);
        okBtnSingle = (Button) findViewById(R.id.btn_single_user);
        llBtnBotton = (LinearLayout) findViewById(R.id.ll_bottom_btn);
        titleTV = (TextView) findViewById(R.id.tv_games_name);
        titleTVExtra = (TextView) findViewById(R.id.tv_games_size);
        message = (TextView) findViewById(R.id.tv_net_tip);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);

        // Dark mode restyles only the row's confirm button; okBtnSingle and cancel keep their
        // layout styles.
        if (DarkModeUtils.isDarkMode()) {
            if (ok != null) {
                ok.setBackgroundResource(R.drawable.shape_book_btn_solid_dark_mode);
                ok.setTextColor(0xFF757E7F);
            }
        }

        // 初始化按钮上的文字
        this.initData();
        // 初始化控件的事件
        this.initEvent();
    }

    private void initData() {
        // Falls back to ic_book_default_logo as the placeholder image for the icon.
        ImageLoader3.load(getContext(), mIconUrl, ivGamesLogo, R.drawable.ic_book_default_logo);
        if (mBtnNumFlag) {
            llBtnBotton.setVisibility(View.GONE);
            okBtnSingle.setVisibility(View.VISIBLE);
        } else {
            llBtnBotton.setVisibility(View.VISIBLE);
            okBtnSingle.setVisibility(View.GONE);
        }
        if (mCheckBoxVisiable) {
            mCheckBox.setVisibility(View.VISIBLE);
        } else {
            mCheckBox.setVisibility(View.GONE);
        }
        if (titleStr != null) {
            titleTV.setText(titleStr);
        }
        if (titleExtrsStr != null) {
            titleTVExtra.setText(titleExtrsStr);
        }
        if (messageStr != null) {
            message.setText(messageStr);
        }

        // Runs before initEvent attaches the listener, so applying the initial state here never
        // calls checkedChangeListener.
        mCheckBox.setChecked(checkFlag);

        // Both confirm buttons get the same text, so whichever one mBtnNumFlag shows carries
        // yesStr.
        if (yesStr != null) {
            ok.setText(yesStr);
        }
        if (yesStr != null) {
            okBtnSingle.setText(yesStr);
        }
        if (noStr != null) {
            cancel.setText(noStr);
        }
    }

    private void initEvent() {
        // Both confirm buttons call the same OkClickListener, so callers handle one event
        // whichever layout is shown.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okOnclickListener != null) {
                    okOnclickListener.onOkOnclick();
                }
            }
        });

        okBtnSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okOnclickListener != null) {
                    okOnclickListener.onOkOnclick();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelOnclickListener != null) {
                    cancelOnclickListener.onCancelClick();
                }
            }
        });

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(isChecked);
                }
            }
        });
    }

    public void setIconUrl(String url) {
        mIconUrl = url;
    }

    /**
     * Read only in initData; see mBtnNumFlag for which buttons each value shows.
     */
    public void setSingleBtn(boolean flag) {
        mBtnNumFlag = flag;
    }

    public void setTitle(String title) {
        this.titleStr = title;
    }

    public void setTitleExtra(String desc) {
        this.titleExtrsStr = desc;
    }

    public void setMessage(String message) {
        this.messageStr = message;
    }

    public void setCheckBox(boolean flag) {
        this.checkFlag = flag;
    }

    public void setCheckBoxVisiable(boolean visiable) {
        this.mCheckBoxVisiable = visiable;
    }

    /**
     * A null str keeps the current text, but the listener is always replaced, so passing null for
     * it removes the cancel handler.
     */
    public void setCancelOnclickListener(String str, CancelClickListener cancelClickListener) {
        if (str != null) {
            noStr = str;
        }
        this.cancelOnclickListener = cancelClickListener;

    }

    /**
     * A null str keeps the current text, but the listener is always replaced, and both confirm
     * buttons use it.
     */
    public void setOkOnclickListener(String str, OkClickListener okClickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.okOnclickListener = okClickListener;
    }

    public void setOnCheckedChangeListener(CheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }
}
