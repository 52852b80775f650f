/*
 * A RecyclerView subclass that adds nothing of its own; both constructors pass straight to
 * RecyclerView, so it can be created in code or inflated from XML.
 */
package com.tencent.legacy.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The list of the version-change pages (layout fragment_lol_floating_header_pull_to_refresh_list). */
public class NewVerRecyclerView extends RecyclerView {
    public NewVerRecyclerView(Context context) {
        super(context);
    }

    public NewVerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
