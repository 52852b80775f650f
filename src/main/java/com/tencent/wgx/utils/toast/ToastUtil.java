package com.tencent.wgx.utils.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/** Shows short toasts on the main thread, from text, a string resource, or an icon above text. */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(CharSequence text) {
        show(0, text, -1, false);
    }

    public static void show(int stringRes) {
        show(Utils.getApp().getString(stringRes));
    }

    public static void show(int iconRes, CharSequence text, boolean longDuration) {
        show(iconRes, text, -1, longDuration);
    }

    /** yOffset below 0 keeps the system position; otherwise the toast is centred at that offset. */
    public static void show(int iconRes, CharSequence text, int yOffset, boolean longDuration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(() -> show(iconRes, text, yOffset, longDuration));
            return;
        }
        Context context = Utils.getApp();
        int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // A missing text (a refusal without "msg") shows as an empty one: makeText takes no null.
        Toast toast = Toast.makeText(context, text != null ? text : "", duration);
        if (iconRes != 0) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
            toast.setView(view);
        }
        if (yOffset >= 0) {
            toast.setGravity(Gravity.CENTER, 0, yOffset);
        }
        toast.show();
    }

    public static void showNetworkError() {
        show(com.tencent.qt.qtl.R.string.network_invalid_msg);
    }
}
