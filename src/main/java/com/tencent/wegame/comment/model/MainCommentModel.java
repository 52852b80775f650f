/*
 * Loads a topic's comments page by page from the comment service and keeps them in `pages`, keyed
 * by page index, along with the paging cursor and a running total. `refresh` resets the cursor to
 * 0, and `loadNextPage` reuses it. Both call `callQueryMethod`, whose `commentCallback` sends each
 * result to `updatePageData`. That method stores the page, advances the cursor, notifies listeners
 * and loads user info on the shared executor. Local adds and removes edit the stored pages in
 * place and adjust `totalCount`. Reads and writes of `pages` are mostly done under `synchronized
 * (pages)`.
 */
package com.tencent.wegame.comment.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.common.log.Logger2;
import com.tencent.mlol.comment.ReplyCommentEntity;
import com.tencent.mlol.comment.entity.CommentEntity;
import com.tencent.mlol.comment.impl.R;
import com.tencent.mlol.comment.CommentQueryParam;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.wegame.comment.CommentType;
import com.tencent.wegame.comment.proto.CommentQueryCallback;
import com.tencent.wegame.comment.utils.CommentUtils;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.util.List;

/**
 * 评论模块
 *
 */
public class MainCommentModel extends BaseCommentModel {

    static final String TAG = "MainCommentModel";

    private static final long serialVersionUID = 4049506529232299387L;

    /* 第一页的评论数量 */
    private int firstPageCount = 10;
    /**
     * The same callback serves every query. A failed first page (cursor still 0) clears `pages` so
     * no earlier list stays visible. A failed later page keeps what is loaded and shows the error
     * as a toast. Both cases then notify failure.
     */
    private transient CommentQueryCallback commentCallback = new CommentQueryCallback() {

        @Override
        public void onSucc(CommentPageEntity pageEntity) {
            updatePageData(pageEntity);
        }

        @Override
        public void onFail(String errMsg) {
            Logger2.e(MainCommentModel.TAG, "query " + commentType + " comment fail: " + errMsg);
            if (nextPageIndex == 0) {
                pages.clear();
            } else {
                ToastUtil.show(errMsg);
            }
            notifyFailure(errMsg);
        }
    };

    public MainCommentModel(int appId, CommentType type, String topicId, String topicUuid) {
        super(appId, type, topicId, topicUuid);
    }

    @Override
    public boolean updatePageData(final CommentPageEntity pageEntity) {
        synchronized (pages) {
            if (pageEntity.getPageIndex() == 0) {
                pages.clear();
            }
            pages.put(pageEntity.getPageIndex(), pageEntity);
        }
        hasNextPage = pageEntity.isHasNextPage();
        nextPageIndex = pageEntity.getPageIndex() + 1;
        nextPageFlag = pageEntity.getNextPageFlag();
        // The total is taken from the first page, or from a later page only when that page reports
        // a positive count. A later page reporting 0 therefore keeps the earlier total.
        if (pageEntity.getPageIndex() == 0 || pageEntity.getTotalCount() > 0) {
            totalCount = pageEntity.getTotalCount();
        }
        notifyDataChange();
        // Listeners are notified before user info is fetched, and the fetch runs off the calling
        // thread on the shared executor.
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                loadUserInfo(pageEntity);
            }
        });
        return true;
    }

    @Override
    public List<CommentEntity> getAllCommentEntity() {
        synchronized (pages) {
            return CommentUtils.getCommentList(pages);
        }
    }

    @Override
    public RemoveCommentResult removeCommentFromPageData(CommentEntity commentEntity) {
        // Pages are searched in stored order, and the search stops at the first page whose result
        // is not NONE. If no page is stored, the result stays null.
        RemoveCommentResult removeCommentResult = null;
        synchronized (pages) {
            for (int i = 0; i < pages.size(); i++) {
                CommentPageEntity pageEntity = pages.valueAt(i);
                removeCommentResult = pageEntity.removeComment(commentEntity);
                if (removeCommentResult != RemoveCommentResult.NONE) {
                    break;
                }
            }
        }
        // `totalCount` drops by one on each call. When a top-level comment is removed, its replies
        // are subtracted as well. For example, a comment with `allReplyCount` 3 lowers the total
        // by 4.
        totalCount--;
        if (removeCommentResult == RemoveCommentResult.COMMENT) {
            totalCount = totalCount - commentEntity.allReplyCount;
        }
        return removeCommentResult;
    }

    @Override
    public boolean addLocalCommentToPageData(CommentEntity commentEntity) {
        // Null comments, comments without a topic and comments for another topic are rejected and
        // leave the pages unchanged.
        if (commentEntity == null || commentEntity.topicId == null || !TextUtils.equals(commentEntity.topicId, topicId)) {
            return false;
        }
        positionCommentEntity = null;
        // A reply is offered to each page in turn until one accepts it through
        // `addShowOutComment`. The total grows only for COMMENT_NEWEST. A top-level comment always
        // goes to the front of the first stored page, so at least one page must already be stored.
        if (commentEntity instanceof ReplyCommentEntity) {
            synchronized (pages) {
                for (int i = 0; i < pages.size(); i++) {
                    CommentPageEntity pageEntity = pages.valueAt(i);
                    if (pageEntity.addShowOutComment((ReplyCommentEntity) commentEntity)) {
                        loadUserInfo(pageEntity);
                        if (commentType == CommentType.COMMENT_NEWEST) {
                            ++totalCount;
                        }
                        return true;
                    }
                }
            }
            return false;
        } else {
            pages.valueAt(0).addCommentFront(commentEntity);
            loadUserInfo(pages.valueAt(0));
            ++totalCount;
            return true;
        }
    }

    @Override
    public void refresh() {
        // Setting the cursor to 0 makes `createQueryParam` use `firstPageCount`. The returned page
        // 0 then clears the old pages in `updatePageData`.
        nextPageIndex = 0;
        callQueryMethod();
    }

    @Override
    public void loadNextPage() {
        callQueryMethod();
    }

    public void setFirstPageCount(int firstPageCount) {
        this.firstPageCount = firstPageCount;
    }

    private void callQueryMethod() {
        if (protoManager.getCommentService() == null) {
            return;
        }

        // When NetworkUtils.isConnected() is false, a toast is shown and no query is sent.
        if (!NetworkUtils.isConnected()) {
            ToastUtil.show(Utils.getApp().getString(R.string.comment_network_error_string));
            return;
        }

        CommentQueryParam param = createQueryParam();
        // Only COMMENT_NEWEST and AUTHOR_COMMENT_TIME send a query. Any other type sends nothing,
        // and no callback follows.
        switch (commentType) {
            case COMMENT_NEWEST:
                protoManager.getCommentService().queryNewestComments(param, commentCallback);
                break;
            case AUTHOR_COMMENT_TIME:
                protoManager.getCommentService().queryAuthorComments(param, commentCallback);
                break;
        }
    }


    private CommentQueryParam createQueryParam() {
        // Only the first page uses `firstPageCount`, and every later page asks for 10. For
        // example, after `setFirstPageCount(3)` a refresh requests page 0 with size 3, and the
        // next call requests page 1 with size 10.
        int pageSize = nextPageIndex == 0 ? firstPageCount : 10;
        return new CommentQueryParam(appId, topicId, topicUuid, nextPageIndex, pageSize);
    }

}
