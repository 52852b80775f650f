/*
 * Calls the cache JS API directly with JSON arguments and collects every onResult answer in order.
 * Index 0 is the set, index 1 is the get, and index 2 is the get without a key. onSuccess and
 * onFail stay empty because the assertions read only the result objects.
 */
package com.tencent.lol.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.lol.opensdk.extension.api.cache.CacheJsApi;
import com.tencent.web_extension.bridge.JsCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A page stores a value through the cache JS API, reads it back, and is told when it gave no key. */
@RunWith(RobolectricTestRunner.class)
public class CacheJsApiTest {

    @Test
    public void pageSetsAndGetsCachedValue() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CacheJsApi api = new CacheJsApi(page);
        List<JSONObject> results = new ArrayList<>();
        JsCallback callback = new JsCallback() {
            public void onResult(JSONObject result) { results.add(result); }
            public void onSuccess(JSONObject data) { }
            public void onFail() { }
        };
        assertTrue(Arrays.asList(api.getSupportedMethods()).contains("getCache"));

        // The set gives a type of Temp along with key and value; the get below gives only the key.
        assertTrue(api.invoke("setCache", new JSONObject("{\"key\":\"k1\",\"value\":\"v1\",\"type\":\"Temp\"}"), callback));
        assertTrue(api.invoke("getCache", new JSONObject("{\"key\":\"k1\"}"), callback));
        // Its return value is not asserted; only the code in its answer is checked.
        api.invoke("getCache", new JSONObject("{}"), callback);

        // Code 0 marks the successful set, and code 1 marks the get that gave no key.
        assertEquals(0, results.get(0).getInt("code"));
        assertEquals("v1", results.get(1).getString("data"));
        assertEquals(1, results.get(2).getInt("code"));
    }
}
