/*
 * Fragment showing a floating add button that starts post publishing through a
 * PostPublishLauncher. newInstance packs the source, list key, channel id, button visibility and
 * zm source into arguments. onCreate reads them back and builds the launcher, then onCreateView
 * inflates the layout and applies the padding and root visibility. There are two visibility
 * states: the VISIBLE argument shows or hides only the button, while setRootVisible hides the
 * whole view and may be called before the view exists.
 */
package com.tencent.qt.qtl.activity.community.entrance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.community.R;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.wgx.utils.click.SafeClickListener;

public class PostAddEntryExFragment extends FragmentEx {

    private PostPublishLauncher publisher;

    private String from;

    private String listKey;

    /**
     * Affects only the add button, and defaults to true when the argument is missing.
     */
    private boolean visible = true;

    /**
     * Remembered so that a setRootVisible call made before onCreateView still takes effect once
     * the view is inflated.
     */
    private boolean hidden;

    private String channelId;

    private String zmSource;

    private View rootView;

    private int bottomPadding;

    private ImageView addButton;

    public static PostAddEntryExFragment newInstance(String from, String listKey) {
        return newInstance(from, listKey, true);
    }

    public static PostAddEntryExFragment newInstance(String from, String listKey, boolean visible) {
        // Fills in a fixed channel id and an empty zm source for callers that have neither.
        return newInstance(from, listKey, "all-0", visible, "");
    }

    public static PostAddEntryExFragment newInstance(String from, String listKey, String channelId, boolean visible, String zmSource) {
        PostAddEntryExFragment fragment = new PostAddEntryExFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FROM", from);
        bundle.putString("LIST_KEY", listKey);
        bundle.putString("CHANNEL_ID", channelId);
        bundle.putBoolean("VISIBLE", visible);
        bundle.putString("ZM_SOURCE", zmSource);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMtaMode(FragmentEx.MtaMode.NONE);
        Bundle arguments = getArguments();
        if (arguments != null) {
            from = arguments.getString("FROM");
            listKey = arguments.getString("LIST_KEY");
            visible = arguments.getBoolean("VISIBLE", true);
            channelId = arguments.getString("CHANNEL_ID");
            zmSource = arguments.getString("ZM_SOURCE");
        }
        // The launcher needs a host activity. If none is attached it stays null, and taps on the
        // add button then do nothing.
        if (getActivity() != null) {
            publisher = new PostPublishLauncher(getActivity(), from, listKey, channelId, zmSource);
        }
        // Paired with the unregister call in onDestroy, so the event bus drops this fragment when
        // it is destroyed.
        EventCenter.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.publish_video_entry_ex, container, false);
        setupViews();
        // bottomPadding goes on the inner outer_container rather than the root, with the other
        // sides kept at zero.
        rootView.findViewById(R.id.outer_container).setPadding(0, 0, 0, bottomPadding);
        // Applies any visibility requested before the view existed.
        setRootVisible(!hidden);
        return rootView;
    }

    private void setupViews() {
        addButton = rootView.findViewById(R.id.postAdd);
        addButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(final View v) {
                if (publisher != null) {
                    publisher.launch();
                }
            }
        });
        addButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        rootView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        rootView.setClickable(false);
    }

    public void setRootVisible(boolean on) {
        hidden = !on;
        if (rootView != null) {
            rootView.setVisibility(on ? View.VISIBLE : View.GONE);
        }
    }
}
