package com.tencent.qtl.setting.preference;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a settings list shown by {@link PreferenceAdapter}: a title, and a listener that a
 * click on the row reaches.
 */
public abstract class Preference {
    protected final Context context;
    private CharSequence title;
    private OnPreferenceClickListener onPreferenceClickListener;

    public Preference(Context context) {
        this.context = context;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
        onPreferenceClickListener = listener;
    }

    /** The row's view; convertView is a view this preference type made before, or null. */
    public abstract View getView(View convertView, ViewGroup parent);

    void performClick() {
        if (onPreferenceClickListener != null) {
            onPreferenceClickListener.onPreferenceClick(this);
        }
    }

    public interface OnPreferenceClickListener {
        boolean onPreferenceClick(Preference preference);
    }
}
