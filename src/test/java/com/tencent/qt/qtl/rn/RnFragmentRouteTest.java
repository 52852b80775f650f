/*
 * The test opens an rn_page uri in the page container and idles the main looper so the fragment
 * builds its RnPage. It then checks that the RnPage's bundle and component names match the query
 * parameters and that the whole query was passed in as initial props.
 */
package com.tencent.qt.qtl.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.container.app.Screens;
import com.tencent.container.page.activity.FragmentUriActivity;
import com.tencent.qt.qtl.rn.activity.RNFragment;
import com.tencent.wgx.rn.extend.page.core.RnPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** valpage://rn_page opens the React Native fragment in the page container, with the uri's query as the page's props. */
@RunWith(RobolectricTestRunner.class)
public class RnFragmentRouteTest {

    @Test
    public void rnPageUriShowsItsEntryWithTheQueryAsProps() {
        String page = "valpage://rn_page?bundle=CircleBundle&entry=CircleHome&uuid=u-5";
        FragmentUriActivity activity = Screens.openInContainer(page);
        // Idling runs the work posted during opening, which the fragment needs before it has an
        // RnPage with an attached view.
        shadowOf(Looper.getMainLooper()).idle();

        RNFragment fragment = (RNFragment) activity.getContentFragment();
        RnPage rnPage = fragment.getRnPage();
        assertNotNull(rnPage);
        assertEquals("CircleHome", rnPage.getComponentName());
        assertEquals("CircleBundle", rnPage.getBundleName());
        assertTrue(fragment.isTabSelected());
        // The query is passed as one JSON string under init_param, so the test looks for the uuid
        // pair inside that string.
        String props = rnPage.getInitialProperties().getString("init_param");
        assertTrue(props, props.contains("\"uuid\":\"u-5\""));
        assertTrue(rnPage.getView().isAttachedToWindow());
    }
}
