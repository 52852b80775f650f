package com.tencent.qt.qtl.mvvm.ui;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Short toasts for list and state views; empty messages show nothing.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(CharSequence msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }
}
