/*
 * Header view for the task list: a LinearLayout that inflates its own layout. It shows experience
 * progress, level, coin count, a link to the coin record page and a paged banner gallery with a
 * point indicator. refresh starts two independent requests. The achievement protocol result fills
 * the progress and text views. A raw HTTP GET returns banner JSON, which is parsed into
 * BusinessPic and posted to the UI thread for showBanner. The owner calls release on teardown so
 * the gallery helper can free its resources.
 */
package com.tencent.zone.main.slide_menu.dailytask;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.log.Logger2;
import com.tencent.container.net.url.UrlEncoder;
import com.tencent.container.protocol.BaseProtocol;
import com.tencent.wegamex.components.indicator.PointIndicator;
import com.tencent.wegamex.components.ratio.RatioFrameLayout;
import com.tencent.wegamex.components.progress.CircularProgressView;
import com.tencent.wegamex.components.viewpager.ViewPagerIndicatorHelper;
import com.tencent.zone.main.R;
import com.tencent.zone.main.slide_menu.dailytask.protocol.GetTaskAchievementProtocol;

import java.nio.charset.Charset;

public class MyTaskInfoViewController extends LinearLayout {

    private CircularProgressView progressView;
    private TextView expText;
    private TextView levelText;
    private TextView coinText;
    private TextView coinRecordText;
    private ViewPager businessGallery;
    private ViewPagerIndicatorHelper galleryHelper;
    private NewsGalleryAdapter galleryAdapter;
    private RatioFrameLayout businessFrame;

    /**
     * All three constructors lead to initViews, so the view works whether it is built in code or
     * inflated from XML.
     */
    public MyTaskInfoViewController(Context context) {
        super(context);
        initViews(context);
    }

    public MyTaskInfoViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MyTaskInfoViewController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        // attachToRoot adds the inflated children under this LinearLayout, so the findViewById
        // calls below search them.
        LayoutInflater.from(context).inflate(R.layout.layout_daily_task_top_info, this, true);
        progressView = (CircularProgressView)findViewById(R.id.task_circle_view);
        expText = (TextView)findViewById(R.id.tv_exp);
        levelText = (TextView)findViewById(R.id.tv_level);
        coinText = (TextView)findViewById(R.id.tv_coin);
        coinRecordText = (TextView)findViewById(R.id.tv_coin_record);
        businessFrame = (RatioFrameLayout)findViewById(R.id.business_frame);

