/*
 * Fetches promotion items for a live room, drops those already shown, and publishes the rest
 * through promoteList. loadPromote adds qtvid and roomid to the request URL and sends a GET with
 * cookies. In the HTTP callback it parses the text with PromoteParser and then posts handling to
 * the main executor, because LiveData.setValue must run on the main thread. markShown records the
 * image strings of displayed items, and that list is the filter key. Every parsed item is reported
 * for exposure, whether it was filtered out or not.
 */
package com.tencent.chat_room.activity;

import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.chat_room.promote.PromoteParser;
import com.tencent.chat_room.promote.PromoteParser.PromoteItem;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegame.common.mta.SafeProperties;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class PromoteViewModel extends ViewModel {
    public PromoteViewModel() {
    }

    private final String tag = "PromoteViewModel";
    public MutableLiveData<List<PromoteItem>> promoteList = new MutableLiveData<>();
    /**
     * Image strings of items already shown, without duplicates; it lives only as long as this
     * ViewModel.
     */
    private List<String> shownIds = new ArrayList<>();

    public MutableLiveData<PromoteItem> promoteItem = new MutableLiveData<>();

    public void markShown(String image) {
        // Null or empty images are never recorded, so items without an image are never filtered
        // out.
        if (!TextUtils.isEmpty(image) && !shownIds.contains(image)) {
            shownIds.add(image);
        }
    }

    public void loadPromote(String qtvid, String roomId) {
        Logger2.i(tag, "拉取推广位的参数qtvid:" + qtvid + ", roomId:" + roomId);
        Uri.Builder builder = Uri
                .parse("https://api.example/go/recommend/platlivefloatv2?zone=plat")
                .buildUpon();
        builder.appendQueryParameter("qtvid", qtvid);
        // A null room id becomes an empty roomid parameter.
        builder.appendQueryParameter("roomid", roomId == null ? "" : roomId);
        HttpProtocolUtils
                .getWithCookies(AppConfig2.buildUrl(builder.build().toString()), HttpHeaders.create(),
                        new HttpProtocol.Callback() {
                            @Override
                            public void onFinished(HttpProtocol.ErrorCode errorCode,
                                    HttpProtocol.Response response) {
                                if (errorCode == HttpProtocol.ErrorCode.Succeeded
                                    && response != null) {
                                    // The body is decoded with the platform default charset.
                                    String result = response
                                            .asText(Charset.defaultCharset());
                                    try {
                                        PromoteParser.PromoteResponse resp = new PromoteParser()
                                                .parse(result);
                                        // setValue needs the main thread, so publishing is
                                        // deferred to the main executor.
                                        ThreadManager.getInstance().getMainExecutor()
                                                .execute(() -> handleResponse(resp, qtvid));
                                    } catch (Exception e) {
                                        // On a parse error nothing is published, so observers keep
                                        // the previous list.
                                        Logger2.e(tag, "拉取推广位解析失败 result:" + result);
                                        Logger2.e(e);
                                    }
                                } else {
                                    Logger2.e(tag, "拉取推广位协议失败");
                                }
                            }

                            // The caller passes qtvid as the second argument, and that value is
                            // what reportExposure records as room_id.
                            private void handleResponse(PromoteParser.PromoteResponse resp,
                                    String roomId) {
                                if (null != resp) {
                                    Logger2.i(tag, "推广位信息：" + resp.items);
                                    // With nothing shown yet, the parsed list is published as is,
                                    // including any null entries.
                                    if (ObjectUtils.isEmpty(shownIds)) {
                                        promoteList.setValue(resp.items);
                                    } else {
                                        // Example: items with images A, B and C, with shownIds
                                        // holding B, publish [A, C]; null items are dropped.
                                        List<PromoteItem> displayedPromote = new ArrayList<>();
                                        if (ObjectUtils.isNotEmpty(resp.items)) {
                                            for (PromoteItem item : resp.items) {
                                                if (null != item && !shownIds
                                                        .contains(item.image)) {
                                                    displayedPromote.add(item);
                                                }
                                            }
                                        }
                                        promoteList.setValue(displayedPromote);
                                    }
                                    // Exposure uses the full parsed list, not the filtered one.
                                    reportExposure(resp.items, roomId);
                                }
                            }
                        });
    }

    /**
     * 上报曝光数据
     */
    private void reportExposure(List<PromoteItem> items, String roomId) {
        // Sends one event per item with its title, jump uri, ecode, position, room id, banner id
        // and action id.
        if (!CollectionUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                PromoteItem info = items.get(i);
                SafeProperties properties = new SafeProperties();
                properties.setProperty("task_name", info.title);
                properties.setProperty("task_url", info.jumpUri);
                properties.setProperty("ecode", "" + info.ecode);
                properties.setProperty("position", String.valueOf(info.position));
                properties.setProperty("room_id", roomId);
                properties.setProperty("banner_id", String.valueOf(info.bannerId));
                properties.setProperty("action_id", String.valueOf(info.actionId));
                MtaHelper.traceEvent("61512", 3110, properties);
            }
        }
    }
}
