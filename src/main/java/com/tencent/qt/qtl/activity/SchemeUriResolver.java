/*
 * Rewrites valpage URIs before routing. transform trims the string and passes it through resolve,
 * which checks its cases in a fixed order. A main host is mapped to main_zone with a default tab,
 * and friend_circle_sendTopic is mapped to the post-publish page with an optional labels JSON.
 * rn_page with launchMode=singleTask gets the single_task_rn_page authority, dialogue=1 goes
 * through resolveHalfContainer, and a NearByLocationView rn_page has "rn_page" removed. Anything
 * else goes through resolveContainer, which wraps Fragment-routed pages in a container URI.
 * Because the first match wins, a main URI carrying dialogue=1 still takes the main branch.
 */
package com.tencent.qt.qtl.activity;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.base.route.activity.FragmentRouter;
import com.tencent.base.route.api.UriTransform;
import com.tencent.base.route.utils.SchemeCheckUtils;
import com.tencent.common.log.Logger2;
import com.tencent.qt.qtl.R;
import com.tencent.qt.qtl.activity.ugc.data.TopicLabelInfo;

import java.util.ArrayList;
import java.util.List;

public class SchemeUriResolver implements UriTransform {
    @Override
    public String transform(Context context, String uriPath, Object option) {
        // Null or empty input is returned unchanged, without trimming.
        if (TextUtils.isEmpty(uriPath)) {
            return uriPath;
        }
        uriPath = uriPath.trim();
        Uri uri = Uri.parse(uriPath);
        uri = resolve(context, uri, option);
        // If resolve yields null, the trimmed string is returned as is.
        return uri == null ? uriPath : uri.toString();
    }

    public Uri resolve(Context context, Uri uri, Object option) {
        if (uri != null && TextUtils.equals("main", uri.getHost())) { // 兼容老的跳tab的
            // valpage://main?goto=tab_news
            // valpage://main?goto=tab_tv
            // valpage://main?goto=tab_tv&target=valpage%3A%2F%2Fnews%3Fzone%3Dplat%26action%3Dupdate%26focus_tab_name%3D%E7%94%B5%E8%A7%86%E5%8F%B0
            // valpage://main?goto=tab_me
            String gotoTab = uri.getQueryParameter("goto");
            // The incoming target is kept for tab_friends and tab_me, cleared for tab_news and
            // tab_mall, and replaced for tab_tv.
            String updateScheme = uri.getQueryParameter("target");
            String target = null;
            if (!TextUtils.isEmpty(gotoTab)) {
                switch (gotoTab) {
                    case "tab_news":// 资讯
                        target = "news";
                        updateScheme = null;
                        break;
                    case "tab_friends":// 圈子
                        target = "circle";
                        break;
                    case "tab_me":// 我的
                        target = "mine";
                        break;
                    case "tab_tv":// 电视台
                        target = "news";
                        updateScheme = "valpage://news?zone=plat&action=update&focus_tab_name=电视台";
                        break;
                    case "tab_mall":// 商城
                        target = "shop";
                        updateScheme = null;
                        break;
                }
            }
            Uri.Builder builder = Uri.parse("valpage://main_zone").buildUpon();
            // tab_update_scheme is only appended together with default_tab.
            if (!TextUtils.isEmpty(target)) {
                builder.appendQueryParameter("default_tab", target);
                if (!TextUtils.isEmpty(updateScheme)) {
                    builder.appendQueryParameter("tab_update_scheme", updateScheme);
                }
            }
            return builder.build();
        } else if (uri != null && TextUtils.equals("friend_circle_sendTopic", uri.getHost())) { // 兼容老的发圈子话题的
            Uri.Builder builder = Uri.parse("valpage://lol_community_post_publish").buildUpon();
            String taskType = uri.getQueryParameter("taskType");
            if (!TextUtils.isEmpty(taskType)) {
                builder.appendQueryParameter("taskType", taskType);
            }
            String clubId = uri.getQueryParameter("clubId");
            if (!TextUtils.isEmpty(clubId)) {
                builder.appendQueryParameter("clubId", clubId);
            }
            String labelTitle = uri.getQueryParameter("label_title");
            // A missing or non-numeric labelid throws inside the try, is logged, and leaves
            // labelId at 0, so no labels parameter is added.
            int labelId = 0;
            try {
                labelId = Integer.parseInt(uri.getQueryParameter("labelid"));
            } catch (Exception e) {
                Logger2.logException(e);
            }
            if (labelId != 0 && !TextUtils.isEmpty(labelTitle)) {
                TopicLabelInfo labelInfo = new TopicLabelInfo();
                labelInfo.setLabelid(labelId);
                labelInfo.setLabelname(labelTitle);
                List<TopicLabelInfo> labels = new ArrayList<>();
                labels.add(labelInfo);
                // labels is a JSON array holding one TopicLabelInfo built from labelid and
                // label_title, and the builder URL-encodes it.
                builder.appendQueryParameter("labels", GsonUtils.toJson(labels));
            }
            return builder.build();
        } else if (uri != null
                && TextUtils.equals("rn_page", uri.getHost())
                && "singleTask".equals(uri.getQueryParameter("launchMode"))) {
            // "rn_page"跳转新的activity
            //valpage://rn_page?component=rn_pages%2FBingoCupInfo-page&launchMode=singleTask&shouldHindActionBar=1
            //valpage://single_task_rn_page?component=rn_pages%2FBingoCupInfo-page&launchMode=singleTask&shouldHindActionBar=1
            return uri.buildUpon().authority("single_task_rn_page").build();
        } else if (uri != null && TextUtils.equals(uri.getQueryParameter("dialogue"), "1")) {
            // 弹窗
            return resolveHalfContainer(context, uri);
        } else if (uri != null && TextUtils.equals(uri.getQueryParameter("bundle"), "NearByLocationView")
                && TextUtils.equals(uri.getHost(), "rn_page")) {
            // 去掉URI中的rn_page
            return Uri.parse(uri.toString().replace("rn_page", ""));
        }

        // Reached when no special case matched. A null uri ends up returned as null from here.
        return resolveContainer(context, uri);
    }

