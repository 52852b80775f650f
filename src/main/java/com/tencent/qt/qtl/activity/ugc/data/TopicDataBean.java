/*
 * Holds one topic post as public, mutable fields with no behavior beyond a readable toString. The
 * helpers here read only a few of them, such as topic_id for the play reports in PostVideoHelper.
 * The TopicVideoInfo type, held in parsed_videocontent, is what the video helpers take.
 */
package com.tencent.qt.qtl.activity.ugc.data;

import com.tencent.community.team.v2.InviteInfo;
import com.tencent.community.team.v3.TeamInviteInfo;
import com.tencent.predeterminemoudles.bean.GameReserveInfo;
import com.tencent.profile.user.entity.User;
import com.tencent.qt.qtl.activity.community.publish.AtUserInfo;
import com.tencent.qt.qtl.activity.community.publish.bean.LocationInfo;
import com.tencent.qt.qtl.activity.community.publish.vote.bean.VoteFeed;

import java.util.List;
import java.util.Map;

public class TopicDataBean {
    /**
     * PostVideoHelper copies this into report Properties, and Properties.setProperty throws on a
     * null value. A null id therefore makes those reports fail inside their try blocks, where the
     * error is logged and nothing is sent.
     */
    public String topic_id;
    public int topic_type;
    public int topicstate;
    public String topic_user_id;
    public String topic_device_id;
    public String topic_title;
    public String topic_content;
    public String raw_topic_content;
    public int timestamp;
    public int time_difference;
    public int share_num;
    public String share_url;
    public int favour_num;
    public int comment_num;
    public int read_num;
    public int is_hot;
    public int is_top;
    public int is_addimportant;
    public String intent;
    public VoteFeed vote_info;
    public String from_addr;
    public String visibility_mode;
    public TopicLabelInfo super_label;
    public List<TopicLabelInfo> topic_labels;
    public List<String> tagIdList;
    public List<TopicPicInfo> topic_pic_list;
    public TopicVideoInfo parsed_videocontent;
    public TopicOutLinkInfo outer_link;
    public TopicOutCommentInfo outside_comment;
    public TopicLabelInfo recomm_label;
    public AwardInfo award_info;

    public int focusState = 0;

    public int is_original;
    public int is_support_edit;

    public TopicBadgeInfo badge;
    //组队
    public TopicTeamInfo team_info;
    public TeamInviteInfo topic_invite_card;
    public InviteInfo invite_info;
    public LocationInfo poi;
    public User userInfo;
    public User commentUserInfo;
    public List<AtUserInfo> at_users;
    /**
     * Values are untyped Object, so each reader must cast the entries it uses.
     */
    public Map<String, Object> recomm_info;

    public String topic_user_name;
    public String topic_user_head_pic;

    public EntranceInfo hot_label_info;
    public int algorithm_id;
    public CommentRefInfo comment_ref_info;
    public EntranceInfo send_guide_info;
    public GameReserveInfo reserveInfo;

    /**
     * Builds a one-line debug string. String fields are wrapped in single quotes, numbers are
     * printed bare, and nested objects and lists use their own toString. Any null prints as null,
     * so a null title appears as topic_title='null'.
     */
    @Override
    public String toString() {
        // Field order here differs from declaration order: algorithm_id follows topic_title and
        // read_num follows is_addimportant. tagIdList, comment_ref_info and reserveInfo are not
        // printed at all, so they never show in logged output.
        return "TopicDataBean{" +
                "topic_id='" + topic_id + '\'' +
                ", topic_type=" + topic_type +
                ", topicstate=" + topicstate +
                ", topic_user_id='" + topic_user_id + '\'' +
                ", topic_device_id='" + topic_device_id + '\'' +
                ", topic_title='" + topic_title + '\'' +
                ", algorithm_id=" + algorithm_id +
                ", topic_content='" + topic_content + '\'' +
                ", raw_topic_content='" + raw_topic_content + '\'' +
                ", timestamp=" + timestamp +
                ", time_difference=" + time_difference +
                ", share_num=" + share_num +
                ", share_url='" + share_url + '\'' +
                ", favour_num=" + favour_num +
                ", comment_num=" + comment_num +
                ", is_hot=" + is_hot +
                ", is_top=" + is_top +
                ", is_addimportant=" + is_addimportant +
                ", read_num=" + read_num +
                ", intent='" + intent + '\'' +
                ", vote_info=" + vote_info +
                ", from_addr='" + from_addr + '\'' +
                ", visibility_mode='" + visibility_mode + '\'' +
                ", super_label=" + super_label +
                ", topic_labels=" + topic_labels +
                ", topic_pic_list=" + topic_pic_list +
                ", parsed_videocontent=" + parsed_videocontent +
                ", outer_link=" + outer_link +
                ", outside_comment=" + outside_comment +
                ", recomm_label=" + recomm_label +
                ", badge=" + badge +
                ", team_info=" + team_info +
                ", topic_invite_card=" + topic_invite_card +
                ", invite_info=" + invite_info +
                ", poi=" + poi +
                ", at_users=" + at_users +
                ", award_info=" + award_info +
                ", focusState=" + focusState +
                ", is_original=" + is_original +
                ", is_support_edit=" + is_support_edit +
                ", userInfo=" + userInfo +
                ", commentUserInfo=" + commentUserInfo +
                ", recomm_info=" + recomm_info +
                ", topic_user_name='" + topic_user_name + '\'' +
                ", topic_user_head_pic='" + topic_user_head_pic + '\'' +
                ", hot_label_info=" + hot_label_info +
                ", send_guide_info=" + send_guide_info +
                '}';
    }
}
