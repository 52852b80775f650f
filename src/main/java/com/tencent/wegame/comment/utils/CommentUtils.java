/*
 * SparseArray keeps its keys sorted, so walking valueAt by index yields pages by key order,
 * whatever order they were put in. A new list is built on each call.
 */
package com.tencent.wegame.comment.utils;

import android.util.SparseArray;

import com.tencent.mlol.comment.entity.CommentEntity;
import com.tencent.wegame.comment.model.CommentPageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of all loaded pages, in page order.
 */
public class CommentUtils {
    /**
     * CommentPageEntity is used raw here, so the comments added are unchecked at compile time.
     */
    @SuppressWarnings("unchecked")
    public static List<CommentEntity> getCommentList(SparseArray<CommentPageEntity> pages) {
        List<CommentEntity> list = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            list.addAll(pages.valueAt(i).getCommentList());
        }
        return list;
    }
}
