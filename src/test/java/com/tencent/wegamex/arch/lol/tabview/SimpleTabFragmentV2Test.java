package com.tencent.wegamex.arch.lol.tabview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.blankj.utilcode.util.Utils;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.page.activity.FragmentUriActivity;
import com.tencent.mlol.base.ui.tab.SimpleTabViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** valpage://tabs_v2 (registered by LolRouteModule at the start) loads its tab config by key and shows the tabs. */
@RunWith(RobolectricTestRunner.class)
public class SimpleTabFragmentV2Test {
    /**
     * Bound in the test to the backend's own host and port; shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Passed as both of the HTTP executors, so requests run one at a time off the main thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        executor.shutdownNow();
    }

    @Test
    public void tabPageShowsTabsOfItsConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        HttpProtocolUtils.setExecutors(executor, executor);
        // The mock server must listen where the app sends requests, so it takes its host and port
        // from the configured base url.
        HttpUrl backend = HttpUrl.parse(AppConfig2.baseUrl);
        // The second tab sets is_default_tab to 1, which is why index 1 is expected to be
        // selected.
        server.enqueue(new MockResponse().setBody("{\"tabs\":[{\"title\":\"News\",\"uri\":\"valpage://none_a\"},"
                + "{\"title\":\"Video\",\"uri\":\"valpage://none_b\",\"is_default_tab\":1}]}"));
        // The response is queued before start, so it is ready for the first request.
        server.start(InetAddress.getByName(backend.host()), backend.port());

        String container = Uri.parse("valpage://container").buildUpon()
                .appendQueryParameter("uri", "valpage://tabs_v2?config_key=home_tabs").build().toString();
        assertTrue(ActivityRouteManager.getInstance().jump(app, container));
        Intent started = shadowOf(app).getNextStartedActivity();
        FragmentUriActivity activity = Robolectric.buildActivity(FragmentUriActivity.class, started).setup().get();

        // Blocks for up to 10 seconds; MockWebServer returns null on timeout, which would fail at
        // the next line.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/go/zone/views_layout", request.getRequestUrl().encodedPath());
        assertEquals("home_tabs", request.getRequestUrl().queryParameter("key"));
        ViewGroup tabs = ((com.tencent.mlol.base.ui.tab.StandOutTabPageIndicator)
                activity.findViewById(R.id.pager_indicator)).getTabLayout();
        // Up to 200 rounds of 50 ms, about 10 seconds: each round idles the main looper so the UI
        // work posted after the response can run.
        for (int i = 0; i < 200 && tabs.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, tabs.getChildCount());
        assertEquals("News", ((SimpleTabViewGroup) tabs.getChildAt(0)).getTitleView().getText().toString());
        // Only the second tab is checked as selected, matching its is_default_tab flag.
        assertTrue(tabs.getChildAt(1).isSelected());
    }
}
