/*
 * Shows one pop-up notice image in a window sized to 90% of the screen, with a close control, a
 * jump area and an optional not-remind checkbox. launch passes the Notice and ad timer as extras;
 * onCreate reads them, and initNotice fills the views, sends an expose report and caches the shown
 * ad id and time, with the activity finishing if that setup throws. NoticeActionListener handles
 * taps and checkbox changes: it reports a click or a close, routes to the notice's link, stores
 * the not-remind flag and timestamp in CacheManager, and finishes. Each destroy posts a NoticeStub
 * on EventBus.
 */
package com.tencent.zone.main.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppContext;
import com.tencent.container.page.activity.QTActivity;
import com.tencent.info.InfoExposeReporter;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.opensdk.OpenSdkClient;
import com.tencent.wegame.common.mta.SafeProperties;
import com.tencent.zone.main.R;

import java.util.Properties;

import org.greenrobot.eventbus.EventBus;

public class NoticeActivity extends QTActivity {
    private OpenSdkClient sdkClient;
    /**
     * Single listener shared by the close image, the jump area and the checkbox; it reads the
     * fields below, so initNotice must set them before any tap.
     */
    private NoticeActionListener actionListener = new NoticeActionListener();
    private Notice notice;
    /**
     * Ad timer string from the launch extra; it is what gets cached as the not-remind timestamp
     * when the checkbox is ticked.
     */
    private String adTimer;
    private String articleId;
    private String intentUrl;
    private String compatibleUrl;
    private CheckBox noRemindCheckBox;

    public static final String tag = "NoticeActivity";
    public static final String NOTICE_DISPLAY = "NoticeDisplay";
    public static final int mRequestCode = 619;

    /**
     * ctx is cast to Activity, so a non-Activity context throws ClassCastException; the Notice
     * goes in as a Serializable extra under "arg" and is read back in onCreate.
     */
    public static void launch(Context ctx, Notice notice, String adTimer) {
        Intent intent = new Intent(ctx, NoticeActivity.class);
        intent.putExtra("arg", notice);
        intent.putExtra("ad_timer", adTimer);
        ((Activity)ctx).startActivityForResult(intent, mRequestCode);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Intent intent = getIntent();
        if (intent != null) {
            intent.putExtra("IgnoreFloatingView", true);
            intent.putExtra("IgnoreLOLAssistDialog", true);
            intent.putExtra("IgnoreTFTGiftDialog", true);
        }
        setContentView(R.layout.notice_activity);
        sdkClient = new OpenSdkClient(this, false);
        notice = (Notice) getIntent().getSerializableExtra("arg");
        adTimer = getIntent().getStringExtra("ad_timer");

        adjustWindowSize();

        // A false result means initNotice threw, e.g. a null notice failing on its first getter;
        // finish() only schedules the close, so the registration below still runs and onDestroy
        // unregisters it.
        boolean result = initNotice(notice);
        // If no available returned, close current notice activity.
        if (!result) {
            finish();
        }

        EventCenter.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != sdkClient) {
            sdkClient = null;
        }
        EventCenter.getInstance().unregister(this);
        // Posted on every destroy, including the finish after a failed init, so EventBus
        // subscribers get the same NoticeStub that NoticeHelper posts when no notice is shown.
        EventBus.getDefault().post(new NoticeStub());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An ACTION_DOWN outside the window, beyond the slop margin, is consumed by returning
        // true, so super.onTouchEvent never sees it and its close-on-outside-touch handling cannot
        // dismiss the notice.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchOutside(this, event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Closes the notice on the logout topic; the subscription is live between the register call in
     * onCreate and the unregister call in onDestroy.
     */
    @TopicSubscribe(topic = "App_Login_Out")
    public void handleLoginOut() {
        finish();
    }

    private void adjustWindowSize() {
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Example: a 1080x2340 screen gives a 972x2106 window, centered by the gravity set below.
        windowParams.width = (int) (0.9 * dm.widthPixels);
        windowParams.height = (int) (0.9 * dm.heightPixels);
        getWindow().setAttributes(windowParams);
        getWindow().setGravity(Gravity.CENTER);
    }

