package com.tencent.dslist;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.tencent.dslist.base.ViewHolder;

/**
 * Dialog showing one layout through a ViewHolder; refresh binds it again.
 */
public abstract class ViewHolderDialog extends Dialog {

    private final int layoutId;
    private ViewHolder holder;

    public ViewHolderDialog(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        holder = ViewHolder.create(getContext(), null, null, layoutId, 0);
        setContentView(holder.getView());
        bindView(holder, false);
    }

    protected abstract void bindView(ViewHolder holder, boolean reused);

    /** Binds the shown view again; does nothing before the dialog was first shown. */
    public void refresh() {
        if (holder != null) {
            bindView(holder, true);
        }
    }
}
