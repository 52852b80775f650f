/*
 * Keeps a page's slices in step with its lifecycle: the host page calls each onX here, which
 * records the page's state in a flag and then forwards the call to every slice. add() reads those
 * flags to replay the calls a late slice missed, so the page can add slices at any time. Loops run
 * over a copy of the list, so a slice that adds another during a callback does not disturb the
 * loop. That new slice still gets the call through add's replay, because the flag is set before
 * the loop.
 */
package com.tencent.container.page.slice.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The slices of one page, told the page's lifecycle in the order they were added. A slice added
 * late first catches up with the calls it missed.
 */
public class SliceGroup {
    /**
     * Exactly one of fragment and activity is non-null, chosen by the constructor; BaseSlice reads
     * them for its lifecycle and activity.
     */
    final Fragment fragment;
    final AppCompatActivity activity;
    private final List<BaseSlice> slices = new ArrayList<>();
    /**
     * These flags mirror the page's current state; view is non-null only between onViewCreated and
     * onDestroyView.
     */
    private boolean created;
    private View view;
    private boolean started;
    private boolean resumed;

    public SliceGroup(Fragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    public SliceGroup(AppCompatActivity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    public void add(BaseSlice slice) {
        // A slice already in the list (by equals) is ignored, so it is never attached twice.
        if (slice != null && !slices.contains(slice)) {
            slices.add(slice);
            // Attach comes before replay so the slice can reach its page in onCreate; a slice
            // added to a resumed page gets onCreate, onViewCreated, onStart, onResume in that
            // order.
            slice.attach(this);
            if (created) {
                slice.onCreate();
            }
            if (view != null) {
                slice.onViewCreated(view);
            }
            if (started) {
                slice.onStart();
            }
            if (resumed) {
                slice.onResume();
            }
        }
    }

    public <T extends BaseSlice> T get(Class<T> cls) {
        // The first match in add order wins, and a subclass matches a query for its superclass.
        for (BaseSlice slice : slices) {
            if (cls.isInstance(slice)) {
                return cls.cast(slice);
            }
        }
        return null;
    }

    public void onCreate() {
        created = true;
        for (BaseSlice slice : new ArrayList<>(slices)) {
            slice.onCreate();
        }
    }

    public void onViewCreated(View view) {
        this.view = view;
        for (BaseSlice slice : new ArrayList<>(slices)) {
            slice.onViewCreated(view);
        }
    }

    public void onStart() {
        started = true;
        for (BaseSlice slice : new ArrayList<>(slices)) {
            slice.onStart();
        }
    }

    public void onResume() {
        resumed = true;
        for (BaseSlice slice : new ArrayList<>(slices)) {
            slice.onResume();
        }
    }

    public void onPause() {
        resumed = false;
        for (BaseSlice slice : new ArrayList<>(slices)) {
            slice.onPause();
        }
    }

    public void onStop() {
        started = false;
        for (BaseSlice slice : new ArrayList<>(slices)) {
            slice.onStop();
        }
    }

    public void onDestroyView() {
        view = null;
        for (BaseSlice slice : new ArrayList<>(slices)) {
            slice.onDestroyView();
        }
    }

    /** Destroys and detaches every slice; the group is empty afterwards. */
    public void onDestroy() {
        for (BaseSlice slice : new ArrayList<>(slices)) {
            slice.onDestroy();
            slice.detach();
        }
        slices.clear();
    }
}
