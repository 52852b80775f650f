package com.tencent.video_center.arcane.watchingnum;

import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.video_center.VideoPlayerView;

import java.nio.charset.Charset;

/** How many watch the video playing, asked of the backend per video and shown on the player's action bar. */
public class WatchingNumTracker {
    private final TextView numView;
    private String vid;

    private static class WatchingNumRsp {
        long num;
    }

    public WatchingNumTracker(VideoPlayerView playerView) {
        numView = new TextView(playerView.getContext());
        playerView.getUiController().getActionContainer().addActionView(numView);
    }

    public void start(String cid, final String vid) {
        this.vid = vid;
        numView.setText("");
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        String url = AppConfig2.appendCommonParams("https://" + AppConfig2.host + "/go/video/watching_num?cid=" + cid + "&vid=" + vid);
        HttpProtocolUtils.getWithCookies(url, HttpHeaders.forHost(AppConfig2.host), new HttpProtocol.Callback() {
            @Override
            public void onFinished(HttpProtocol.ErrorCode errorCode, HttpProtocol.Response response) {
                if (!vid.equals(WatchingNumTracker.this.vid)) {
                    return;
                }
                try {
                    WatchingNumRsp rsp = GsonUtils.fromJson(response.asText(Charset.defaultCharset()), WatchingNumRsp.class);
                    if (rsp != null && rsp.num > 0) {
                        // The answer comes on a request thread; the view is set on the main thread.
                        numView.post(() -> numView.setText(String.valueOf(rsp.num)));
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /** Answers that come later are dropped. */
    public void release() {
        vid = null;
    }
}
