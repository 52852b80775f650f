package com.tencent.qt.qtl.mvvm;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder that binds one piece of data to its view; the data bound last is kept. Views found by
 * id are cached.
 */
public class MvvmViewHolder<T> extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private T data;
    private int position = RecyclerView.NO_POSITION;

    public MvvmViewHolder(View itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (V) view;
    }

    public <V extends View> V findViewById(int id) {
        return findView(id);
    }

    public <V extends View> V getView(int id) {
        return findView(id);
    }

    public void bindData(T data, int position) {
        this.data = data;
        this.position = position;
        onBindData(data, position);
    }

    protected void onBindData(T data, int position) {
    }

    public T getData() {
        return data;
    }

    public int getBindPosition() {
        return position;
    }

    /** Called when the bound item is shown to the user; data tells how (it varies by list). */
    public void onExpose(Object data) {
    }

    protected void onAttachedToWindow() {
    }

    protected void onDetachedFromWindow() {
    }
}
