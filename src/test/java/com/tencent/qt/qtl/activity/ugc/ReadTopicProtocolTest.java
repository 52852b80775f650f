/*
 * Posts a ReadTopicProtocol for one topic id against BackendRule and checks the recorded request:
 * its path and the topic_id and app_id in its JSON body. Both callbacks are empty; the test reads
 * only the request, not the result.
 */
package com.tencent.qt.qtl.activity.ugc;

import static org.junit.Assert.assertEquals;


import com.blankj.utilcode.util.Utils;
import com.tencent.container.app.BackendRule;
import com.tencent.container.protocol.BaseProtocol;
import com.tencent.qt.qtl.activity.ugc.item.ReadTopicProtocol;
import com.tencent.qt.qtl.activity.ugc.item.ReadTopicResult;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import okhttp3.mockwebserver.RecordedRequest;

/** Watching a topic's video marks the topic read on the backend. */
@RunWith(RobolectricTestRunner.class)
public class ReadTopicProtocolTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void postsTopicIdToReadPath() throws Exception {
        // Utils.init gives the utility library the application before the protocol runs.
        Utils.init(RuntimeEnvironment.getApplication());
        server.requestsOnOneThread();
        // One answer is queued, so the single request gets a reply.
        server.enqueue("{\"result\":0,\"data\":{}}");

        // The outcome does not matter here, so neither callback does anything.
        new ReadTopicProtocol("t42").post(new BaseProtocol.ProtocolCallback<ReadTopicResult>() {
            @Override
            public void onSuccess(ReadTopicResult data, boolean fromCache) {
            }

            @Override
            public void onFail(int errCode, String errMsg) {
            }
        });

        // Takes the one request the post sent.
        RecordedRequest request = server.takeRequest();
        assertEquals("/go/moments/topic/read", request.getRequestUrl().encodedPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("t42", body.getString("topic_id"));
        // The body carries app_id 1, although the test passed only the topic id.
        assertEquals(1, body.getInt("app_id"));
    }
}
