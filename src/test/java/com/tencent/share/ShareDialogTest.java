/*
 * Configures the WeChat and QQ channels with empty ids, builds the share sheet with the default
 * channels, and inspects the shown dialog's channel row. A tap on the second child has to reach
 * the callback as wxTimeline and dismiss the sheet. A handler for that channel has to exist
 * afterwards, while the install check reports false.
 */
package com.tencent.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.oneshare.R;
import com.tencent.share.core.ShareManager;
import com.tencent.share.core.ShareUtils;
import com.tencent.share.core.WGXShareChannel;
import com.tencent.share.ui.ShareDialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Once the channels are configured, the share sheet shows the default channels by name, a tap hands
 * the channel to the caller, and the channel's handler answers that WeChat is not installed here.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void sheetShowsDefaultChannelsAndHandsTheTappedOneOver() {
        ShareUtils.configWeixin("", "");
        ShareUtils.configQq("");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<WGXShareChannel> tapped = new ArrayList<>();

        // tapped::add is the channel callback, so each tap appends one channel and the list keeps
        // the order of the taps.
        Dialog dialog = new ShareDialogs.ShareDialogBuilder(activity).useDefaultChannels(tapped::add).build();
        dialog.show();

        LinearLayout channels = ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_channels);
        // Four default channels: the children at index 0 and 3 are checked by name, and the one at
        // index 1 is the child tapped below.
        assertEquals(4, channels.getChildCount());
        assertEquals("微信好友", ((TextView) channels.getChildAt(0).findViewById(R.id.share_app_name)).getText().toString());
        assertEquals("QQ空间", ((TextView) channels.getChildAt(3).findViewById(R.id.share_app_name)).getText().toString());

        channels.getChildAt(1).performClick();
        assertEquals(WGXShareChannel.wxTimeline, tapped.get(0));
        assertFalse(dialog.isShowing());
        assertTrue(ShareManager.getChannelHandler(WGXShareChannel.wxTimeline) != null);
        assertFalse(ShareUtils.isWeixinInstalled());
    }
}
