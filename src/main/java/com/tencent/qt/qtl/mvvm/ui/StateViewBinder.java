package com.tencent.qt.qtl.mvvm.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.tencent.qt.qtl.R;

/**
 * Binds a failed load to a state view's texts: the error message (or, without one, the network or
 * load failure hint) and a tap that retries.
 */
public final class StateViewBinder {

    private StateViewBinder() {
    }

    /** The message in the description, the retry tap on the button. */
    public static void bindErrorWithButton(Context context, String errorInfo, TextView desc, TextView button, View.OnClickListener retry) {
        desc.setText(errorText(context, errorInfo));
        button.setOnClickListener(retry);
    }

    /** The message in the text, which retries when tapped. */
    public static void bindErrorText(Context context, String errorInfo, TextView text, View.OnClickListener retry) {
        text.setText(errorText(context, errorInfo));
        text.setOnClickListener(retry);
    }

    public static String errorText(Context context, String errorInfo) {
        if (!TextUtils.isEmpty(errorInfo)) {
            return errorInfo;
        }
        return context.getString(NetworkUtils.isConnected() ? R.string.data_fail_try : R.string.network_invalid_msg);
    }
}
