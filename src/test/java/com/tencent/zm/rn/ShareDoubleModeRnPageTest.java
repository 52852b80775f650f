/*
 * Drives the two-mode share sheet through the RN event bus the way an RN page would. Event maps
 * are ReadableMap proxies over plain Java maps, and replies are gathered through an anonymous
 * callback. Mode switches reach the test through EventCenter, because the test registers itself as
 * a subscriber to the RN-to-JS topic. The test checks the mode titles and which side is selected,
 * a channel tap and a download tap answered through the callback, and the event sent when the
 * other mode's tab is tapped.
 */
package com.tencent.zm.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.ReadableMap;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.qt.qtl.rn.RnEventBus;
import com.tencent.share.core.ShareUtils;
import com.tencent.zm.rn.business.R;

import net.mischneider.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An RN page asks, through the RN event bus, to share its image in two modes: the share sheet shows
 * both mode tabs with the sending side selected, a tapped channel or download is answered back to the page, and a
 * tapped mode tab tells the page which side to send.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDoubleModeRnPageTest {

    @Test
    public void rnEventShowsTwoModeSheetAndAnswersTappedChannel() {
        ShareUtils.configWeixin("", "");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> rnParam = new HashMap<>();
        // A real PNG, generated below, goes in as a data url so the sheet can decode its image.
        rnParam.put("base64Url", "data:image/png;base64," + pngBase64());
        // True marks the left mode, "all", as the sending side, which is checked as selected
        // further down.
        rnParam.put("selectModeLeftStatus", true);
        rnParam.put("selectModeLeft", "all");
        rnParam.put("selectModeRight", "mine");
        Map<String, Object> event = new HashMap<>();
        // The case reads its parameters from the nested rnParam map.
        event.put("rnParam", readable(rnParam));
        List<Object> answers = new ArrayList<>();

        // The anonymous callback puts results into answers as they are, and errors with an "error
        // " prefix, so one list records both in order.
        boolean handled = RnEventBus.getInstance().getCallback().onEventWithCallback(new View(activity),
                "ShareDoubleModeRnPage", readable(event), new d() {
                    public void a(Object result) { answers.add(result); }
                    public void b(Object error) { answers.add("error " + error); }
                });

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(handled);
        assertEquals("all", ((TextView) sheet.findViewById(R.id.tv_share_core)).getText().toString());
        assertEquals("mine", ((TextView) sheet.findViewById(R.id.tv_share_personal)).getText().toString());
        assertTrue(sheet.findViewById(R.id.ll_share_all).isSelected());
        ((LinearLayout) sheet.findViewById(R.id.ll_share_channels)).getChildAt(0).performClick();
        assertEquals("wxSession", answers.get(0));

        // the other mode's tab tells the page to send that side; the download operation is answered too
        EventCenter.getInstance().register(this);
        sheet.findViewById(R.id.ll_share_personal).performClick();
        EventCenter.getInstance().unregister(this);
        assertTrue(sheet.findViewById(R.id.ll_share_personal).isSelected());
        assertNotEquals(((TextView) sheet.findViewById(R.id.tv_share_core)).getCurrentTextColor(),
                ((TextView) sheet.findViewById(R.id.tv_share_personal)).getCurrentTextColor());
        assertEquals("ProductRNPageBase64", toPage.get(0).get(RnEventBus.KEY_EVENT));
        // The default given to getBoolean is true, so this passes only if the sent bundle holds an
        // explicit false.
        assertFalse(((Bundle) toPage.get(0).get(RnEventBus.KEY_PARAMS)).getBoolean("selectModeLeftStatus", true));
        ((LinearLayout) sheet.findViewById(R.id.ll_share_operations)).getChildAt(0).performClick();
        assertEquals("download", answers.get(1));
    }

    /**
     * Collects what is published on the RN-to-JS topic while the test is registered.
     */
    private final List<Map<String, Object>> toPage = new ArrayList<>();

    @TopicSubscribe(topic = RnEventBus.TOPIC_RN_TO_JS)
    public void onEventToPage(Map<String, Object> data) {
        toPage.add(data);
    }

    /**
     * Encodes an 8x8 ARGB bitmap as PNG; NO_WRAP keeps line breaks out of the data url.
     */
    private static String pngBase64() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * hasKey is answered from containsKey; every other method returns the map value for its first
     * argument, so getString, getMap and getBoolean all read the same map.
     */
    private static ReadableMap readable(Map<String, Object> values) {
        return (ReadableMap) Proxy.newProxyInstance(ReadableMap.class.getClassLoader(), new Class<?>[]{ReadableMap.class},
                (proxy, method, args) -> method.getName().equals("hasKey") ? values.containsKey(args[0]) : values.get(args[0]));
    }
}
