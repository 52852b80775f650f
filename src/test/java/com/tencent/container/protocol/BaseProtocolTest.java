/*
 * Drives GetValOnlineProtocol against the test backend twice: once with a success body answered
 * for its path and once with an enqueued 500. Each time it checks what the callback got. The
 * post() helper collects the data, the error code and the calling thread into a three-slot array.
 * It pumps the main looper until the thread slot is filled, because both callback paths write that
 * slot last.
 */
package com.tencent.container.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.tencent.container.app.BackendRule;
import com.tencent.container.app.Screens;
import com.tencent.sns.mval.protocol.GetValOnlineProtocol;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

/** A protocol posts its JSON body to the configured backend and hands the parsed data to its callback,
 * on the thread its ProtocolThread names; a failed request reaches the callback's fail path. */
@RunWith(RobolectricTestRunner.class)
public class BaseProtocolTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void postsToConfiguredHostAndDeliversParsedDataOnTheMainThread() throws Exception {
        server.answerByPath(java.util.Collections.singletonMap("/go/mine/card/get_val_online", "{\"result\":0,\"msg\":\"\",\"data\":{\"online\":1}}"), null);

        Object[] got = post();

        RecordedRequest request = server.takeRequest("/go/mine/card/get_val_online");
        // The path must match exactly, with no prefix added by the protocol's host configuration.
        assertEquals("/go/mine/card/get_val_online", request.getRequestUrl().encodedPath());
        assertEquals("u1", new JSONObject(request.getBody().readUtf8()).getString("uuid"));
        // An empty error slot shows that onFail was never called.
        assertEquals(null, got[1]);
        // onSuccess receives the response's data object as a JSON string, here {"online":1}, not
        // the whole envelope.
        assertTrue(new JSONObject((String) got[0]).getInt("online") == 1);
        // The callback thread must be the main looper's thread, as this protocol's ProtocolThread
        // names.
        assertSame(Looper.getMainLooper().getThread(), got[2]);
    }

    @Test
    public void aServerErrorReachesTheFailPath() throws Exception {
        server.enqueueError(500);

        Object[] got = post();

        assertEquals(null, got[0]);
        // A 500 status is reported as ERROR_NETWORK, and no data reaches onSuccess.
        assertEquals(BaseProtocol.ERROR_NETWORK, got[1]);
    }

    /** Posts GetValOnlineProtocol (a MainThread protocol) and waits for its callback: data, error code, thread. */
    private Object[] post() throws InterruptedException {
        server.requestsOnOneThread();
        // An array is used because the anonymous callback can only capture effectively final
        // locals; its slots stay writable.
        final Object[] got = new Object[3];
        new GetValOnlineProtocol("u1", "home").post(new BaseProtocol.ProtocolCallback<String>() {
            @Override
            public void onSuccess(String data, boolean fromCache) {
                got[0] = data;
                got[2] = Thread.currentThread();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                got[1] = errCode;
                got[2] = Thread.currentThread();
            }
        });
        // got[2] is the completion signal because each callback writes it after its own slot, so
        // the data or error is in place when the wait ends.
        Screens.INSTANCE.await(() -> got[2] != null);
        return got;
    }
}
