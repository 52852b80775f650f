package com.tencent.base.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.base.route.activity.FragmentRouter;
import com.tencent.base.route.api.RouteInfo;
import com.tencent.container.page.activity.FragmentUriActivity;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.qt.qtl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A fragment registered on FragmentRouter opens, for its valpage:// uri, in the container page. */
@RunWith(RobolectricTestRunner.class)
public class FragmentRouteTest {

    /**
     * The annotation gives the uri that FragmentRouter matches once the class is registered below.
     */
    @RouteInfo("valpage://route_test_page")
    public static class RouteTestPage extends FragmentEx {
    }

    @Test
    public void valpageUriOpensRegisteredFragmentInContainer() {
        Application app = RuntimeEnvironment.getApplication();
        FragmentRouter.getInstance().register(RouteTestPage.class);
        String page = "valpage://route_test_page?topicId=42";
        // The whole page uri, query included, is encoded as one parameter value, and "title" sits
        // beside it for the navigation bar.
        String container = Uri.parse("valpage://container").buildUpon()
                .appendQueryParameter("title", "Topic").appendQueryParameter("uri", page).build().toString();

        assertTrue(ActivityRouteManager.getInstance().jump(app, container));
        // The intent the jump started. The activity below is built from it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);

        FragmentUriActivity activity = Robolectric.buildActivity(FragmentUriActivity.class, started).setup().get();
        // Idling the main looper lets the fragment transaction finish before the content fragment
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        RouteTestPage fragment = (RouteTestPage) activity.getContentFragment();
        assertTrue(fragment.isAdded());
        // getParam converts by the type of its default: a string default yields "42", and an int
        // default yields 42 from the same query value.
        assertEquals("42", fragment.getParam("topicId", ""));
        assertEquals(42, (int) fragment.getParam("topicId", 0));
        assertEquals("Topic", ((TextView) activity.findViewById(R.id.nav_title)).getText().toString());
    }

    @Test
    public void unknownValpageUriIsNotRouted() {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing registered matches this uri, so jump reports false instead of starting an
        // activity.
        assertFalse(ActivityRouteManager.getInstance().jump(app, "valpage://no_such_page"));
        assertFalse(FragmentRouter.getInstance().canRoute("valpage://no_such_page"));
    }
}
