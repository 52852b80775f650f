package com.tencent.qt.module_information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.container.app.BackendRule;
import com.tencent.qt.module_information.data.InformationTabsDataSource;
import com.tencent.qt.module_information.data.InformationTabsRsp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** The information home asks the backend for its tabs (for the zone) and gets them parsed. */
@RunWith(RobolectricTestRunner.class)
public class InformationTabsDataSourceTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void loadsTabsOfZoneFromBackend() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        server.requestsOnOneThread();
        server.enqueue(
                "{\"code\":0,\"data\":[{\"name\":\"News\",\"url\":\"valpage://feeds?isHomeRecom=1\"}]}");

        DataResult.Result<InformationTabsRsp> result = new InformationTabsDataSource("plat", null, false)
                .load(new DataEvent(1), null).timeout(10, TimeUnit.SECONDS).blockingFirst();

        RecordedRequest request = server.takeRequest();
        assertEquals("/go/information/tabs", request.getRequestUrl().encodedPath());
        assertEquals("plat", request.getRequestUrl().queryParameter("zone"));
        assertTrue(result.isSuccess());
        assertEquals("News", result.getData().data.get(0).name);
    }
}
