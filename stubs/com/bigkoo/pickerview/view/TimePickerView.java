// Stands in for Android-PickerView (com.bigkoo.pickerview), a library no registry serves: its time
// picker, here a dialog holding the platform's DatePicker; a picked day goes to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Dialog dialog;
    private final FrameLayout container;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date) {
        Calendar start = date != null ? date : Calendar.getInstance();
        dialog = new Dialog(context);
        FrameLayout root = new FrameLayout(context);
        container = new FrameLayout(context);
        DatePicker picker = new DatePicker(context);
        // The listener fires and the dialog closes on the first day change, with no confirm step
        // as in Android-PickerView. The picked Date is that day at local midnight, because clear()
        // drops the time fields.
        picker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH),
                (view, year, month, day) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    picked.set(year, month, day);
                    listener.onTimeSelect(picked.getTime(), view);
                    dialog.dismiss();
                });
        container.addView(picker);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }
}
