package com.tencent.wgx.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.qt.qtl.R;

/**
 * The app's dialog base: no system title. Screens give it their own layout; the message API
 * (title, message, two buttons, close icon) fills the views with the ids title, message,
 * action_negative, action_positive and iv_dialog_close of the content, as in wgx_common_dialog.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        this(context, 0);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setWidth(int width) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            window.setAttributes(lp);
        }
    }

    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        TextView view = findViewById(R.id.title);
        if (view == null) {
            super.setTitle(title);
            return;
        }
        view.setText(title);
        view.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        TextView view = findViewById(R.id.message);
        if (view != null) {
            view.setText(message);
            view.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    /** A null text hides the button; an empty one keeps the layout's own label. */
    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(R.id.action_positive, text, DialogInterface.BUTTON_POSITIVE, listener);
    }

    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(R.id.action_negative, text, DialogInterface.BUTTON_NEGATIVE, listener);
    }

    /** 0 keeps the layout's colour. */
    public void setPositiveBtnColor(int color) {
        setColor(R.id.action_positive, color);
    }

    public void setNegativeBtnColor(int color) {
        setColor(R.id.action_negative, color);
    }

    public void setTitleColor(int color) {
        setColor(R.id.title, color);
    }

    public void setMessageColor(int color) {
        setColor(R.id.message, color);
    }

    /** Shows or hides the close icon; a click runs the listener, or else closes the dialog. */
    public void setCloseBtn(boolean show, View.OnClickListener listener) {
        View close = findViewById(R.id.iv_dialog_close);
        if (close == null) {
            return;
        }
        close.setVisibility(show ? View.VISIBLE : View.GONE);
        close.setOnClickListener(listener != null ? listener : v -> dismiss());
    }

    private void setButton(int id, CharSequence text, int which, DialogInterface.OnClickListener listener) {
        TextView button = findViewById(id);
        if (button == null) {
            return;
        }
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        if (text.length() > 0) {
            button.setText(text);
        }
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            }
            dismiss();
        });
    }

    private void setColor(int id, int color) {
        TextView view = findViewById(id);
        if (view != null && color != 0) {
            view.setTextColor(color);
        }
    }
}
