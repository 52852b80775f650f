package com.tencent.qt.qtl.mvvm;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/** A holder bound within a lifecycle owner (the page of its list), which may be null. */
public class LifecycleViewHolder extends MvvmViewHolder<Object> {
    private final LifecycleOwner lifecycleOwner;

    public LifecycleViewHolder(View itemView, LifecycleOwner lifecycleOwner) {
        super(itemView);
        this.lifecycleOwner = lifecycleOwner;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }
}
