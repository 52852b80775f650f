package com.tencent.video_center.detail;

import android.content.Context;

import com.blankj.utilcode.util.ThreadUtils;
import com.tencent.container.protocol.BaseProtocol;
import com.tencent.lego.adapter.core.LegoAdapter;
import com.tencent.lego.adapter.core.LegoItem;
import com.tencent.mlol.comment.CommentConverter;
import com.tencent.mlol.comment.CommentSvrAppId;
import com.tencent.mlol.comment.entity.CommentEntity;
import com.tencent.mlol.comment.entity.CommentItem;
import com.tencent.mlol.comment.lego.item.CommentFooterItem;
import com.tencent.mlol.comment.lego.item.CommentHeaderItem;
import com.tencent.mlol.comment.lego.item.CommentMainItem;
import com.tencent.profile.user.UserProfileManager;
import com.tencent.wegame.comment.defaultimpl.protocol.GetCommentListData;
import com.tencent.wegame.comment.defaultimpl.protocol.GetCommentListParam;
import com.tencent.wegame.comment.defaultimpl.protocol.GetCommentListProtocol;
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of one topic (the comment id of a video) in a list: a header row, one row per
 * comment in the "realtime*" order the video pages' comment tab asks for, the next page on
 * pulling up and a last row when the list ends.
 */
public class CommentController {
    private static final String LIST_KEY = "realtime*";

    /** Where the page shows a comment's replies when a row asks for them. */
    public int fragmentContainerId;

    private final Context context;
    private final WGSmartRefreshLayout refreshLayout;
    private final LegoAdapter adapter;
    private String commentId = "";
    private String uuid = "";
    private String nextStartTime = "";
    private boolean showHeader = true;
    private boolean showFooter = true;

    public CommentController(Context context, WGSmartRefreshLayout refreshLayout, LegoAdapter adapter) {
        this.context = context;
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
    }

    public void init() {
        adapter.clear();
        refreshLayout.setEnableLoadMore(false);
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /** Whether the list has its header row and its last row. */
    public void setOptions(boolean showHeader, boolean showFooter) {
        this.showHeader = showHeader;
        this.showFooter = showFooter;
        if (!showHeader) {
            adapter.removeAllHeaderItems();
        }
        if (!showFooter) {
            adapter.removeAllFooterItems();
        }
    }

    public void loadCommentHeader() {
        adapter.removeAllHeaderItems();
        if (showHeader) {
            adapter.addHeaderItem(new CommentHeaderItem(context));
        }
    }

    public void loadComments() {
        load("", true);
    }

    public void loadMore() {
        load(nextStartTime, false);
    }

    public void switchToLandscape() {
        adapter.addContextData("is_landscape", true);
        adapter.notifyDataSetChanged();
    }

    /** The position of the first comment row. */
    public int getCommentStartPosition() {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof CommentMainItem) {
                return i;
            }
        }
        return 0;
    }

    public void moveOutComment(CommentEntity entity) {
        for (LegoItem item : new ArrayList<>(adapter.getBodyItems())) {
            if (item instanceof CommentMainItem && ((CommentMainItem) item).getBean() == entity) {
                adapter.removeItem(item);
            }
        }
    }

    private void load(String startTime, final boolean first) {
        final int appId = CommentSvrAppId.APP_ID_MOBILE_LOL.getValue();
        final String topicId = commentId;
        new GetCommentListProtocol(new GetCommentListParam(appId, topicId, uuid, LIST_KEY, startTime))
                .post(new BaseProtocol.ProtocolCallback<GetCommentListData>() {
                    @Override
                    public void onSuccess(GetCommentListData data, boolean fromCache) {
                        // The answer comes on the request thread; the list changes on the main thread.
                        ThreadUtils.runOnUiThread(() -> show(appId, topicId, data, first));
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ThreadUtils.runOnUiThread(() -> refreshLayout.finishLoadMore());
                    }
                });
    }

    private void show(int appId, String topicId, GetCommentListData data, boolean first) {
        if (!topicId.equals(commentId)) {
            return;
        }
        List<LegoItem> rows = new ArrayList<>();
        List<kotlin.Pair<String, String>> users = new ArrayList<>();
        if (data != null && data.getCommentList() != null) {
            for (CommentItem comment : data.getCommentList()) {
                CommentEntity entity = CommentConverter.toCommentEntity(appId, topicId, comment);
                if (entity != null) {
                    rows.add(new CommentMainItem(context, entity));
                    users.add(new kotlin.Pair<>(entity.commentUuid, ""));
                }
            }
        }
        // The rows show their commenters from the user profiles, asked for here.
        UserProfileManager.queryUsers(users, false, null);
        nextStartTime = data == null || data.getNextStartTime() == null ? "" : data.getNextStartTime();
        if (first) {
            adapter.refreshItems(rows);
        } else {
            adapter.addItems(rows);
        }
        boolean more = !nextStartTime.isEmpty();
        adapter.removeAllFooterItems();
        if (!more && showFooter) {
            adapter.addFooterItem(new CommentFooterItem(context));
        }
        // addItems and the footer change don't rebind the list by themselves.
        adapter.notifyDataSetChanged();
        refreshLayout.setEnableLoadMore(more);
        refreshLayout.finishLoadMore();
    }
}
