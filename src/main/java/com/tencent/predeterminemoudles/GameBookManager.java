/*
 * Keeps an in-memory map from game id to the last fetched reservation info and drives the
 * reservation flow around it. requestBookInfo posts GetReservationProtocol, stores the bean,
 * publishes its status and reports back. reserveGame reads that map, so a game must be queried
 * first: status 1 or 3 is returned at once, otherwise subscribeGame posts ReservationProtocol. On
 * success it re-queries the game, shows a dialog or toast and publishes "game_reserve_done". The
 * map is cleared by account bind changes, unbinding, logout and any failed reservation; the
 * singleton registers with EventCenter when it is built so its @TopicSubscribe handlers receive
 * these topics.
 */
package com.tencent.predeterminemoudles;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppContext;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.predeterminemoudles.bean.GameBookBean;
import com.tencent.predeterminemoudles.protocol.GetReservationProtocol;
import com.tencent.predeterminemoudles.protocol.ReservationProtocol;
import com.tencent.predeterminemoudles.protocol.SubscribeResult;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class GameBookManager {

    public interface BookCallback {

        void onResult(int status);

        void onFail(int retcode, String message);

    }

    public interface ReserveCallback {

        void onResult(int status);

        void onFail(int retcode, String message);

    }

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private volatile static GameBookManager instance;

    //游戏预约数据缓存
    private Map<String, GameBookBean> gameBeans;

    private GameBookManager() {

        gameBeans = new HashMap<>();

        // Registration is what routes the annotated topics below to this object; there is no
        // unregister call here, so the singleton keeps listening.
        EventCenter.getInstance().register(this);
    }

    public static GameBookManager getInstance() {
        // Unlocked check first so calls after creation skip synchronization; the second check
        // inside the lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (GameBookManager.class) {
                if (instance == null) {
                    instance = new GameBookManager();
                }
            }
        }
        return instance;
    }

    //账号绑定改变,清空内存数据
    @TopicSubscribe(topic = "Account_Bind_Change")
    public void onBindAccountChange(Map<String, String> map) {
        // After clearing, the all-change topic is published so views showing reservation state
        // know every cached status is gone and can query again.
        if (gameBeans != null) {
            Logger2.log("GameBookManager", "------>Account_Bind_Change ");
            gameBeans.clear();
            //通知所有预约状态都变了
            EventCenter.getInstance().publish("key_game_book_all_change_appointment_state");
        }
    }

    //解绑,清空内存数据
    @TopicSubscribe(topic = "Event_Unbind_Account")
    public void onChangeUin(Map<String, String> args) {
        if (gameBeans != null) {
            Logger2.log("GameBookManager", "------>Event_Unbind_Account ");
            gameBeans.clear();
            //通知所有预约状态都变了
            EventCenter.getInstance().publish("key_game_book_all_change_appointment_state");
        }
    }

    //退出登录时，清空内存数据
    @TopicSubscribe(topic = "App_Login_Out")
    public void handleLoginOut() {
        // Only clears; unlike the two handlers above, it publishes no change topic.
        if (gameBeans != null) {
            Logger2.log("GameBookManager", "------>App_Login_Out ");
            gameBeans.clear();
        }
    }

    public void clearCache() {
        if (gameBeans != null) {
            gameBeans.clear();
        }
    }

    /**
     * Returns -1 when the game has no cached entry, either because it was never queried or because
     * the map was cleared since; otherwise it returns the status from the last successful query.
     */
    public int getResStatus(String gameId) {
        GameBookBean bean = gameBeans.get(gameId);
        if (bean != null) {
            return bean.getResStatus();
        }
        return -1;
    }

    public void queryBookInfo(String gameId, BookCallback callback) {
        requestBookInfo(gameId, 0, callback);
    }

    /**
     * Success is reported to the ReserveCallback as 0 rather than the fetched status; the fetched
     * status can be read with getResStatus once this returns through the callback.
     */
    public void queryBookInfo(String gameId, ReserveCallback callback, int req) {
        requestBookInfo(gameId, 0, new BookCallback() {
            @Override
            public void onResult(int status) {
                if (callback != null) {
                    callback.onResult(0);
                }
            }

            @Override
            public void onFail(int retcode, String message) {
                if (callback != null) {
                    callback.onFail(retcode, message);
                }
            }
        });
    }

    /**
     * Empty or null gameId fails with -1 before any request. On success the bean is cached, its
     * status published and forwarded; a null bean is reported as -1 and leaves the cache
     * untouched.
     */
    public void requestBookInfo(final String gameId, int newBook, final BookCallback callback) {
        if (TextUtils.isEmpty(gameId)) {
            if (callback != null) {
                callback.onFail(-1, "err: gameId is null");
            }
            return;
        }
        GetReservationProtocol protocol = new GetReservationProtocol(gameId, newBook);
        protocol.post(new ProtocolCallback<GameBookBean>() {
            @Override
            public void onSuccess(GameBookBean gameBookBean, boolean fromCache) {
                handleBookInfo(gameBookBean, fromCache);
            }

            @Override
            public void onFail(int retCode, String retDesc) {
                if (callback != null) {
                    callback.onFail(retCode, retDesc);
                }
            }

            public void handleBookInfo(GameBookBean gameBookBean, boolean fromCache) {
                if (gameBookBean != null) {
                    // Overwrites any earlier entry for the id, also when the result came from the
                    // protocol's cache.
                    gameBeans.put(gameId, gameBookBean);
                    Map hashMap = new HashMap();
                    hashMap.put("gameId", gameId);
                    hashMap.put("allAppointmentState", gameBookBean.getResStatus());
                    // Payload carries the keys "gameId" and "allAppointmentState" so subscribers
                    // can tell which game changed.
                    EventCenter.getInstance().publish("key_game_book_all_appointment_state", hashMap);
                    if (callback != null) {
                        callback.onResult(gameBookBean.getResStatus());
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(-1, "获取预约信息失败");
                    }
                }
            }
        });
    }

    public void reserveGame(Context context, String gameId, String pkgName, final ReserveCallback callback) {
        reserveGame(context, gameId, pkgName, callback, 0);
    }

    /**
     * Example: cached status 1 calls onResult(1) without a request; cached status 0 goes on to
     * subscribeGame with isBook 1. Empty id fails with -100, an unqueried id with -1.
     */
    public void reserveGame(Context context, String gameId, String pkgName, final ReserveCallback callback, int isBook) {

        if (TextUtils.isEmpty(gameId)) {
            if (callback != null) {
                callback.onFail(-100, "预约ID为空");
            }
            return;
        }

        // Only the map is consulted; nothing is fetched here, so a cleared cache makes every
        // reservation fail until the game is queried again.
        GameBookBean cachBook = gameBeans.get(gameId);

        //没有缓存的预约状态时直接失败，需先查询
        if (cachBook == null) {
            if (callback != null) {
                callback.onFail(-1, "请先查询预约游戏状态");
            }
            return;
        }

        // A status of 1 or 3 is passed straight to the callback and no reservation is posted.
        if (cachBook.getResStatus() == 1 ||
                cachBook.getResStatus() == 3) {
            if (callback != null) {
                callback.onResult(cachBook.getResStatus());
            }
            return;
        }

        subscribeGame(context, gameId, pkgName, 1, callback, isBook);
    }

    /**
     * Posts the user id, account type and isJumpWx for the game; success and failure are both
     * ignored. The only caller shown is the reserve dialog, when its checkbox is selected.
     */
    private void submitReserveState(final String gameId, boolean isJumpWx) {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }

        new SilentDownloadProtocol(gameId, AppContext.getUserId(), AppContext.getAccountType(), isJumpWx).post(new ProtocolCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer, boolean fromCache) {
                handleSubmitResult(integer, fromCache);
            }

            @Override
            public void onFail(int retCode, String retDesc) {

            }

            public void handleSubmitResult(Integer id, boolean fromCache) {

            }
        });
    }

    /**
     * Posts ReservationProtocol with the given context and the current user id and account type.
     */
    public void subscribeGame(final Context context, final String gameId, String pkgName, int isBook, final ReserveCallback callback, int isNewBook) {
        //预约游戏
        ReservationProtocol protocol = new ReservationProtocol(gameId, AppContext.getUserId(), AppContext.getAccountType());

        protocol.post(context, new ProtocolCallback<SubscribeResult>() {
            @Override
            public void onSuccess(SubscribeResult result, boolean fromCache) {
                handleSubscribeResult(result, fromCache);
            }

            @Override
            public void onFail(int retCode, String retDesc) {
                // Clears the whole map, not just this game, so every game needs a fresh query
                // before reserveGame can go on.
                GameBookManager.getInstance().clearCache();

                if (callback != null) {
                    callback.onFail(retCode, retDesc);
                }
            }

            public void handleSubscribeResult(SubscribeResult result, boolean fromCache) {

                // Null callback: this only refreshes the cache and publishes the status event. It
                // runs asynchronously, so the cache may still hold the old status when onResult(1)
                // fires below.
                requestBookInfo(gameId, 0, null);

                //预约成功;
                if (result != null) {
                    // Any value other than "1", null included, shows the dialog; "1" shows a toast
                    // of desc instead, falling back to a default text when desc is empty.
                    if (!"1".equals(result.getEnableHideDownload())) {
                        showReserveDialog(context, gameId, result.getTitle(), result.getDesc(),
                                result.getDownloadTips(), result.getBtnText());

                    } else {
                        String desc = result.getDesc();
                        if (TextUtils.isEmpty(desc)) {
                            desc = "预约成功";
                        }
                        ToastUtil.show(desc);
                    }
                } else {
                    ToastUtil.show("预约成功");
                }

                if (callback != null) {
                    // Success is always reported as 1, whatever the server returned.
                    callback.onResult(1);
                }

                EventCenter.getInstance().publish("game_reserve_done");
            }

        });
    }

    /**
     * Only the positive button gets a listener; it saves the checkbox state under the
     * auto-download key and, if checked, also posts the silent download request.
     */
    private void showReserveDialog(final Context context, final String gameId, String title, String message, String desc, String btnText) {
        final GameReserveDialog dialog = new GameReserveDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (dialog.isSelected()) {
                        submitReserveState(gameId, true);
                    }

                    // Written whether the box is checked or not, so an unchecked box stores false
                    // and overwrites an earlier true.
                    CacheManager.getInstance().put("key_allow_apk_auto_download_on_wifi",
                            dialog.isSelected(), 2);

                }
            }
        };

        dialog.setTips("游戏上线后使用预约账号登录掌瓦，在WiFi下自动帮你下载游戏");
        dialog.setTouchable(true);
        dialog.setCanceledOnTouchOutside(false);
        if (TextUtils.isEmpty(btnText)) {
            btnText = "知道了";
        }
        dialog.setPositiveButton(btnText, listener);
        // Null text and listener for the negative button.
        dialog.setNegativeButton(null, null);

        dialog.show();
    }

}
