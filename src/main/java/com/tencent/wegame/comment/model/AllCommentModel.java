/*
 * Wraps a single newest-order MainCommentModel and shows its comments under a title row, with an
 * optional position comment spliced in. Refresh, paging, removal and local adds are forwarded to
 * the inner model. The inner model reports back through dataChanged, which copies its paging flag
 * and total count and then notifies this model's own listener. The position comment is filled by
 * the base class's loadPositionComment and is cleared when a local comment is added.
 */
package com.tencent.wegame.comment.model;

import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.common.log.Logger2;
import com.tencent.mlol.comment.entity.CommentEntity;
import com.tencent.wegame.comment.CommentType;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论组合模型，组合定位评论与最新评论的数据
 */
public class AllCommentModel extends BaseCommentModel implements CommentModel.DataChangeNotify {
    public AllCommentModel(int appType, CommentType commentType, String commentTopic, String commentParent) {
        super(appType, commentType, commentTopic, commentParent);
        newestCommentModel = new MainCommentModel(appType, CommentType.COMMENT_NEWEST ,commentTopic, commentParent);
        // Registering as the inner model's listener is what routes its load results and user-info
        // updates back into dataChanged and userDataChanged.
        newestCommentModel.registerDataChangeNotify(this);
        // Field initializers have already run after super(), so this passes
        // COMMENT_MAIN_PAGE_COUNT (100), not zero.
        newestCommentModel.setFirstPageCount(firstPageCount);
    }

    private static final String TAG = "AllCommentModel";
    private boolean newestLoaded = false;
    private int firstPageCount = COMMENT_MAIN_PAGE_COUNT;
    private MainCommentModel newestCommentModel;

    @Override
    public void refresh() {
        // Clearing newestLoaded makes userDataChanged drop notifications until the inner model
        // reports its fresh data.
        newestLoaded = false;
        nextPageIndex = 0;
        newestCommentModel.refresh();
    }

    @Override
    public void loadNextPage() {
        newestCommentModel.loadNextPage();
    }

    /* 返回组合后的数据 */
    @Override
    public List<CommentEntity> getAllCommentEntity() {
        List list = new ArrayList<>();
        List<CommentEntity> commentEntities = new ArrayList<>();
        commentEntities = newestCommentModel.getAllCommentEntity();
        if (!ObjectUtils.isEmpty(commentEntities)) {
            //添加positionComment到组合数据中
            if (positionCommentEntity != null) {
                // The position comment goes in at index 4 when there are more than four entries,
                // otherwise at the end: with 10 entries it becomes the fifth, and with 3 it
                // becomes the fourth and last.
                if (commentEntities.size() > 4) {
                    commentEntities.add(4, positionCommentEntity);
                } else {
                    commentEntities.add(commentEntities.size(), positionCommentEntity);
                }
            }
            // The title row carries the inner model's total count. An empty inner list yields an
            // empty result with no title row.
            list.add(new CommentTitleEntity(appId, CommentType.COMMENT_NEWEST, newestCommentModel.getTotalCount()));
            list.addAll(commentEntities);
        }

        return list;
    }

    @Override
    public void dataChanged(CommentModel commentModel) {
        //最新评论已加载
        if (newestCommentModel == commentModel) {
            newestLoaded = true;
        }

        //通知来自最新评论时，同步分页状态和总数
        if (commentModel == newestCommentModel) {
            // Mirroring these values lets hasNextPage and getTotalCount on this model answer with
            // the inner model's state.
            hasNextPage = newestCommentModel.hasNextPage();
            totalCount = newestCommentModel.getTotalCount();
        }

        if (newestLoaded) {
            Logger2.info(TAG, "notifyDataChange all model is loaded");
            notifyDataChange();
        }
    }

    @Override
    public void userDataChanged(CommentModel commentModel) {
        if (newestLoaded) {
            notifyDataChange();
        }
    }

    @Override
    public void onFailure(String failMsg) {
        notifyFailure(failMsg);
    }

    /**
     * Pages live in the inner model, so this model never stores one.
     */
    @Override
    public boolean updatePageData(CommentPageEntity commentPageEntity) {
        //不处理分页数据，直接返回false
        return false;
    }

    @Override
    public RemoveCommentResult removeCommentFromPageData(CommentEntity removed) {
        RemoveCommentResult result;
        result = newestCommentModel.removeCommentFromPageData(removed);
        if (result != RemoveCommentResult.NONE) {
            // The total drops by the comment plus its allReplyCount replies and is clamped at
            // zero; for example, 10 minus a comment with 3 replies gives 6. Any non-NONE inner
            // result is reported as COMMENT.
            totalCount--;
            if (removed.allReplyCount > 0) {
                totalCount -= removed.allReplyCount;
            }
            if (totalCount < 0) {
                totalCount = 0;
            }
            return RemoveCommentResult.COMMENT;
        }
        return RemoveCommentResult.NONE;
    }

    @Override
    public boolean addLocalCommentToPageData(CommentEntity localComment) {
        // Once a local comment is added, the position comment is no longer spliced into
        // getAllCommentEntity.
        positionCommentEntity = null;//移除positionComment
        if (newestCommentModel.addLocalCommentToPageData(localComment)) {
            totalCount = newestCommentModel.getTotalCount();
            return true;
        }
        return false;
    }
}
