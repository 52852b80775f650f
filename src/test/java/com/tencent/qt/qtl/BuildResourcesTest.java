/*
 * Loads a string and inflates a layout from library R classes through the test application, then
 * looks up two views in the inflated tree.
 */
package com.tencent.qt.qtl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The committed R classes keep their ids, and the resources behind them are built. */
@RunWith(RobolectricTestRunner.class)
public class BuildResourcesTest {

    @Test
    public void committedIdsResolveToBuiltResources() {
        Context context = RuntimeEnvironment.getApplication();
        // valpage is the scheme that the route tests here open.
        assertEquals("valpage", context.getString(com.tencent.app.setting.api.R.string.page_scheme));
        View praise = LayoutInflater.from(context)
                .inflate(com.tencent.app.base.praise.R.layout.comment_item_praise_layout, new FrameLayout(context), false);
        assertNotNull(praise.findViewById(com.tencent.app.base.praise.R.id.comment_item_zan_icon));
        assertNotNull(praise.findViewById(com.tencent.app.base.praise.R.id.comment_item_praise_count));
    }
}
