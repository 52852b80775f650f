/*
 * Drives one live stream inside a chat room view: it resolves stream addresses for a room, picks a
 * definition, plays the URL in a QTVideoViewWrap, and reacts to player events by retrying or
 * reopening. Address lookup goes through P2PSwitch and, when that has no local result, through
 * QTHttpUtil. Results come back through httpCallback and are posted to the handler as message
 * 1000, which sorts the streams, builds the definition list and reports the chosen QTVideoInfo to
 * definitionSelector and playerCallback. startPlayback with a QTVideoInfo plays it, optionally
 * through a P2P URL. Buffering, errors and completion share mutable state and route reopen
 * requests back through playerCallback.onEvent, and callbacks stop working once the hosting
 * activity is finishing or destroyed.
 */
package com.tencent.chat_room;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tencent.chat_room.chat_interface.ChatRoomListener;
import com.tencent.chat_room.chat_interface.IPlayer;
import com.tencent.chat_room.chat_interface.MessageListCallback;
import com.tencent.chat_room.ui.NewVideoDefineView;
import com.tencent.chat_room.video.ParseCallback;
import com.tencent.chat_room.video.P2PSwitch;
import com.tencent.chat_room.video_p2p.P2PManager;
import com.tencent.common.log.Logger2;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.qt.media.protocol.QTHttpCallback;
import com.tencent.qt.media.protocol.QTHttpUtil;
import com.tencent.qt.media.protocol.StreamInfo;
import com.tencent.qt.media.protocol.VideoInfo;
import com.tencent.qt.player.NetworkType;
import com.tencent.qt.player.view.QTVideoViewWrap;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wgx.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class QTPlayController implements IPlayer {

    private final View view;
    /**
     * Found inside the given view by id; every playback call goes to this wrapper.
     */
    private final QTVideoViewWrap videoView;

    /**
     * Taken from the view's context, so the view must belong to an Activity. It is used to drop
     * callbacks after the screen closes.
     */
    private final Activity activity;
    private final ChatRoomListener playerCallback;
    /**
     * Receives the definition list and the chosen entry each time stream info arrives.
     */
    private final MessageListCallback definitionSelector;

    /**
     * Latest stream info from message 1000. It is null until the first lookup succeeds, which the
     * timeout and error paths check before reopening.
     */
    private VideoInfo videoInfo;
    /**
     * Rebuilt on each message 1000 with the highest definition first. createDefinitionView reads
     * it, so it is null before the first successful lookup.
     */
    private List<QTVideoInfo> definitionList;
    /**
     * Entry currently playing or about to be played. It is reused on completion and rebuilt on
     * timeouts and player errors.
     */
    private QTVideoInfo currentDefinitionInfo;
    //重新播放错误计数器
    private int playRetryCount;
    //重试拉流计数器
    private int retryCount;
    //缓冲次数
    private int bufferCount;
    /**
     * Set when buffering starts or a reopen is requested; the buffering-end log measures elapsed
     * time from it.
     */
    private long bufferStartTime;
    /**
     * True between a counted buffering start and its end, so the elapsed time is logged only for
     * real stalls.
     */
    private boolean buffering;
    //重新加载状态
    private boolean restarting;
    //播放暂停状态
    private boolean paused;
    //播放静音状态
    private boolean muted = false;

    /**
     * Kept so that retries can re-request stream info; an empty roomId blocks every request.
     */
    private String roomId;
    private String channelId;
    private String streamId;

    /**
     * One selectable definition, holding its level number, display name and stream URL. It is also
     * the object passed to playerCallback.onEvent and accepted by startPlayback.
     */
    public static class QTVideoInfo {
        int definition;//清晰度
        public String definitionName;
        String url;//流URL地址

        public QTVideoInfo() {
        }

        public QTVideoInfo(int definition, String definitionName, String url) {
            this.definition = definition;
            this.definitionName = definitionName;
            this.url = url;
        }

        @Override
        public String toString() {
            return "QTVideoInfo{" +
                    "definition=" + definition +
                    ", definitionName='" + definitionName + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * Posts parsed stream info to the handler as message 1000, so list building and playback
     * decisions run on the handler's thread rather than the callback's.
     */
    QTHttpCallback httpCallback = new QTHttpCallback() {
        @Override
        public void onParsed(VideoInfo obj) {
            Logger2.debug("QTPlayControll", "onParsed");
            if (activity == null || activity.isDestroyed() || activity.isFinishing())
                return;
            Message m = handler.obtainMessage();
            m.what = 1000;
            m.obj = obj;
            handler.sendMessage(m);
        }

        @Override
        public void onError(int i) {
            if (activity == null || activity.isDestroyed() || activity.isFinishing())
                return;
            Logger2.error("QTPlayControll", "==== get live address failed! i:" + i);
            // Lookup is retried while the counter is 0 to 3, so four failures re-request and the
            // fifth (counter 4) gives up, resets the counter and reports a stopped state. The
            // increment after the branch runs in both cases.
            if (retryCount > 3) {
                retryCount = 0;
                playerCallback.onStateChanged(false, false,null);
            } else {
                requestVideoInfoIfValid(roomId, channelId, streamId);
            }
            retryCount++;
        }
    };

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the controller. Message -1000 reopens the current definition after a buffering timeout or
     * too many stalls; message 1000 carries new VideoInfo.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (activity == null || activity.isDestroyed() || activity.isFinishing())
                return;
            switch (msg.what) {
                case -1000:
                    Logger2.error("QTPlayControll", "==== loading timeout to reopen stream ! ");
                    restarting = true;
                    // While the stream is paused through pause(), the timeout only sets
                    // restarting, so the first buffering end after resume is treated as the end of
                    // a reopen.
                    if (paused) {
                        Logger2.error("QTPlayControll", "manul pause,return ! ");
                        return;
                    }
                    if (videoInfo == null) {
                        Logger2.error("QTPlayControll", "mVideoInfo is null, return");
                        return;
                    }
                    //开始重新创建流码率
                    currentDefinitionInfo = createDefinitionInfo(videoInfo.getCurrentDefinition());
                    // The reopen itself is left to whatever handles onEvent. bufferStartTime is
                    // reset so that time is measured from this request.
                    playerCallback.onEvent(currentDefinitionInfo);
                    bufferStartTime = System.currentTimeMillis();
                    break;
                case 1000:
                    videoInfo = (VideoInfo) msg.obj;
                    // A lookup with no streams ends here, without building a definition list or
                    // starting playback.
                    if (videoInfo.getStreamCount() == 0) {
                        notifyPlayError("获取直播地址失败!");
                        return;
                    }

                    //对清晰度进行排序
                    Collections.sort(videoInfo.getSteamList(), new Comparator() {
                        public int compare(Object arg0, Object arg1) {
                            StreamInfo info1 = (StreamInfo) arg0;
                            StreamInfo info2 = (StreamInfo) arg1;
                            return compareStreams(info1, info2);
                        }

                        public int compareStreams(StreamInfo info1, StreamInfo info2) {
                            // Sorts in reverse order of definition, so higher levels come first:
                            // 0, 3, 1 sorts to 3, 1, 0. The definition list and the menu follow
                            // that order.
                            return info2.getDefinition() - info1.getDefinition();
                        }
                    });

                    //构造清晰度数据列表
                    buildDefinitionList(videoInfo);

                    //清晰度策略。wifi播最高清晰度，其他网络播最低清晰度
                    int def;
                    // Any non-wifi result takes the lowest definition, including -1 when the
                    // network cannot be read.
                    if (getNetworkTypeCode() != ConnectivityManager.TYPE_WIFI) {
                        def = videoInfo.getMinDefinition();
                    } else {
                        def = videoInfo.getMaxDefinition();
                    }

                    // If the chosen level has no URL or the lookup throws, playback falls back to
                    // the lowest definition. For example, on wifi with a maximum of 3 that lacks a
                    // URL, def becomes the minimum.
                    String url = getUrlSafe(videoInfo, def);
                    if (url == null) {
                        def = videoInfo.getMinDefinition();
                    }

                    currentDefinitionInfo = createDefinitionInfo(def);
                    //同步给清晰度列表的回调
                    definitionSelector.onListLoaded(definitionList, currentDefinitionInfo);
                    Log.i("QTPlayControll", "==== start live!  def: " + currentDefinitionInfo);
                    // Stored on videoInfo so that later reopens through getCurrentDefinition
                    // replay the same level.
                    videoInfo.setCurrentDefinition(def);
                    // Marks the coming start as a reopen, so its first buffering end is not
                    // treated as a stall.
                    restarting = true;
                    //同步给播放器状态的回调
                    playerCallback.onEvent(currentDefinitionInfo);
                    break;
                case 1001:
                    Logger2.error("QTPlayControll", "==== get live address failed! ");
                    if (retryCount > 3) {
                        retryCount = 0;
                        notifyPlayError("获取直播地址失败!");
                    } else {
                        requestVideoInfoIfValid(roomId, channelId, streamId);
                    }
                    retryCount++;
                    break;
            }
        }
    };

    IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            // muted is applied again on every prepare, so each newly opened stream honours an
            // earlier setMute.
            if (muted && iMediaPlayer != null) {// 设置静音 音量0
                iMediaPlayer.setVolume(0, 0);
            }

            Logger2.debug("QTPlayControll", "onPrepared");
            // A prepared stream counts as successful playback and clears the player error counter
            // used by errorListener.
            playerCallback.onStateChanged(false, true, null);
            playRetryCount = 0;//重试次数清零
        }
    };

    IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
            Logger2.debug("QTPlayControll", "onInfo, what:" + i);
            // Each buffering start refreshes the UI and restarts a 20-second timer. If buffering
            // has not ended when the timer fires, message -1000 reopens the stream.
            if (i == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                bufferCount++;
                playerCallback.onRefresh();
                if (handler.hasMessages(-1000)) {
                    handler.removeMessages(-1000);
                }
                handler.sendEmptyMessageDelayed(-1000, 20 * 1000);
                Logger2.info("QTPlayControll", "Buffering begin,  count: " + bufferCount);
                // On the 31st buffering start (count above 30) the stream is reopened at once and
                // the counter restarts from 0. Otherwise the counter only grows, so starts add up
                // across the session.
                if (bufferCount > 30) {
                    Log.d("QTPlayControll", "Buffering  more , reopen stream!");
                    handler.sendEmptyMessage(-1000);
                    bufferCount = 0;
                } else {
                    buffering = true;
                    bufferStartTime = System.currentTimeMillis();
                }
            } else if (i == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                // Buffering ended in time, so the pending timeout reopen is cancelled.
                if (handler.hasMessages(-1000)) {
                    handler.removeMessages(-1000);
                }
                //重启了开启数据流通知
                if (restarting) {
                    // The buffering end that follows a reopen clears restarting and skips the
                    // stall handling below.
                    restarting = false;
                    long playTime = System.currentTimeMillis() - bufferStartTime;
                } else if (buffering) {
                    Logger2.info("QTPlayControll", "mBuffering  time : " + (System.currentTimeMillis() - bufferStartTime) / 1000f);
                    onBufferEnd();
                    buffering = false;
                }
                // Both branches report the player as running again.
                playerCallback.onStateChanged(false, true,null);
            }
            return true;
        }
    };

    IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            Logger2.info("QTPlayControll", "onCompletion");
            if (playerCallback != null) {
                playerCallback.onStateChanged(false, false,null);
            }
            // A finished live stream is treated as an interruption: the same definition is
            // requested again through onEvent.
            restarting = true;
            playerCallback.onEvent(currentDefinitionInfo);
            bufferStartTime = System.currentTimeMillis();
        }
    };

    IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
            if (activity == null || activity.isDestroyed() || activity.isFinishing())
                return true;
            Logger2.error("QTPlayControll", "onError   what: " + i + "  extra: " + i1 + ", retry:" + playRetryCount);

            // Extra code 404, or a fourth error since the last successful prepare (counter above
            // 2), stops retrying and reports a failure; the counter is reset. Counters 0, 1 and 2
            // take one of the retry branches below.
            if (i1 == 404 || playRetryCount > 2) {
                playerCallback.onStateChanged(true, false,null);
                playRetryCount = 0;
                notifyPlayError("播放异常，请重试!");
                return true;
            } else if (i1 == 900) {
                videoView.setUsingMediaCodec(false);
                requestVideoInfoIfValid(roomId, channelId, streamId);
                Properties prop = new Properties();
                prop.setProperty("model", DeviceUtils.getModel());
                MtaHelper.traceEvent("HWDecodeErr", prop);
            } else {
                try {
                    // Without stream info there is nothing to reopen; false is returned to the
                    // player and the counter is not increased.
                    if (videoInfo == null) return false;
                    // Other errors reopen the current definition after 200 ms on the main
                    // executor, marking it as a restart.
                    ThreadManager.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger2.error("QTPlayControll", "restart stream url:" + videoInfo.getUrlByDefinition(videoInfo.getCurrentDefinition()));
                            restarting = true;
                            currentDefinitionInfo = createDefinitionInfo(videoInfo.getCurrentDefinition());
                            playerCallback.onEvent(currentDefinitionInfo);
                            bufferStartTime = System.currentTimeMillis();
                        }
                    },  200L);
                } catch (Exception e) {
                    Logger2.printStackTrace(e);
                }
            }
            // Counts every non-final error, including the 900 case.
            playRetryCount++;
            return true;
        }
    };

    /**
     * Listeners are attached here, so the controller receives player events as soon as it exists;
     * nothing plays until startPlayback.
     */
    public QTPlayController(View surfaceView, String roomId, String streamId, String channelId, MessageListCallback prepareCallback, ChatRoomListener playCallback) {
        Logger2.debug("QTPlayControll", "QTPlayController, roomId=" + roomId);
        this.roomId = roomId;
        this.channelId = channelId;
        this.streamId = streamId;
        this.activity = (Activity) surfaceView.getContext();
        this.playerCallback = playCallback;
        this.definitionSelector = prepareCallback;
        this.view = surfaceView;

        this.videoView = surfaceView.findViewById(R.id.qt_video_view);
        videoView.setVisibility(View.VISIBLE);
        // Devices matched by isHardwareDecodeNeeded start with MediaCodec off; every other device
        // starts with it on.
        videoView.setUsingMediaCodec(!isHardwareDecodeNeeded());

        videoView.requestFocus();
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnInfoListener(infoListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnCompletionListener(completionListener);
    }

    public static boolean isHardwareDecodeNeeded() {
        String model = DeviceUtils.getModel();
        if (TextUtils.isEmpty(model)) {
            return false;
        } else {
            // True only for a model containing the first string or exactly equal to the second,
            // and only on API level 16 (JELLY_BEAN). An empty or null model returns false.
            return (model.contains("MI 2S") || model.contentEquals("MI 2")) && Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN;
        }
    }

    @Override
    public void startPlayback(Object object) {
        // null means no stream has been chosen yet and triggers a lookup. Any other argument must
        // be a QTVideoInfo, or the cast below fails.
        if (object == null) {
            //首次打开且无房间信息（可能拉流失败或还未拉流）
            Logger2.info("QTPlayControll", "视频信息无，去云拉流");
            requestVideoInfoIfValid(roomId, channelId, streamId);
        } else {
            //有房间信息，需要切换清晰度或重播
            playerCallback.onRefresh();
            currentDefinitionInfo = (QTVideoInfo) object;
            Logger2.info("QTPlayControll", "startWithDefinition  mCurVideoInfo url:" + currentDefinitionInfo.url);

            //是否需要启动p2p
            if (!TextUtils.isEmpty(roomId) && P2PSwitch.getInstance().isEnabled(channelId)) {
                // P2P is used only when roomId is set and P2PSwitch enables it for this channel;
                // the definition's URL is then converted by P2PManager.
                String p2pUrl = P2PManager.getInstance().toP2PUrl(currentDefinitionInfo.url);
                playUrl(p2pUrl);//播p2p流
                Logger2.info("QTPlayControll", "startWithDefinition p2p已启动，播放p2p流，视频流的Url：" + p2pUrl);
            } else {
                playUrl(currentDefinitionInfo.url);//播原始流
                Logger2.info("QTPlayControll", "startWithDefinition p2p未启动，播放原始流，视频流的Url：" + currentDefinitionInfo.url);
            }
        }
    }

    /**
     * 播放url视频
     */
    private void playUrl(String url) {
        // Each definition switch or reopen arrives here as a new path followed by start.
        videoView.setVideoPath(url);
        videoView.start();
    }

    public void resume() {
        videoView.resume();
        paused = false;
    }

    public void pause() {
        // This stops playback rather than pausing it, and the paused flag makes a buffering
        // timeout do nothing until resume clears the flag.
        videoView.stopPlayback();
        paused = true;
    }

    public void release() {
        videoView.release(true);
    }

    public void destroy() {
        videoView.release(true);
    }


    public void setMute(boolean mute) {
        // Remembered so that the next prepared stream is muted too.
        this.muted = mute;
        videoView.setMute(mute);
    }

    public View getView() {
        return videoView;
    }

    //清晰度View
    public NewVideoDefineView createDefinitionView(View anchor, final NewVideoDefineView.OnItemClickListener itemClickListener) {
        // Built from definitionList as it stands at call time. The currently playing level is
        // highlighted, and the 原画 name is shown as 蓝光.
        return new NewVideoDefineView<QTVideoInfo>(anchor, definitionList, itemClickListener) {
            @Override
            public void bindItem(QTVideoInfo data, TextView definitionItem) {
                if (data != null) {
                    // Compares by level only, so currentDefinitionInfo must be set before the menu
                    // binds its items.
                    if (currentDefinitionInfo.definition ==  data.definition){
                        definitionItem.setTextColor(0xFFFF7F00);
                    }

                    if (TextUtils.equals("原画", data.definitionName)) {
                        definitionItem.setText("蓝光");
                    } else {
                        definitionItem.setText(data.definitionName);
                    }
                }
            }
        };
    }

    /**
     * 根据直播ID获取直播流消息配置
     *
     */
    private void requestVideoInfo(String roomId, String channelId, String streamId) {
        // P2PSwitch decides the source. A local result goes straight to httpCallback; otherwise
        // QTHttpUtil fetches live info using the preferred stream type and the current network
        // type and reports back to the same callback.
        P2PSwitch.getInstance().requestVideoInfo(channelId, roomId, streamId, new ParseCallback() {
            @Override
            public void onResult(boolean isLocal, VideoInfo videoInfo) {
                // Checked again because the answer arrives asynchronously.
                if (activity == null || activity.isDestroyed() || activity.isFinishing())
                    return;
                if (isLocal) {
                    //获取直播地址成功
                    httpCallback.onParsed(videoInfo);
                } else {
                    //直播流地址
                    QTHttpUtil.requestLiveInfo(roomId, QTVideoViewWrap.preferStreamType(),
                            getNetworkType(activity).getValue(), false, httpCallback);
                }
            }
        });
    }

    private void requestVideoInfoIfValid(String roomId, String channelId, String streamId) {
        // Every lookup, retries included, passes through this guard. With an empty roomId nothing
        // is requested and no callback fires.
        if (TextUtils.isEmpty(roomId)) {
            Logger2.error("QTPlayControll", "vid为空异常，无法拉取视频流");
            return;
        }
        requestVideoInfo(roomId, channelId, streamId);
    }

    /**
     * Reports onStateChanged(false, false, null) to playerCallback when one is set.
     */
    private void notifyPlayError(String msg) {
        if (playerCallback != null) {
            playerCallback.onStateChanged(false, false,null);
        }
    }

    //获取网络连接类型（ConnectivityManager.TYPE_*），获取失败返回-1
    private int getNetworkTypeCode() {
        // -1 stands for no active network or a failed lookup; callers compare only against
        // TYPE_WIFI.
        int netType = -1;
        try {
            ConnectivityManager conMan = (ConnectivityManager) view.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
            if (networkInfo != null) {
                netType = networkInfo.getType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netType;
    }

    /**
     * 构造清晰度列表
     */
    private void buildDefinitionList(VideoInfo info) {
        // Adds one entry per stream in the list's current order, so calling this after the sort
        // puts the highest definition first. Each URL is looked up by definition, not by index.
        final int streamCount = info.getStreamCount();
        definitionList = new ArrayList<QTVideoInfo>(streamCount);
        for (int i = 0; i < streamCount; i++) {
            QTVideoInfo item = new QTVideoInfo();

            int definition = info.getDefinition(i);
            item.definition = definition;
            item.url = info.getUrlByDefinition(definition);
            item.definitionName = getDefinitionName(definition);
            definitionList.add(item);
        }
    }


    /**
     * 构造清晰度信息
     */
    private QTVideoInfo createDefinitionInfo(int def) {
        // The URL comes from the shared videoInfo, so it is null when that level has no address.
        QTVideoInfo info = new QTVideoInfo();
        info.definition = def;
        info.definitionName = getDefinitionName(def);
        info.url = getUrlSafe(videoInfo, def);
        return info;
    }

    /**
     * Any exception from the lookup becomes null, which message 1000 uses to fall back to the
     * lowest definition.
     */
    private String getUrlSafe(VideoInfo info, int def) {
        try {
            return info.getUrlByDefinition(def);
        } catch (Exception e) {
            Logger2.printStackTrace(e);
            return null;
        }
    }

    /**
     * 获取网络类型
     */
    static public NetworkType getNetworkType(Context context) {
        // A missing service, no active network, or a network that is not both connected and
        // available all give NotReachable. Wifi maps to WIFI, every mobile connection is reported
        // as _4G whatever its generation, and other types give NotReachable.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected() || !info.isAvailable()) {
            return NetworkType.NotReachable;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            //wifi网络
            return NetworkType.WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            //手机数据网络
            return NetworkType._4G;
        }
        return NetworkType.NotReachable;
    }

    //0：标清 1：高清 2：超清 3：原画
    private String getDefinitionName(int definition) {
        // Unknown levels get an empty name; the 原画 name is swapped for 蓝光 only at display time in
        // createDefinitionView.
        String sDef;
        switch (definition) {
            case 0:
                sDef = "标清";
                break;
            case 1:
                sDef = "高清";
                break;
            case  2:
                sDef = "超清";
                break;
            case 3:
                sDef = "原画";
                break;
            default:
                sDef = "";
                break;

        }

        return sDef;
    }

    private void onBufferEnd() {
    }

}
