package com.tencent.qt.qtl.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.container.app.Screens;
import com.tencent.container.page.activity.FragmentUriActivity;
import com.tencent.qt.qtl.rn.activity.RNFragment;
import com.tencent.wgx.rn.extend.page.core.RnPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** valpage://rn_page opens the React Native fragment in the page container, with the uri's query as the page's props. */
@RunWith(RobolectricTestRunner.class)
public class RnFragmentRouteTest {

    @Test
    public void rnPageUriShowsItsEntryWithTheQueryAsProps() {
        String page = "valpage://rn_page?bundle=CircleBundle&entry=CircleHome&uuid=u-5";
        FragmentUriActivity activity = Screens.openInContainer(page);
        shadowOf(Looper.getMainLooper()).idle();

        RNFragment fragment = (RNFragment) activity.getContentFragment();
        RnPage rnPage = fragment.getRnPage();
        assertNotNull(rnPage);
        assertEquals("CircleHome", rnPage.getComponentName());
        assertEquals("CircleBundle", rnPage.getBundleName());
        assertTrue(fragment.isTabSelected());
        String props = rnPage.getInitialProperties().getString("init_param");
        assertTrue(props, props.contains("\"uuid\":\"u-5\""));
        assertTrue(rnPage.getView().isAttachedToWindow());
    }

    /** A link that hides the navigation bar (the profile edit page's nickname link) opens the page without the container's title bar: the RN page draws its own, as in its own activity. */
    @Test
    public void linkHidingTheNavigationBarShowsNoTitleBar() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://rn_page?bundle=PersonNickNameModify&navigationBarHidden=1&nickName=Jett"));
        FragmentUriActivity activity = Robolectric.buildActivity(FragmentUriActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(activity.getContentFragment() instanceof RNFragment);
        assertEquals(View.GONE, activity.getTitleView().getContainer().getVisibility());
    }
}
