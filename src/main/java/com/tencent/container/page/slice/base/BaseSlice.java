package com.tencent.container.page.slice.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * A part of a page (fragment or activity) with its own logic. The page adds its slices to a
 * {@link SliceGroup}, which tells each slice the page's lifecycle; slices find each other with
 * {@link #getSlice(Class)}. A slice observes LiveData with the page's lifecycle.
 */
public class BaseSlice implements LifecycleOwner {
    private SliceGroup group;

    public BaseSlice() {
    }

    void attach(SliceGroup group) {
        this.group = group;
        onAttach();
    }

    void detach() {
        onDetach();
        group = null;
    }

    /** The fragment hosting this slice, or null on an activity page. */
    public Fragment getFragment() {
        return group == null ? null : group.fragment;
    }

    public AppCompatActivity getActivity() {
        if (group == null) {
            return null;
        }
        return group.fragment != null ? (AppCompatActivity) group.fragment.getActivity() : group.activity;
    }

    public Context getContext() {
        return getActivity();
    }

    /** The slice of that class on the same page, or null. */
    public <T extends BaseSlice> T getSlice(Class<T> cls) {
        return group == null ? null : group.get(cls);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return group.fragment != null ? group.fragment.getLifecycle() : group.activity.getLifecycle();
    }

    protected void onAttach() {
    }

    protected void onCreate() {
    }

    protected void onViewCreated(View view) {
    }

    protected void onStart() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroyView() {
    }

    protected void onDestroy() {
    }

    protected void onDetach() {
    }
}
