/*
 * Gives the item list a visible empty state: a loading view before each load, and an error view
 * with retry when the list ends up empty.
 */
package com.tencent.qt.qtl.activity.newversion;

import android.os.Bundle;
import android.view.View;

import com.tencent.lol.info.version.R;
import com.tencent.mlol.base.ui.empty.EmptyStateView;
import com.tencent.wgx.utils.click.SafeClickListener;

public class LOLItemListFragment extends BaseItemListFragment {
    protected EmptyStateView emptyStateView;

    /**
     * Writes the two argument keys that BaseItemListFragment.parseArgs reads back.
     */
    public static Bundle newArguments(Class<? extends RequestPoster> proxyClass, Bundle extras) {
        Bundle args = new Bundle();
        args.putSerializable("get_item_list_proxy_clazz", proxyClass);
        args.putBundle("extras", extras);
        return args;
    }

    @Override
    protected void onContentInflated(View rootView) {
        super.onContentInflated(rootView);
        emptyStateView = new EmptyStateView(rootView.findViewById(R.id.empty_container_view));
    }

    @Override
    protected void beforeLoad() {
        emptyStateView.showLoading();
    }

    @Override
    protected void showEmptyError(int errCode) {
        emptyStateView.showError(errCode, new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Retry shows loading again and reloads from scratch, replacing any items.
                beforeLoad();
                requestData(true);
            }
        });
    }

    @Override
    protected boolean isActivityInvalid() {
        // Validity follows this page's own destroyed state instead of the activity's.
        return isPageDestroyed();
    }
}
