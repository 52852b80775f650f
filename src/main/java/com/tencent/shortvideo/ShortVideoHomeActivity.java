/*
 * Full-screen activity that opens the immersive short-video route with tabMode=0 appended. It
 * registers with EventCenter from onCreate until onDestroy so that it receives full-screen events
 * tagged with itself. onBackPressed first runs any stored full-screen exit task, then lets a
 * BackHandler content fragment consume the press, and only then falls back to default behaviour.
 */
package com.tencent.shortvideo;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.container.handler.BackHandler;
import com.tencent.container.page.activity.FragmentUriActivity;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.mlol.base.ui.ActivityUiHelper;
import com.tencent.qtl_aicreate.publish.PublishHelper;
import com.tencent.wgx.utils.DarkModeUtils;

import java.util.Map;

/**
 * 短视频首页
 */
public class ShortVideoHomeActivity extends FragmentUriActivity {

    private boolean isFullScreenEnabled;
    private Runnable exitTask;

    @Override
    protected void onCreate() {
        super.onCreate();
        Intent intent = getIntent();
        if (intent != null) {
            intent.putExtra("IgnoreLOLAssistDialog", true);
            intent.putExtra("IgnoreTFTGiftDialog", true);
        }

        ActivityUiHelper.INSTANCE.setup(this);

        // Registration is what delivers the @TopicSubscribe handler below, and it is undone in
        // onDestroy.
        EventCenter.getInstance().register(this);
        EventCenter.getInstance().publish("video_open_event");
        DarkModeUtils.setDarkMode(this, false);

        PublishHelper.INSTANCE.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(this);
    }

    @Override
    protected String getRouteUrl() {
        String url = super.getRouteUrl();
        // Any route that does not start with the immersive video prefix is replaced by the bare
        // prefix.
        if (TextUtils.isEmpty(url) || !url.startsWith("valpage://video/immersive")) {
            // 如果没有运行地址配置，默认跳转到短视频首页
            url = "valpage://video/immersive";
        }

        if (!TextUtils.isEmpty(url)) {
            // 追加 tabMode=0 参数
            if (url.contains("?")) {
                url += "&tabMode=0";
            } else {
                url += "?tabMode=0";
            }
        }

        return url;
    }

    @TopicSubscribe(topic = "event_full_screen_state_update")
    public void onFullScreenEvent(Map events) {
        if (isDestroyed()) {    // Activity 已销毁，忽略之
            return;
        }

        if (events != null) {
            Object tag = events.get("tag");  // 判断是否为本UI发出的事件
            Object enableFullScreen = events.get("enableFullScreen");
            Object exitTask = events.get("exitTask");

            // State changes only when the event is tagged with this activity and carries both a
            // Boolean flag and a Runnable exit task.
            if (tag == this && enableFullScreen instanceof Boolean && exitTask instanceof Runnable) {
                isFullScreenEnabled = (Boolean) enableFullScreen;
                this.exitTask = (Runnable) exitTask;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isFullScreenEnabled && exitTask != null) {
            // 全屏状态，执行退出全屏
            exitTask.run();
            // Cleared so the task runs once per event; isFullScreenEnabled stays true, but without
            // a task the next back press falls through.
            exitTask = null;
            return;
        }

        if (getContentFragment() instanceof BackHandler && ((BackHandler) getContentFragment()).canHandleBackPress()) {
            // 内部Fragment识别了返回键，不再执行默认的返回
            return;
        }

        super.onBackPressed();
    }

    @Override
    public boolean isFullScreen() {
        // Always reports full-screen for this activity.
        return true;
    }
}
