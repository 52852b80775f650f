/*
 * Follows or unfollows a club or player summary item on the server and keeps the held summary list
 * in step with the result. A DataEvent of type 100 whose payload is a ClubSummaryEntity goes to
 * toggleFollow, while other events go to the base UseCase. toggleFollow posts a form to the focus
 * endpoint that isPlayer selects, using an add or remove key chosen from the item's current
 * is_focus. When the response has result 0, it finds the item with the same id in the current
 * value, flips its focus flag, adjusts its fan count, sets modifyFlag and republishes the value.
 * Any failure shows a toast that prefers the server's message.
 */
package com.tencent.lol.community.club.domain.interactor;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.base.http.ProtocolPriority;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.arch.usecase.UseCase;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.container.net.url.UrlEncoder;
import com.tencent.lol.community.club.data.entity.ClubSummaryEntity;
import com.tencent.lol.community.club.data.entity.ClubSummaryRsp;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AllClubSummaryUsecase extends UseCase<DataResult.Result<ClubSummaryRsp>> {

    /**
     * Set once in the constructor and true only when clubType equals "player"; TextUtils.equals
     * treats null as unequal, so a null type selects the club endpoints and keys.
     */
    private boolean isPlayer;

    public AllClubSummaryUsecase(String clubType) {
        super();
        this.isPlayer = TextUtils.equals(clubType, "player");
    }

    @Override
    public void handleEvent(DataEvent event) {
        // Type 100 events are consumed here and never reach super, even when the payload is not a
        // ClubSummaryEntity.
        if (event != null && event.type == 100) {
            // 事件 100 表示切换关注状态
            if (event.getPayload() instanceof ClubSummaryEntity) {
                toggleFollow((ClubSummaryEntity) event.getPayload());
            }
            return;
        }

        super.handleEvent(event);
    }

    private void toggleFollow(ClubSummaryEntity summaryEntity) {
        // An item with no id is dropped silently, with no request and no toast.
        if (summaryEntity == null) return;
        if (TextUtils.isEmpty(summaryEntity.id)) return;

        final String url = UrlEncoder.encode(AppConfig2.buildUrl(isPlayer ?
                "https://mlol.qt.qq.com/go/club/focus_player" : "https://mlol.qt.qq.com/go/club/focus_club"));

        Map<String, String> formParams = new HashMap<>();
        // is_focus 1 means the item is currently followed, so the request removes it; any other
        // value, including 0, adds it. For example, is_focus 1 with isPlayer false sends
        // remove_club_list=id.
        if (summaryEntity.is_focus == 1) {
            formParams.put(isPlayer ? "remove_player_list" : "remove_club_list", summaryEntity.id);
        } else {
            formParams.put(isPlayer ? "add_player_list" : "add_club_list", summaryEntity.id);
        }
        HttpProtocolUtils.postForm(url, HttpHeaders.create(), formParams, null, ProtocolPriority.Normal, new HttpProtocol.Callback() {
            @Override
            public void onFinished(HttpProtocol.ErrorCode errorCode, HttpProtocol.Response baseHttpRsp) {
                // data stays empty on any error or a null response, so rsp stays null and the
                // failure branch below runs.
                String data = "";

                if (baseHttpRsp != null && errorCode == HttpProtocol.ErrorCode.Succeeded) {
                    data = baseHttpRsp.asText(Charset.defaultCharset());
                    baseHttpRsp.close();
                }

                FollowRsp rsp = null;

                if (!TextUtils.isEmpty(data)) {
                    rsp = GsonUtils.fromJson(data, FollowRsp.class);
                }

                Logger2.info("AllClubSummaryUseCase", String.format("toggleFollow url:%s,body:%s,errorCode:%s,result:%s", url, formParams.toString(),
                        errorCode, "" + data));

                // This runs after logging, so the outcome is still logged, but a destroyed use
                // case gets no value update and no toast.
                if (isDestroyed()) {
                    return;
                }

                if (rsp != null && rsp.result == 0) {
                    final DataResult.Result<ClubSummaryRsp> ret = getValue();
                    // The target state is the inverse of the payload's state at request time, not
                    // of the list item's current state.
                    final int is_focus = summaryEntity.is_focus == 1 ? 0 : 1;
                    if (ret != null && ret.getData() != null
                            && !ObjectUtils.isEmpty(ret.getData().data)) {
                        ClubSummaryEntity modifyItem = null;
                        // Items are matched by id, and only the first match is updated.
                        for (ClubSummaryEntity item : ret.getData().data) {
                            if (item != null && TextUtils.equals(item.id, summaryEntity.id)) {
                                modifyItem = item;
                                break;
                            }
                        }

                        if (modifyItem != null) {
                            // Nothing changes if the list item is already in the target state, so
                            // the fan count is not counted twice. For example, is_focus 0 with
                            // fans_num 10 becomes is_focus 1 with fans_num 11.
                            if (modifyItem.is_focus != is_focus) {
                                modifyItem.is_focus = is_focus;
                                modifyItem.fans_num = is_focus == 1 ? modifyItem.fans_num + 1 : modifyItem.fans_num - 1;
                                // The same Result object is marked as locally modified and
                                // republished, so observers see the change without a reload.
                                ret.getData().modifyFlag = 1;
                                setValue(ret);
                            }

                            // The toast is chosen by the item's resulting state and appears
                            // whenever the item is found, even when nothing changed.
                            ToastUtil.show(modifyItem.is_focus == 1 ? "" : "");
                        }
                    }

                    // Analytics are traced only for clubs, and the event is chosen by the target
                    // state. fansNum comes from the payload, which holds the count from before the
                    // toggle.
                    if (!isPlayer) {
                        Properties pts = new Properties();
                        pts.put("clubId", "" + summaryEntity.id);
                        pts.put("fansNum", "" + summaryEntity.fans_num);
                        MtaHelper.traceEvent(is_focus == 1? "61612" : "61613", 3130, pts);
                    } else {
                        Properties pts = new Properties();
                        pts.put("clubId", "" + summaryEntity.id);
                        pts.put("fansNum", "" + summaryEntity.fans_num);
                    }
                } else {
                    // When the server gives no message, the fallback toast is chosen by the state
                    // the item had before the request.
                    ToastUtil.show(rsp != null && !TextUtils.isEmpty(rsp.msg) ? rsp.msg : summaryEntity.is_focus == 1 ? "" : "");
                }
            }
        });
    }

    /**
     * Parsed from the follow response; result 0 counts as success, and msg is shown to the user on
     * failure.
     */
    static class FollowRsp {
        int result;
        String msg;
    }
}
