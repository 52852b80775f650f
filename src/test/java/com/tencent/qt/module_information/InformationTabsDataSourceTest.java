package com.tencent.qt.module_information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.app.AppContext;
import com.tencent.qt.module_information.data.InformationTabsDataSource;
import com.tencent.qt.module_information.data.InformationTabsRsp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The information home asks the backend for its tabs (for the zone) and gets them parsed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InformationTabsDataSourceTest {
    private final MockWebServer server = new MockWebServer();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        executor.shutdownNow();
    }

    @Test
    public void loadsTabsOfZoneFromBackend() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
        HttpProtocolUtils.setExecutors(executor, executor);
        HttpUrl backend = HttpUrl.parse(AppConfig2.baseUrl);
        server.enqueue(new MockResponse().setBody(
                "{\"code\":0,\"data\":[{\"name\":\"News\",\"url\":\"valpage://feeds?isHomeRecom=1\"}]}"));
        server.start(InetAddress.getByName(backend.host()), backend.port());

        DataResult.Result<InformationTabsRsp> result = new InformationTabsDataSource("plat", null, false)
                .load(new DataEvent(1), null).timeout(10, TimeUnit.SECONDS).blockingFirst();

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/go/information/tabs", request.getRequestUrl().encodedPath());
        assertEquals("plat", request.getRequestUrl().queryParameter("zone"));
        assertTrue(result.isSuccess());
        assertEquals("News", result.getData().data.get(0).name);
    }
}
