/*
 * Toggles a live page's bar between a share button and a more button, and owns the more-menu
 * panel. The share button posts a ShareEvent on the default EventBus for subscribers to handle.
 * The more button hides the whole container and opens a new MoreMenuPanel. setShareMode picks
 * which button is visible, and hidePanel dismisses and drops any panel.
 */
package com.tencent.chat_room;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.tencent.chat_room.ui.MoreMenuPanel;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播页分享菜单控制
 */

public class ShareMenuController  {

    private Context context;
    private ViewGroup container;
    private ImageButton shareButton;
    private ImageButton moreButton;

    private MoreMenuPanel panel;
    private boolean shareMode = false;

    public ShareMenuController(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;

        // The container must hold both button ids; a missing view fails when its click listener is
        // set.
        shareButton = (ImageButton) this.container.findViewById(R.id.btn_share_menu);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                EventBus.getDefault().post(new ShareEvent());
            }
        });

        moreButton = (ImageButton) this.container.findViewById(R.id.btn_more_menu);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                container.setVisibility(View.GONE);
                showPanel();
            }
        });
    }

    private void showPanel() {
        // Dismissing first keeps at most one panel alive.
        hidePanel();
        panel = new MoreMenuPanel(context);
        panel.show();
    }

    public boolean hidePanel() {
        // Returns true only if a panel existed and was showing; any panel is dismissed and
        // released either way.
        boolean showed = false;
        if (panel != null) {
            showed = panel.isShowing();
        }

        // 销毁面板
        if (panel != null) {
            panel.dismiss();
            panel = null;
        }
        return showed;
    }

    public void setShareMode(boolean shareMode) {
        this.shareMode = shareMode;
        // In share mode only the more button is visible; otherwise only the share button is.
        if (this.shareMode) {
            shareButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Empty marker event; subscribers react to its type alone.
     */
    public static class ShareEvent {

    }
}
