/*
 * Checks the path a club task takes from the event center to the backend. The helper's instance is
 * obtained before the publish. A share task for club c1 is then posted, and the recorded request's
 * JSON body is read back.
 */
package com.tencent.lol.community.club;

import static org.junit.Assert.assertEquals;

import com.tencent.container.app.BackendRule;
import com.tencent.kit.eventcenter.EventCenter;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import okhttp3.mockwebserver.RecordedRequest;

/** A club task published on the event center is reported to the backend as a fans grow-up action. */
@RunWith(RobolectricTestRunner.class)
public class FansGrowUpReportTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void publishedClubTaskIsPostedAsGrowUpAction() throws Exception {
        // One queued answer is enough because only the grow-up report is expected.
        server.enqueue("{\"result\":0,\"msg\":\"\",\"data\":{}}");
        // The result is unused; the call makes the helper exist before the event below is
        // published.
        FansGrowUpReportHelper.getInstance();

        HashMap<String, String> task = new HashMap<>();
        task.put("taskType", "share");
        task.put("clubId", "c1");
        EventCenter.getInstance().publish("report_club_task", task);

        RecordedRequest request = server.takeRequest("/go/club/fans_grow_up");
        // In the body, taskType arrives as item_id and clubId as club_id.
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("c1", body.getString("club_id"));
        assertEquals("share", body.getString("item_id"));
    }
}
