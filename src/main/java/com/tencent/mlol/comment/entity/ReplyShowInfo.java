/*
 * Serializable data for displaying one comment reply. Both image lists start as empty lists rather
 * than null, and topic data travels with the reply.
 */
package com.tencent.mlol.comment.entity;

import com.tencent.wegame.comment.defaultimpl.protocol.PicEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReplyShowInfo implements Serializable {
    //评论回复id
    public String commentId;
    //回复者uuid
    public String fromUuid;
    //被回复者uuid
    public String toUuid;
    //评论的内容
    public String content;
    //评论的图片
    public List<String> imageList = new ArrayList<>();
    //评论的图片
    public List<PicEntity> picList = new ArrayList<>();
    //评论时间
    public long postTime;
    public TopicData topicData;
}
