/*
 * Shows the comment list and header for one comment thread in a single-column RecyclerView, with
 * CommentController doing the loading, paging and list edits. onCreate reads uuid, commentId and
 * topicId from the route parameters and registers the four comment item types. onViewCreated
 * builds the adapter and the controller, subscribes to EventCenter and runs the first load through
 * onCommentObtained. The event handlers then switch threads, scroll, reload, remove comments or
 * send reports. The controller must exist before any handler that uses it runs.
 */
package com.tencent.video_center.arcane;

import com.tencent.lego.factory.LegoItemFactory;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tencent.base.route.api.RouteInfo;
import com.tencent.common.log.Logger2;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.lego.adapter.core.LegoAdapter;
import com.tencent.mlol.comment.lego.item.CommentFooterItem;
import com.tencent.mlol.comment.lego.item.CommentHeaderItem;
import com.tencent.mlol.comment.lego.item.CommentMainItem;
import com.tencent.mlol.comment.lego.item.CommentReplyItem;
import com.tencent.video_center.NewCommentEvent;
import com.tencent.video_center.detail.CommentController;
import com.tencent.video_center.news_video.NewsVideoReport;
import com.tencent.videocenter.R;
import com.tencent.wegame.comment.event.CommentListClickEvent;
import com.tencent.wegame.comment.model.MoveOutCommentSuccEvent;
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout;

import java.util.HashMap;
import java.util.Properties;

import org.greenrobot.eventbus.Subscribe;

@RouteInfo("valpage://arcane/comment")
public class ArcaneCommentFragment extends FragmentEx {

    private View rootView;
    private WGSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommentAdapter adapter;

    private String uuid = "";
    private String commentId = "";
    private String topicId = "";

    /**
     * Base properties passed to NewsVideoReport.ReportUtil.buildProperties for each report sent
     * from the event handlers below.
     */
    private HashMap<String, Object> reportParams = new HashMap<>();

    /**
     * Adds nothing to LegoAdapter. A span count of 1 is passed in onViewCreated, so the list shows
     * one column.
     */
    private static class CommentAdapter extends LegoAdapter {
        public CommentAdapter(Context context, RecyclerView recyclerView, int spanCount) {
            super(context, recyclerView, spanCount);
        }
    }

    private CommentController commentController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuid = getParam("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = getParam("uuid", "");
        }
        commentId = getParam("commentId", "");
        if (TextUtils.isEmpty(commentId)) {
            commentId = getParam("commentId", "");
        }
        topicId = getParam("topicId", "");
        if (TextUtils.isEmpty(topicId)) {
            topicId = getParam("topicId", "");
        }

        LegoItemFactory.getInstance().register(CommentMainItem.class);
        LegoItemFactory.getInstance().register(CommentHeaderItem.class);
        LegoItemFactory.getInstance().register(CommentReplyItem.class);
        LegoItemFactory.getInstance().register(CommentFooterItem.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_arcane_comment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventCenter.getInstance().register(this);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The adapter and controller are recreated each time the view is created, so they never
        // outlive the views they hold.
        adapter = new CommentAdapter(getContext(), recyclerView, 1);
        recyclerView.setAdapter(adapter);
        commentController = new CommentController(getContext(), refreshLayout, adapter);
        commentController.init();

        // Both gestures start disabled. The listener only hands paging to
        // commentController.loadMore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                commentController.loadMore();
            }
        });
        // Needs commentController, so it must stay after the controller is constructed above.
        onCommentObtained();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so no handler runs against a destroyed
        // view.
        EventCenter.getInstance().unregister(this);
    }

    @Subscribe
    public void onVideoChangedEvent(VideoChangedEvent event) {
        //通过activity的hashCode值，判断消息是否来源本宿主页面
        FragmentActivity activity = getActivity();
        if (activity == null || event == null) {
            return;
        }
        if (activity.hashCode() != event.activityHash) {
            return;
        }

        // Example: if commentId is "a" and the event carries "a", nothing happens. If it carries
        // "b", or commentId is still empty, the ids are replaced and the list reloads.
        if (TextUtils.isEmpty(commentId) || !commentId.equals(event.commentId)) {
            //只处理评论id变化的消息（避免重复刷新）
            uuid = event.uuid;
            commentId = event.commentId;
            topicId = event.commentId;
            onCommentObtained();
        }
    }

    /**
     * Pushes the current ids to the controller and, when a comment id is present, starts loading
     * the comments and the header.
     */
    private void onCommentObtained() {
        if (isPageDestroyed()) {
            return;
        }
        Logger2.log(TAG, "onCommentObtained commentId = " + commentId);
        // The ids are set before the empty check, so the controller also gets an empty commentId.
        // In that case nothing is loaded.
        commentController.setCommentId(commentId);//评论id
        commentController.setUuid(uuid);
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        //加载评论信息
        commentController.loadComments();
        commentController.loadCommentHeader();

        commentController.fragmentContainerId = R.id.arcane_comments_fragment;
        commentController.setOptions(false, false);

        // The layout is only switched when the fragment starts in landscape while a comment id is
        // set. Portrait leaves the controller's default layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //切换成横屏模式
            commentController.switchToLandscape();
        }
    }

    @Subscribe
    public void onVideoCommentListClickEvent(CommentListClickEvent event) {
        if (event == null || topicId == null || !topicId.equals(event.topicId)) {
            return;
        }
        NewsVideoReport.ReportUtil.report("VideoDetailClick", 14, NewsVideoReport.ReportUtil.buildProperties(getContext(), reportParams));
        //滚动到评论列表
        ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(commentController.getCommentStartPosition(), 0);
    }

    @Subscribe
    public void onMoveOutCommentSuccEvent(MoveOutCommentSuccEvent event) {
        if (event == null || event.commentEntity == null) {
            return;
        }
        commentController.moveOutComment(event.commentEntity);
        NewsVideoReport.ReportUtil.report("VideoDetailClick", 23, NewsVideoReport.ReportUtil.buildProperties(getContext(), reportParams));
    }

    @Subscribe
    public void onNewCommentPublishedEvent(NewCommentEvent event) {//发表评论成功后刷新评论列表
        // Only published comments that have an id are reported, with code 22 and the new id under
        // "commentid". The list reloads even when the event is null or has no id.
        if (event != null && !TextUtils.isEmpty(event.commentId)) {
            Properties properties = NewsVideoReport.ReportUtil.buildProperties(getContext(), reportParams);
            properties.setProperty("commentid", event.commentId);
            NewsVideoReport.ReportUtil.report("VideoDetailClick", 22, properties);
        }
        commentController.loadComments();
    }

    @TopicSubscribe(topic = "auther_set_top")
    public void onAutherSetTop(HashMap obj) {
        commentController.loadCommentHeader();
        commentController.loadComments();
    }

}