        // Track color, then arc color: the first is the second with alpha 0x1a, about 10% opacity.
        progressView.setCircleColor(Color.parseColor("#1a26a9a2"), Color.parseColor("#26a9a2"));
        coinRecordText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouteManager.getInstance().jump(getContext(), "https://app.example/php_cgi/lol_mobile/mengyou/usr/html/mengbi_flow.html?title=%E8%90%8C%E5%B8%81%E6%98%8E%E7%BB%86");
            }
        });

        galleryAdapter = new NewsGalleryAdapter();
        businessGallery = (ViewPager) findViewById(R.id.business_gallery);
        PointIndicator pointIndicator = (PointIndicator) findViewById(R.id.point_indicator);
        // The adapter is set through the helper so the point indicator stays in step with the
        // pages.
        galleryHelper = new ViewPagerIndicatorHelper(businessGallery, pointIndicator);
        galleryHelper.setAdapter(galleryAdapter);

        galleryAdapter.setItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int realCount = galleryAdapter.getRealCount();
                // The current page is reduced modulo the number of real items; with 3 items and
                // page 7, index 7 % 3 = 1 is clicked.
                int index = businessGallery.getCurrentItem()%realCount;
                BusinessPic.PicData data  = galleryAdapter.getData(index);
                if(data != null){
                    String jump_intent = data.getJumpIntent();
                    String jump_url = data.getJumpUrl();
                    Logger2.debug("MyTaskInfoViewController", "onClick businness page, intent=" + jump_intent + " url=" + jump_url);
                    // Fall back to the plain URL when the intent cannot be routed
                    if (!ActivityRouteManager.getInstance().jump(getContext(), jump_intent)) {
                        ActivityRouteManager.getInstance().jump(getContext(), jump_url);
                    }
                }
            }
        });
    }

    private void requestAchievement() {
        // The callback's fromCache flag is ignored; cached and fresh results render the same way.
        new GetTaskAchievementProtocol().post(getContext(),new BaseProtocol.ProtocolCallback<GetTaskAchievementProtocol.TaskAchievement>() {
            @Override
            public void onSuccess(GetTaskAchievementProtocol.TaskAchievement taskAchievement, boolean fromCache) {
                Logger2.debug("MyTaskInfoViewController", "pullUserCommunityInfo onContentAvailable, rsp=" + (taskAchievement == null ? "" : taskAchievement.toString()));
                showAchievement(taskAchievement);
            }

            @Override
            public void onFail(int i, String s) {
                Logger2.error("MyTaskInfoViewController", "pullUserCommunityInfo fail, code = " + i + " msg=" + s);
            }
        });
    }

    private void showAchievement(GetTaskAchievementProtocol.TaskAchievement achievement) {
        // A null result resets the header to zero progress and empty texts, clearing values left
        // by an earlier refresh.
        if (achievement == null) {
            progressView.setProgress(0f);
            expText.setText("");
            levelText.setText("");
            coinText.setText("");
            return;
        }

        progressView.setProgress(achievement.getExp_percent());
        // Appending an empty string makes setText receive a String, so a numeric value is never
        // treated as a resource id. A level of 5 shows as "Lv5".
        expText.setText(achievement.getExp()+"");
        levelText.setText("Lv" + achievement.getLevel());
        coinText.setText(achievement.getMengbi()+"");
    }

    private void requestBanner() {
        // The banner URL carries a placeholder and is passed through UrlEncoder before the GET.
        HttpProtocolUtils.get(UrlEncoder.encode("https://app.example/php_cgi/news/php/varcache_misson_banner.php?plat=android&version=$PROTO_VERSION$"), new HttpProtocol.Callback() {

            @Override
            public void onFinished(HttpProtocol.ErrorCode code, HttpProtocol.Response httpResponse) {
                if (code == HttpProtocol.ErrorCode.Succeeded && null != httpResponse) {
                    // The body is read as text in the platform default charset, and the response
                    // is closed before parsing.
                    String ret = httpResponse.asText(Charset.defaultCharset());
                    httpResponse.close();
                    final BusinessPic businessPage = GsonUtils.fromJson(ret, BusinessPic.class);
                    // A null parse result skips rendering and leaves the banner as it was.
                    if(null != businessPage) {
                        // onFinished is not assumed to run on the UI thread, and showBanner
                        // touches views, so it is posted with ThreadUtils.runOnUiThread.
                        ThreadUtils.runOnUiThread(() -> showBanner(businessPage));
                    }
                    Logger2.log("MyTaskInfoViewController", "pullUserBusinessInfo success");
                } else {
                    Logger2.log("MyTaskInfoViewController", "pullUserBusinessInfo fail");
                }
            }
        });
    }

    private void showBanner(BusinessPic businessPage) {
        // A missing or empty list hides the whole banner frame. Otherwise the adapter gets the new
        // pictures, and galleryHelper.refresh brings the pager and indicator back into step.
        if (businessPage != null && !ObjectUtils.isEmpty(businessPage.getDataList())) {
            businessFrame.setVisibility(VISIBLE);
            galleryAdapter.update(businessPage.getDataList());
            galleryHelper.refresh();
        } else {
            businessFrame.setVisibility(GONE);
        }
    }

    /**
     * The two requests run independently and may finish in either order; each updates only its own
     * views.
     */
    public void refresh(){
        requestAchievement();
        requestBanner();
    }

    public void release(){
        if(null != galleryHelper){
            galleryHelper.release();
        }
    }
}
