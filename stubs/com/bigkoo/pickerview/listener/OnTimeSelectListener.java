// Stands in for Android-PickerView (com.bigkoo.pickerview), a library no registry serves: the
// listener its time picker tells the picked date.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
