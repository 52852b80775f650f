/*
 * Shows a short-lived prompt after a screenshot, offering feedback or sharing for the image path
 * handed to launch. launch accepts at most one prompt per 1500 ms and starts this activity with no
 * transition animation. onCreate reads the path, wires the buttons and schedules finishRunnable to
 * close the prompt after 3500 ms. Choosing share cancels that timer and sets shareInProgress, so
 * the prompt then closes when the share result arrives or when the activity restarts after the
 * user comes back.
 */
package com.tencent.zone.main.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.page.activity.QTActivity;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.zone.main.R;

import java.net.URLEncoder;

public class ScreenShotActionActivity extends QTActivity {

    /**
     * Shared by all instances and holds the time of the last accepted launch in ms. With a last
     * value of 10000 and a current time of 11000, the gap of 1000 is under 1500, so the call is
     * logged and dropped.
     */
    private static long lastShowTime;
    /**
     * Chosen once when the class loads, from the app config. onShareClick appends an encoded
     * intent query to it to build the shared link.
     */
    private static final String pageUrl;

    static {
        if (AppConfig2.isValApp()) {
            pageUrl = "https://game.example/cp/a20231212val_static_page/page/openVal/index.html";
        } else {
            pageUrl = "https://app.example/openmlol.html";
        }
    }

    /**
     * Set once sharing starts; onRestart reads it to close the prompt when the user returns from
     * the share flow.
     */
    private boolean shareInProgress;

    /**
     * Held in a field so that onShareClick can remove this same instance from the main executor.
     */
    private final Runnable finishRunnable = () -> finishIfAlive();

    /**
     * The context is cast to Activity both to start the prompt and to cancel the transition, so
     * callers must pass an Activity.
     */
    public static void launch(Context context,String lastFilePath){
        // Ignore screenshots that arrive too soon after the previous prompt
        if (System.currentTimeMillis() - lastShowTime < 1500) {
            Logger2.error("ScreenShotActionActivity", String.format("show too quickly, lastShowTs:%s, currentTs:%s, filePath:%s", "" + lastShowTime, System.currentTimeMillis() + "", lastFilePath));
            return;
        }
        // Stamped before starting, so a second call inside the window is rejected even while this
        // start is still in progress.
        lastShowTime = System.currentTimeMillis();
        Intent intent = new Intent(context, ScreenShotActionActivity.class);
        intent.putExtra("lastFilePath", lastFilePath);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    private void finishIfAlive(){
        if (!isDestroyed() && !isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Intent intent = getIntent();
        String lastFilePath = null;
        if (null != intent) {
            // These flags go on this activity's own intent. ScreenShotManager checks
            // IgnoreScreenShot on the top activity, so a screenshot taken while this prompt is on
            // top does not stack a second prompt.
            intent.putExtra("IgnoreFloatingView", true);
            intent.putExtra("IgnoreLOLAssistDialog", true);
            intent.putExtra("IgnoreScreenShot", true);
            intent.putExtra("IgnoreTFTGiftDialog", true);
            lastFilePath = intent.getStringExtra("lastFilePath");
        }
        // With no path there is nothing to act on, so the activity finishes before it inflates the
        // layout or schedules the auto-dismiss.
        if (TextUtils.isEmpty(lastFilePath)) {
            Logger2.error("ScreenShotActionActivity", "lastFilePath:" + lastFilePath);
            finish();
            return;
        }
        setContentView(R.layout.view_screen_shot);
        // A tap on the container outside the two buttons dismisses the prompt.
        findViewById(R.id.ll_screen_shot_container).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                finish();
            }
        });
        // Copied into a final local so both click lambdas can capture it.
        String filePath = lastFilePath;
        findViewById(R.id.feedback).setOnClickListener(view -> onFeedbackClick(filePath, view));
        findViewById(R.id.share).setOnClickListener(view -> onShareClick(filePath, view));
        // Dismiss the prompt automatically if the user does nothing
        ThreadManager.getInstance().getMainExecutor().executeDelayed(finishRunnable, 3500);
    }

    private void onFeedbackClick(String filePath, View view) {
        if (!TextUtils.isEmpty(filePath)) {
            if (AppConfig2.hasFeedbackQuestionType()) {
                // When feedback supports question types, the route also carries the source and a
                // fixed question type. Every query value is URL-encoded.
                ActivityRouteManager.getInstance().jump(this, "valpage://feedback?from=screenShot&imagePath=" + URLEncoder.encode(filePath) + "&questionType=" + URLEncoder.encode("其他"));
            } else {
                ActivityRouteManager.getInstance().jump(this, "valpage://feedback?imagePath=" + URLEncoder.encode(filePath));
            }
            // The prompt closes only after handing off to feedback; an empty path leaves it open.
            finish();
        }
    }

    private void onShareClick(String filePath, View view) {
        shareInProgress = true;
        // Stops the auto-dismiss so the prompt is not finished while the share flow is still
        // running.
        ThreadManager.getInstance().getMainExecutor().remove(finishRunnable);
        ScreenshotShare.Companion.shareScreenshot(this, filePath, pageUrl + "?intent=" + URLEncoder.encode("valpage://main_zone"), result -> onShareResult(result));
    }

    /**
     * Finishes whether or not the share succeeded. The check skips a second finish when onRestart
     * or the timer already closed the prompt.
     */
    private void onShareResult(boolean result) {
        if (!isDestroyed() && !isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from a share target restarts this activity; finishing here keeps the prompt
        // from reappearing.
        if(shareInProgress){
            finish();
        }
    }

}
