/*
 * Serves as the header of a smart refresh layout. It inflates its own spinner-and-text layout into
 * itself. The refresh layout calls onStateChanged as a pull moves through its states, and the text
 * is set for pulling, released and refreshing.
 */
package com.tencent.wegamex.components.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.tencent.qt.qtl.R;

/** The pull-to-refresh header: a spinner and a line of text (R.id.pull_to_refresh_text). */
public class WGLoadingHeader extends SimpleComponent implements RefreshHeader {
    private final TextView textView;

    public WGLoadingHeader(Context context) {
        this(context, null);
    }

    public WGLoadingHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.pages_loading_header, this, true);
        // The text view is found once after inflating, so the layout must contain
        // pull_to_refresh_text for the state texts to show.
        textView = findViewById(R.id.pull_to_refresh_text);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Any other state, such as finishing or none, leaves the last text in place.
        if (newState == RefreshState.PullDownToRefresh) {
            textView.setText(R.string.pages_pull_to_refresh);
        } else if (newState == RefreshState.ReleaseToRefresh) {
            textView.setText(R.string.pages_release_to_refresh);
        } else if (newState == RefreshState.Refreshing) {
            textView.setText(R.string.pages_refreshing);
        }
    }
}
