/*
 * Shows a page fragment in a full-screen activity with swipe-back disabled, passing the "uuid"
 * page parameter into the fragment's arguments. When a uuid is present, the layout's empty view is
 * hidden before loading.
 */
package com.tencent.game.common.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.container.page.activity.FragmentUriActivity;
import com.tencent.qt.qtl.mvvm.ui.StateViewBinder;
import com.tencent.wegamex.mvvm.extend.R;
import com.tencent.wgx.utils.click.SafeClickListener;

public class TokenBattleHomeActivity extends FragmentUriActivity {

    private String uuid;
    private View emptyView;
    private TextView emptyDesc;
    private TextView emptyLoadButton;

    @Override
    protected void onCreate() {
        super.onCreate();

        emptyView = findViewById(R.id.empty_view);
        emptyDesc = findViewById(R.id.empty_desc);
        emptyLoadButton = findViewById(R.id.empty_load_bth);

        uuid = getParam("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = getParam("uuid", "");
        }

        // Both branches load the fragment. An empty uuid loads directly and leaves the empty view
        // as laid out.
        if (TextUtils.isEmpty(uuid)) {
            loadFragment();
        } else {
            checkUuidAndLoad();
        }
    }

    /**
     * Returns early once the activity is destroyed. With an empty uuid, it shows the error state
     * and a reload button through StateViewBinder instead of loading.
     */
    private void checkUuidAndLoad() {
        if (isDestroyed()) {
            return;
        }
        if (!TextUtils.isEmpty(uuid)) {
            emptyView.setVisibility(View.GONE);
            loadFragment();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyLoadButton.setVisibility(View.VISIBLE);
            StateViewBinder.bindErrorWithButton(this, null, emptyDesc, emptyLoadButton, new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {

                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return com.tencent.game.common.R.layout.activity_token_battle_container;
    }

    /**
     * Copies uuid into the fragment's arguments, creating a Bundle when there is none. A null
     * fragment or an empty uuid leaves the arguments untouched.
     */
    @Override
    protected Fragment createFragment() {
        Fragment fragment = super.createFragment();
        if (fragment != null && !TextUtils.isEmpty(uuid)) {
            Bundle args = fragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }
            args.putString("uuid", uuid);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
