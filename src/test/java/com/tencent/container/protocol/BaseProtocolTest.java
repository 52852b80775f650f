package com.tencent.container.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.app.AppContext;
import com.tencent.sns.mval.protocol.GetValOnlineProtocol;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A protocol posts its JSON body to the configured backend and hands the parsed data to its callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseProtocolTest {
    private final MockWebServer server = new MockWebServer();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        executor.shutdownNow();
    }

    @Test
    public void postsToConfiguredHostAndDeliversParsedData() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        HttpProtocolUtils.setExecutors(executor, executor);
        HttpUrl backend = HttpUrl.parse(AppConfig2.baseUrl);
        server.enqueue(new MockResponse().setBody("{\"result\":0,\"msg\":\"\",\"data\":{\"online\":1}}"));
        server.start(InetAddress.getByName(backend.host()), backend.port());

        final String[] got = new String[2];
        new GetValOnlineProtocol("u1", "home").post(new BaseProtocol.ProtocolCallback<String>() {
            @Override
            public void onSuccess(String data, boolean fromCache) {
                got[0] = data;
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                got[1] = errCode + " " + errMsg;
            }
        });

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/go/mine/card/get_val_online", request.getRequestUrl().encodedPath());
        assertEquals("u1", new JSONObject(request.getBody().readUtf8()).getString("uuid"));
        long end = System.currentTimeMillis() + 10_000;
        while (got[0] == null && got[1] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(null, got[1]);
        assertTrue(new JSONObject(got[0]).getInt("online") == 1);
    }
}