    private Uri resolveContainer(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        // URIs already in container form are returned untouched, so they are never wrapped twice.
        if (SchemeCheckUtils.isContainerUri(context, uri)) {// 检查是否已经是ContainerActivity的跳转格式
            return uri;
        }

        Class<?> fragmentCls = FragmentRouter.getInstance().findFragmentClass(uri.toString());// 通过FragmentRouter可以查找到对应的DialogFragment，则认为当前URI为弹窗
        // Routed DialogFragment classes stay unwrapped, so they show as dialogs rather than inside
        // the container page.
        if (fragmentCls != null && DialogFragment.class.isAssignableFrom(fragmentCls)) {
            return uri;
        }

        if (fragmentCls != null) { // 通过FragmentRouter可以查找到对应的静态页，则认为当前URI为静态页面
            Uri.Builder builder = Uri.parse(context.getResources().getString(R.string.page_scheme) + "://container").buildUpon();
            String title = uri.getQueryParameter("title");
            if (!TextUtils.isEmpty(title)) {
                builder.appendQueryParameter("title", title);
            }
            // isFullScreen is read here but appended after uri, so the parameter order is title,
            // uri, isFullScreen.
            String isFullScreen = uri.getQueryParameter("isFullScreen");
            builder.appendQueryParameter("uri", uri.toString());
            if (!TextUtils.isEmpty(isFullScreen)) {
                builder.appendQueryParameter("isFullScreen", isFullScreen);
            }
            return builder.build();
        }

        // A URI with no routed Fragment passes through unchanged.
        return uri;
    }

    private Uri resolveHalfContainer(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        if (SchemeCheckUtils.isContainerUri(context, uri)) {// 检查是否已经是ContainerActivity的跳转格式
            return uri;
        }

        // 通过FragmentRouter可以查找到对应的静态页才弹出半窗容器
        Class<?> fragmentCls = FragmentRouter.getInstance().findFragmentClass(uri.toString());
        // Unlike resolveContainer, this also wraps DialogFragment classes. Only title and height
        // are copied out besides the full uri.
        if (fragmentCls != null) {
            Uri.Builder builder = Uri.parse(context.getResources().getString(R.string.page_scheme) + "://halfContainer").buildUpon();
            String title = uri.getQueryParameter("title");
            if (!TextUtils.isEmpty(title)) {
                builder.appendQueryParameter("title", title);
            }
            String height = uri.getQueryParameter("height");
            if (!TextUtils.isEmpty(height)) {
                builder.appendQueryParameter("height", height);
            }
            builder.appendQueryParameter("uri", uri.toString());
            return builder.build();
        }

        // With no routed Fragment, dialogue=1 has no effect and the URI is returned as is.
        return uri;
    }
}
