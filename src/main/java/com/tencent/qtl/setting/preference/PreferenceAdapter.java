/*
 * Keeps preferences as list rows in the order they were added, and sends each row's view and click
 * to the preference at that position. The adapter is also the item-click listener, so the list
 * needs it set both as its adapter and as its click listener.
 */
package com.tencent.qtl.setting.preference;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Shows preferences as the rows of a list and hands a row's click to its preference. */
public class PreferenceAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final List<Preference> preferences = new ArrayList<>();

    public void addPreference(Preference preference) {
        // A null preference is dropped, and each add refreshes the list at once.
        if (preference != null) {
            preferences.add(preference);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return preferences.size();
    }

    @Override
    public Preference getItem(int position) {
        return preferences.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(convertView, parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getItem(position).performClick();
    }
}
