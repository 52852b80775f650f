/*
 * A list row drawn from the platform single-choice layout: its text view shows the title, with a
 * check mark taken from checked. It also carries an int auto-play mode that callers set and read
 * back.
 */
package com.tencent.qtl.setting.preference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

/** A row of a one-of-many choice: its title with a check mark when it is the chosen one. */
public class RadioPreference extends Preference {
    private boolean checked;
    private int autoPlayMode;

    public RadioPreference(Context context) {
        super(context);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getAutoPlayMode() {
        return autoPlayMode;
    }

    public void setAutoPlayMode(int autoPlayMode) {
        this.autoPlayMode = autoPlayMode;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, so the title and check are set again on each call;
        // setChecked alone does not redraw a row already shown.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        CheckedTextView text = view.findViewById(android.R.id.text1);
        text.setText(getTitle());
        text.setChecked(checked);
        return view;
    }
}
