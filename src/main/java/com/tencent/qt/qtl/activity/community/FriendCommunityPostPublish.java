/*
 * Holds the fields of one community post being published: title, body, pictures, labels, vote id,
 * visibility, originality, topic source and optional attachments such as a link, location,
 * strategy, reference, at-mentioned users and a team invite. The constructor fixes most values,
 * but the attachment fields stay public and can be changed later. The video is attached afterwards
 * through its setter, which ignores null, and toString prints the fields for logging.
 */
package com.tencent.qt.qtl.activity.community;

import com.tencent.community.team.v3.TeamInviteInfo;
import com.tencent.qt.qtl.activity.CdnPicture;
import com.tencent.qt.qtl.activity.community.publish.AtUserInfo;
import com.tencent.qt.qtl.activity.community.publish.bean.LocationInfo;
import com.tencent.qt.qtl.activity.community.publish.bean.OuterLinkInfo;
import com.tencent.qt.qtl.activity.community.publish.bean.RefInfo;
import com.tencent.qt.qtl.activity.community.publish.bean.StrategyInfo;
import com.tencent.qt.qtl.activity.ugc.data.TopicVideoInfo;

import java.util.List;

/**
 * 社区帖子发布
 */
public class FriendCommunityPostPublish {
	public final String title;
	public final String body;
	public final List<CdnPicture> pics;
	public final List<Integer> labels;
	public final String voteId;
	/**
	 * Not a constructor argument, so it stays null until setVideoContent receives a non-null
	 * value.
	 */
	private TopicVideoInfo videoContent;
	public  OuterLinkInfo outerLinkInfo;
	public List<String>   urls;
	public  LocationInfo  locationInfo;
	public  StrategyInfo  strategyInfo;
	public  RefInfo       refInfo;
	public  String        picTextContent;//图文视频内容
	public  final List<AtUserInfo> atUsers;
	public TeamInviteInfo teamInviteInfo;//招募
	public final String visibilityMode;
	public final String topicSource; // 话题：来源
	public final int isOriginal;


	/**
	 * A null title or body becomes an empty string, so readers of those two fields never see null.
	 * All other arguments, including the lists, are stored by reference, so later changes the
	 * caller makes to a list show through here.
	 */
	public FriendCommunityPostPublish(CharSequence title, CharSequence body, List<CdnPicture> pics, List<Integer> labels
									  , OuterLinkInfo outerLinkInfo, List<String> urls, LocationInfo locationInfo
									  , StrategyInfo strategyInfo, RefInfo refInfo, String picTextContent
									  , List<AtUserInfo> atUsers, TeamInviteInfo teamInviteInfo, String topicSource
									  , String voteId, String visibility, int isOriginal) {
		this.title = title == null ? "" : title.toString();
		this.body = body == null ? "" : body.toString();
		this.pics = pics;
		this.labels = labels;
		this.outerLinkInfo = outerLinkInfo;
		this.urls = urls;
		this.locationInfo = locationInfo;
		this.strategyInfo = strategyInfo;
		this.refInfo = refInfo;
		this.picTextContent = picTextContent;
		this.atUsers = atUsers;
		this.teamInviteInfo = teamInviteInfo;
		this.topicSource = topicSource;
		this.voteId = voteId;
		this.visibilityMode = visibility;
		this.isOriginal = isOriginal;
	}

	public TopicVideoInfo getVideoContent() {
		return videoContent;
	}

	public void setVideoContent(final TopicVideoInfo videoContent) {
		// A null argument is ignored rather than clearing the field, so once a video is attached
		// this method can replace it but never remove it.
		if(videoContent == null) {
			return;
		}
		this.videoContent = videoContent;
	}

	@Override
	public String toString() {
		return "FriendCommunityPostPublish{" +
				"title='" + title + '\'' +
				", body='" + body + '\'' +
				", pics=" + pics +
				", labels=" + labels +
				", voteId='" + voteId + '\'' +
				", videoContent=" + videoContent +
				", outerLinkInfo=" + outerLinkInfo +
				", locationInfo=" + locationInfo +
				", strategyInfo=" + strategyInfo +
				", refInfo=" + refInfo +
				", picTextContent='" + picTextContent + '\'' +
				", atUsers=" + atUsers +
				", teamInviteInfo=" + teamInviteInfo +
				", topicSource='" + topicSource + '\'' +
				", visibilityMode='" + visibilityMode + '\'' +
				", isOriginal=" + isOriginal +
				'}';
	}
}
