package com.tencent.lol.community.club;

import static org.junit.Assert.assertEquals;


import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.container.app.AppConfig2;
import com.tencent.kit.eventcenter.EventCenter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A club task published on the event center is reported to the backend as a fans grow-up action. */
@RunWith(RobolectricTestRunner.class)
public class FansGrowUpReportTest {
    private final MockWebServer server = new MockWebServer();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        executor.shutdownNow();
    }

    @Test
    public void publishedClubTaskIsPostedAsGrowUpAction() throws Exception {
        HttpProtocolUtils.setExecutors(executor, executor);
        HttpUrl backend = HttpUrl.parse(AppConfig2.baseUrl);
        server.enqueue(new MockResponse().setBody("{\"result\":0,\"msg\":\"\",\"data\":{}}"));
        server.start(InetAddress.getByName(backend.host()), backend.port());
        FansGrowUpReportHelper.getInstance();

        HashMap<String, String> task = new HashMap<>();
        task.put("taskType", "share");
        task.put("clubId", "c1");
        EventCenter.getInstance().publish("report_club_task", task);

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/go/club/fans_grow_up", request.getRequestUrl().encodedPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("c1", body.getString("club_id"));
        assertEquals("share", body.getString("item_id"));
    }
}