    private boolean initNotice(final Notice notice) {
        try {
            // needHide decides whether the not-remind checkbox is shown and isHide whether it
            // starts ticked; each only counts when it equals "1".
            String checkbox = notice.getNeedHide();
            String check = notice.getIsHide();
            final View picLayout = findViewById(R.id.picture);
            articleId = notice.getArticle_id();
            intentUrl = notice.getIntent();
            compatibleUrl = notice.getCompatibleUrl();

            picLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.notice_close_pic).setOnClickListener(actionListener);
            findViewById(R.id.fl_jump).setOnClickListener(actionListener);

            String imageUrl = notice.getImageUrl();
            // Only a non-null image URL loads the picture and sends the expose report; an empty
            // string still passes this check.
            if (null != imageUrl) {
                ImageLoader3.load(this, imageUrl, (ImageView) findViewById(R.id.imageView));

                Properties p = new Properties();
                p.put("user_action", "expose");
                InfoExposeReporter.report(notice.getAlgorithmInfo(), appendCommonParams(p), false);
            }

            //缓存上一次展示弹窗广告的广告id
            CacheManager.getInstance().put("home_notice_last_show_ad", "" + notice.getArticle_id(), 2);
            //缓存上一次展示弹窗广告的时间
            CacheManager.getInstance().put("home_notice_last_show_ad_ts", "" + System.currentTimeMillis(), 2);

            //初始化不再提醒的勾选框
            noRemindCheckBox = (CheckBox) findViewById(R.id.checkBox_pic);
            initCheckBox(noRemindCheckBox, checkbox, check);

            // By this point the shown ad id and show time are cached; NoticeHelper sends them back
            // as last_ad and last_show_ad_ts on its next request.
            return true;
        } catch (Exception e) {
            Logger2.error(tag, "initnotice", e);
        }
        return false;
    }

    private void initCheckBox(CheckBox checkbox, String checkboxtag, String check) {
        // The listener is attached before setChecked, so a notice with isHide "1" fires
        // onCheckedChanged at once and stores the not-remind flag as true for this article.
        checkbox.setOnCheckedChangeListener(actionListener);

        Logger2.info(tag, "initCheck  check:" + check + "  checkbox:" + checkboxtag);

        if ("1".equals(check)) {
            checkbox.setChecked(true);
        }
        if ("1".equals(checkboxtag)) {
            checkbox.setVisibility(View.VISIBLE);
        } else {
            checkbox.setVisibility(View.GONE);
        }
    }

    private boolean isTouchOutside(Activity act, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(act).getScaledWindowTouchSlop();
        View decorView = act.getWindow().getDecorView();
        // Coordinates are relative to the window; with a decor width of 900 and slop 16, x = 920
        // is past 916 and counts as outside, while x = -10 stays inside.
        return x < -slop || y < -slop || x > decorView.getWidth() + slop
                || y > decorView.getHeight() + slop;
    }

    private void saveNotRemindTimestamp() {
        // Only a ticked box saves, so closing with the box unticked leaves any earlier timestamp
        // in place; a null adTimer is saved as the text "null".
        if (null != noRemindCheckBox && noRemindCheckBox.isChecked()) {
            CacheManager.getInstance().put("home_notice_last_not_remind_ts", "" + adTimer, 2);
        }
    }

    /**
     * A null p is replaced with a SafeProperties; otherwise the caller's object is changed in
     * place and returned. platid is the uuid text plus "android", e.g. uuid u1 gives u1android.
     */
    private static Properties appendCommonParams(Properties p) {
        if (p == null) {
            p = new SafeProperties();
        }
        p.put("uuid", ""+ AppContext.getUuid());
        p.put("platid", AppContext.getUuid()+"android");
        p.put("ftime", ""+System.currentTimeMillis());
        return p;
    }

    class NoticeActionListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        @Override
        public void onClick(View v) {
            // Jump-area tap: it tries intentUrl first; if routing fails and compatibleUrl is
            // non-empty, it jumps there without checking the result. Either way it reports a click
            // carrying never_display, saves the timestamp and finishes.
            if (v.getId() == R.id.fl_jump) {
                Properties p = new Properties();
                p.put("user_action", "click");
                p.put("never_display", noRemindCheckBox != null && noRemindCheckBox.isChecked());
                Properties pCommon = appendCommonParams(p);
                if (ActivityRouteManager.getInstance().jump(NoticeActivity.this,intentUrl)) {
                    if (null != notice) {
                        InfoExposeReporter.report(notice.getAlgorithmInfo(), pCommon, true);
                    }

                    saveNotRemindTimestamp();
                    finish();
                    return;
                } else {
                    // With both routes unusable, the tap falls through to the close report below,
                    // so it is recorded as a close.
                    if (!TextUtils.isEmpty(compatibleUrl)){
                        if (null != notice) {
                            InfoExposeReporter.report(notice.getAlgorithmInfo(), pCommon, true);
                        }

                        ActivityRouteManager.getInstance().jump(NoticeActivity.this,compatibleUrl);

                        saveNotRemindTimestamp();
                        finish();
                        return;
                    }
                }
            }

            // Reached by the close image, or by a jump that found no route: report a close, save
            // the timestamp if the box is ticked, then finish.
            if (null != notice) {
                Properties p = new Properties();
                p.put("user_action", "close");
                InfoExposeReporter.report(notice.getAlgorithmInfo(), appendCommonParams(p), true);
            }

            saveNotRemindTimestamp();
            finish();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The key is NoticeDisplay plus the article id, which NoticeHelper reads to skip an
            // article; a null articleId gives the key NoticeDisplaynull.
            String key = NOTICE_DISPLAY + articleId;
            Logger2.info(tag, "onCheckedChanged  isChecked:" + isChecked + "  key:" + key);
            if (isChecked) {
                CacheManager.getInstance().put(key, Boolean.valueOf(true), 2);
            } else {
                CacheManager.getInstance().put(key, Boolean.valueOf(false), 2);
            }
        }
    }

}
