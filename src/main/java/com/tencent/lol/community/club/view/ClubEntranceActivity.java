/*
 * Routes the user to either the club home page or the interest selection page, then closes itself.
 * A user who is not logged in is sent nowhere. If the cached flag "show_club_select_page" is set,
 * the club page opens at once. Otherwise the activity posts to the club_entry endpoint and routes
 * on the main executor once the result arrives. Any response with code 0 sets the flag, so later
 * launches skip the request. Every path ends in finish.
 */
package com.tencent.lol.community.club.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppContext;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.mlol.thread.ThreadManager;

import java.nio.charset.Charset;

public class ClubEntranceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity finishes without routing anywhere.
        if (!AppContext.isLogin()) {
            finish();
            Logger2.warn("ClubEntranceActivity", "not login");
            return;
        }

        if (CacheManager.getInstance().get("show_club_select_page", false)) {
            openClubPage();
        } else {
            // The request sends an empty JSON body, and its result arrives in onEntryResult.
            HttpProtocolUtils.postJson(AppConfig2.buildUrl("https://mlol.qt.qq.com/go/club/club_entry"),
                    HttpHeaders.create(),
                    "",
                    ClubEntranceActivity.this::onEntryResult);
        }
    }

    private void onEntryResult(HttpProtocol.ErrorCode errorCode, HttpProtocol.Response rsp) {
        String data = null;
        // On failure data stays null, entry ends up null, and handleEntry opens the club page.
        if (errorCode == HttpProtocol.ErrorCode.Succeeded) {
            data = rsp.asText(Charset.defaultCharset());
            Logger2.info("ClubReportInfoDataSource", "net resultStr:" + data);
        }

        ClubEntry temp = null;
        if (!TextUtils.isEmpty(data)) {
            // A parse exception is logged and treated the same as a failed request.
            try {
                temp = GsonUtils.fromJson(data, ClubEntry.class);
            } catch (Exception e) {
                Logger2.printException(e);
            }
        }

        // This effectively final copy is needed because the lambda below captures it.
        final ClubEntry entry = temp;

        // Routing starts activities, so it is posted to the main executor.
        ThreadManager.getInstance().getMainExecutor().execute(() -> handleEntry(entry));
    }

    /**
     * 根据入口接口结果打开兴趣选择页或俱乐部主页，请求失败时打开主页
     * @param entry 入口状态
     */
    private void handleEntry(ClubEntry entry) {
        if (entry != null && entry.code == 0) {
            // The flag is set on every code 0 response. For example, a first launch with
            // entry_flag 0 opens the interest list, and the next launch finds the flag and opens
            // the club page without a request.
            markSelectPageShown();

            // entry_flag=0 时打开兴趣选择页，否则打开主页
            if (entry.data != null && entry.data.entry_flag == 0) {
                openInterestedList();
            } else {
                openClubPage();
            }
        } else {
            openClubPage();
        }
    }

    private void openClubPage() {
        String entryCode = getArg("", "");
        String uri = !TextUtils.isEmpty(entryCode) ? "valpage://club_page?id=" + entryCode : "valpage://club_page";
        ActivityRouteManager.getInstance().jump(this, uri);
        finish();
    }

    private void openInterestedList() {
        ActivityRouteManager.getInstance().jump(this,
                "valpage://rn_page?entry=WGClubInterestedList&bundle=WGClubInterestedList&navigationBarHidden=1&lightModeStatusBar=1");
        finish();
    }

    private void markSelectPageShown() {
        CacheManager.getInstance().put("show_club_select_page", true, 2);
    }

    /**
     * Reads a query parameter from the launching intent's URI and converts it to the type of
     * defaultValue. Integer and Long values are parsed, a Boolean is true only for "true" in any
     * case, and any other type (or a null default) returns the raw string. A null URI, a missing
     * or empty parameter, or a parse failure returns defaultValue. For example, "abc" with a
     * default of 0 throws NumberFormatException, which is logged, and 0 is returned.
     */
    protected <Type> Type getArg(String key, Type defaultValue) {
        String trim = null;
        try {
            Intent intent = getIntent();
            Uri uri = intent.getData();
            if (uri != null) {
                trim = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(trim)) {
                    if (defaultValue == null) {
                        return (Type) trim;
                    } else if (defaultValue instanceof Integer) {
                        int value = Integer.parseInt(trim);
                        return (Type) Integer.valueOf(value);
                    } else if (defaultValue instanceof Long) {
                        long value = Long.parseLong(trim);
                        return (Type) Long.valueOf(value);
                    } else if (defaultValue instanceof Boolean) {
                        boolean value = "true".equalsIgnoreCase(trim);
                        return (Type) Boolean.valueOf(value);
                    }
                    return (Type) trim;
                }
            }
        } catch (Exception e) {
            Logger2.warn("ClubEntranceActivity", "getArg key:" + key + " data:" + trim + " default:" + defaultValue);
        }

        return defaultValue;
    }

    /**
     * code 0 means success, and data.entry_flag 0 selects the interest list.
     */
    public static final class ClubEntry {
        int code;
        Data data;

        static class Data {
            public int entry_flag;
        }
    }
}
