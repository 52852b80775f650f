package com.tencent.dslist.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder of an inflated view with cached lookups by id, reused through the view's tag.
 */
public class ViewHolder {

    private final View view;
    private final SparseArray<View> views = new SparseArray<>();
    private int position;

    public ViewHolder(View view) {
        this.view = view;
        view.setTag(this);
    }

    /** Reuses the holder of convertView when there is one, else inflates layoutId. */
    public static ViewHolder create(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        holder.position = position;
        return holder;
    }

    public View getView() {
        return view;
    }

    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = view.findViewById(id);
            if (v != null) {
                views.put(id, v);
            }
        }
        return (T) v;
    }

    public void setText(int id, CharSequence text) {
        View v = findView(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }

    public void setVisibility(int id, int visibility) {
        View v = findView(id);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    public void setImageResource(int id, int resId) {
        View v = findView(id);
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(resId);
        }
    }
}
