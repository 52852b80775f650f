/*
 * Decides whether to pop up the home-page notice and launches NoticeActivity when it should.
 * fetchNotice checks a feature flag and its own state, then requests the notice list using the
 * last shown ad id, not-remind timestamp and show time from the cache. It keeps the response body
 * and parses it on an executor. showNoticeFromJson picks the first notice and skips it if the user
 * opted out, and loadNoticeImage downloads its image before launching. Most steps that find
 * nothing to show post a NoticeStub on EventBus, but a few early exits return without posting.
 */
package com.tencent.zone.main.notice;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.container.net.url.UrlEncoder;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.zone.main.MainZoneHomeActivity;

import java.nio.charset.Charset;

import org.greenrobot.eventbus.EventBus;

public class NoticeHelper {

    /**
     * Raw response body kept across calls; once it is non-empty, fetchNotice reuses it instead of
     * sending a new request.
     */
    private String noticeResult = "";
    /**
     * Set only after NoticeActivity.launch; once true, fetchNotice does nothing for the life of
     * this helper.
     */
    private boolean noticeShown = false;

    public void fetchNotice(MainZoneHomeActivity activity) {

        // With feature 10 off, a NoticeStub is posted right away and no request is made.
        if (!AppConfig2.isFeatureEnabled(10)) {
            EventBus.getDefault().post(new NoticeStub());

            return ;
        }

        if (noticeShown) {
            return;
        }

        if (!TextUtils.isEmpty(noticeResult)) {
            showNoticeFromJson(noticeResult, activity);
            return ;
        }


        String lastShowAd = CacheManager.getInstance().get("home_notice_last_show_ad", "");
        // 上次活动不加入不在提醒的策略时间
        String lastNoTip = CacheManager.getInstance().get("home_notice_last_not_remind_ts", "");
        // 上次广告展示的时间
        String lastShowAdTs = CacheManager.getInstance().get("home_notice_last_show_ad_ts", "");
        // Cached values fill the three %s slots in order; e.g. last ad A1 with no stored
        // timestamps gives last_ad=A1&last_not_remind_ts=&last_show_ad_ts= before encoding and
        // resolving. Missing cache entries default to empty strings.
        String infoUrl = AppConfig2.resolveUrl(UrlEncoder.encode(String.format(NOTICE_URL, lastShowAd, lastNoTip, lastShowAdTs)));
        Logger2.info("NoticeHelper", "Notice url = " + infoUrl);
        HttpProtocolUtils.getWithCookies(infoUrl, HttpHeaders.forHost(AppConfig2.host), (HttpProtocol.ErrorCode result, HttpProtocol.Response response) -> {
            // A failed request or a null response posts a stub and leaves noticeResult as it was.
            if (result != HttpProtocol.ErrorCode.Succeeded || response == null) {
                EventBus.getDefault().post(new NoticeStub());
                return;
            }

            // The body is read before the response is closed, and it is stored even if the
            // activity has since gone, so a later call can reuse it.
            noticeResult = response.asText(Charset.defaultCharset());
            response.close();
            Logger2.info("NoticeHelper", "Notice Result = " + noticeResult);

            if (activity == null || activity.isDestroyed()) {
                return;
            }

            if (!TextUtils.isEmpty(noticeResult)) {
                // Parsing and the checks in showNoticeFromJson run on ThreadManager's executor
                // rather than inside the HTTP callback.
                ThreadManager.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        showNoticeFromJson(noticeResult, activity);
                    }
                });
            } else {
                EventBus.getDefault().post(new NoticeStub());
            }
        });
    }

    private void showNoticeFromJson(String result, MainZoneHomeActivity activity) {
        // These early returns post no stub and leave noticeShown false, so a later fetchNotice
        // retries from the stored noticeResult.
        if (activity == null || activity.isDestroyed()
            || !activity.isInNewsTab()
            || activity.isDrawerLayoutOpen()) {
            return;
        }

        try {
            NoticeList noticeList = GsonUtils.fromJson(result, NoticeList.class);
            Notice notice = null;

            // Only the first list entry is used, and only when thisPageNum is above 0 and the list
            // is non-empty.
            if (noticeList != null && noticeList.getThisPageNum() > 0 && !ObjectUtils.isEmpty(noticeList.getList())) {
                notice = (Notice) noticeList.getList().get(0);
            }

            if (notice == null || TextUtils.isEmpty(notice.getArticle_id())) {
                EventBus.getDefault().post(new NoticeStub());
                return;
            }

            // This is the same key NoticeActivity writes when the not-remind box changes; a stored
            // true skips this article.
            Boolean display = CacheManager.getInstance().get("NoticeDisplay" + notice.getArticle_id(), Boolean.class);

            // 如果用户选择不再提示，则不展示
            if (display != null && display) {
                EventBus.getDefault().post(new NoticeStub());
                return;
            }

            loadNoticeImage(activity, notice, noticeList.getAd_timer());
        } catch (Exception e) {
            Logger2.printException(e);
            EventBus.getDefault().post(new NoticeStub());
        }
    }

    private void loadNoticeImage(MainZoneHomeActivity activity, Notice notice, String adTimer) {
        String imageUrl = notice.getImageUrl();

        if (TextUtils.isEmpty(imageUrl)) {
            EventBus.getDefault().post(new NoticeStub());

            return;
        }

        ImageLoader3.loadBitmap(activity, imageUrl, new CustomTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                showNoticeImage((Bitmap) resource, transition);
            }

            public void showNoticeImage(Bitmap resource, Transition<? super Bitmap> transition) {
                // If the page left the news tab, the drawer opened or the activity is no longer
                // resumed while the image loaded, nothing is launched and no stub is posted.
                if (activity != null && (!activity.isInNewsTab()
                    || activity.isDrawerLayoutOpen()
                    || !activity.isResume)) {
                    return;
                }
                NoticeActivity.launch(activity, notice, adTimer);
                noticeShown = true;
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // An image load failure posts a stub; onLoadCleared does nothing.
                EventBus.getDefault().post(new NoticeStub());
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    /**
     * The host comes from AppConfig2.host when this class is initialized; the query takes the
     * three cached values that fetchNotice formats in.
     */
    private static final String NOTICE_URL = "https://" + AppConfig2.host
            + "/go/recommend/platstrongshell?zone=plat&plat=android&last_ad=%s&last_not_remind_ts=%s&last_show_ad_ts=%s";
}
