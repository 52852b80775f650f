/*
 * Declares the contract only. P is the page type given to updatePageData, and E is the entry type
 * returned by getAllCommentEntity and taken by the remove and add methods. The model holds at most
 * one notifier at a time, since unRegisterDataChangeNotify takes no argument.
 */
package com.tencent.wegame.comment.model;

import com.tencent.wegame.comment.CommentType;

import java.io.Serializable;
import java.util.List;

/**
 * Paged comments of one topic (or of one comment) that a comment page shows; changes are told to
 * the registered DataChangeNotify.
 */
public interface CommentModel<P, E> extends Serializable {

    enum RemoveCommentResult {
        NONE, COMMENT, REPLY_COMMENT, OUT_SHOW
    }

    interface DataChangeNotify {
        void dataChanged(CommentModel commentModel);

        void userDataChanged(CommentModel commentModel);

        void onFailure(String failMsg);
    }

    void setNetworkDisconnect(boolean isDisconnect);

    int getTotalCount();

    void registerDataChangeNotify(DataChangeNotify notify);

    void unRegisterDataChangeNotify();

    void loadPositionComment(String commentId, boolean isSaverMainCommentId);

    boolean hasNextPage();

    CommentType getCommentType();

    void refresh();

    void loadNextPage();

    List<E> getAllCommentEntity();

    boolean updatePageData(P page);

    /**
     * The result is one of the four RemoveCommentResult values, so a caller can tell apart the
     * kinds of entry the model reports, with NONE among them.
     */
    RemoveCommentResult removeCommentFromPageData(E removed);

    boolean addLocalCommentToPageData(E localComment);
}
