/*
 * Reads the comment-list settings from the launching Intent's data URI, with page-parameter and
 * Intent-extra fallbacks, then puts a CommentFragment into the layout and sets up the comment
 * input banner. Its right-hand title button writes to the activity-scoped AuthorOnlyViewModel that
 * CommentFragment observes, which switches the fragment's listing. If the Intent or its data URI
 * is missing, onCreate returns before creating the view model or the fragment.
 */
package com.tencent.wegame.comment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.tencent.common.log.Logger2;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.mlol.comment.CommentParam;
import com.tencent.mlol.comment.CommentSvrAppId;
import com.tencent.mlol.comment.entity.CommentEntity;
import com.tencent.mlol.comment.impl.R;
import com.tencent.profile.user.entity.IUserProfileService;
import com.tencent.profile.user.entity.User;
import com.tencent.wegame.comment.view.CommentInputBannerView;
import com.tencent.wegamex.service.ServiceLocator;
import com.tencent.wgx.utils.click.SafeClickListener;

public class MultiCommentListActivity extends LolActivity {

    /**
     * Assigned in onCreate only after the data URI has been found; the title button's click
     * handler reads it.
     */
    AuthorOnlyViewModel viewModel;

    /**
     * Query-parameter names read from the data URI; parent_comment_key is read as an Intent extra
     * or page parameter, and COMMENT_PARAM_KEY as an Intent extra.
     */
    public static final String app_id_key = "app_id";
    public static final String topic_id_key = "topic_id";
    public static final String topic_uuid_key = "topic_uuid";
    public static final String parent_comment_key = "parent_comment";
    public static final String comment_id_key = "comment_id";
    public static final String comment_type_key = "comment_type";
    public static final String position_comment_type_key = "position_comment_type";
    public static final String position_comment_id_key = "position_comment_id";
    public static final String COMMENT_PARAM_KEY = "comment_param_key";

    private int appId;
    private String topicId;
    private String topicUuid;
    private CommentType commentType;
    private CommentParam commentParam;
    private CommentType positionCommentType;
    private String positionCommentId;
    private TextView authorOnlyButton;
    private CommentEntity parentComment = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        enableBackBarButton();
        authorOnlyButton = (TextView) addRightButton("只看作者", new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // The inverse of the current selection is written first and the selection is then
                // flipped, so the LiveData value and the selected state stay equal; an unselected
                // button writes true and becomes selected.
                viewModel.getAuthorOnly().setValue(!authorOnlyButton.isSelected());
                authorOnlyButton.setSelected(!authorOnlyButton.isSelected());
            }
        }).getTextView();

        // Puts 5 dp between the selector drawable and the button text.
        authorOnlyButton.setCompoundDrawablePadding(SizeUtils.dp2px(5.0F));
        authorOnlyButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.author_comment_selector), null, null, null);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Intent intent = getIntent();
        if (intent == null) return;
        Uri uri = intent.getData();
        if (uri == null) return;

        viewModel = new ViewModelProvider(this).get(AuthorOnlyViewModel.class);

        try {
            // A missing or non-numeric app_id makes parseInt throw, and the mobile LOL app id is
            // used instead.
            appId = Integer.parseInt(uri.getQueryParameter(app_id_key));
        } catch (Exception e) {
            appId = CommentSvrAppId.APP_ID_MOBILE_LOL.getValue();
        }
        topicId = uri.getQueryParameter(topic_id_key);
        if (StringUtils.isEmpty((CharSequence) topicId)) {
            // A topic id missing from the URI falls back to the "targetId" page parameter.
            topicId = getParam("targetId", "");
        }
        try {
            topicUuid = uri.getQueryParameter(topic_uuid_key);
            // A missing extra leaves commentParam null; a failure here is only logged.
            commentParam = (CommentParam) intent.getSerializableExtra(COMMENT_PARAM_KEY);
        } catch (Exception e) {
            Logger2.error(e);
        }


        commentType = CommentType.getCommentType(uri.getQueryParameter(comment_type_key));
        //优先从Intent里面取,取不到再用页面参数
        String parentCommentStr = intent.getStringExtra(parent_comment_key);
        if (parentCommentStr == null) {
            parentCommentStr = getParam(parent_comment_key, null);
        }
        if (parentCommentStr != null) {
            try {
                // JSON that fails to parse is logged and leaves parentComment null.
                parentComment = GsonUtils.fromJson(parentCommentStr, CommentEntity.class);
            } catch (Exception e) {
                Logger2.error(e);
            }

        }

        positionCommentType = CommentType.getCommentType(uri.getQueryParameter(position_comment_type_key));
        positionCommentId = uri.getQueryParameter(position_comment_id_key);

        // Child-comment lists hide the author-only button.
        if (commentType == CommentType.CHILD_COMMENT_TIME || commentType == CommentType.CHILD_COMMENT_HOT) {
            authorOnlyButton.setVisibility(View.GONE);
        }
        startCommentFragment(this, appId, topicId, topicUuid, commentType, parentComment, positionCommentType, positionCommentId, commentParam);
    }

    /**
     * Replaces the stub container with a new CommentFragment whose arguments come from
     * CommentFragment.newArguments. commentAllowingStateLoss lets the commit go ahead even after
     * state has been saved. commentParam goes only to the banner, not to the fragment.
     */
    private static void startCommentFragment(FragmentActivity activity, int appId, String topicId, String topicUuid, CommentType commentType, CommentEntity parentComment, CommentType positionCommentType, String positionCommentId, CommentParam commentParam) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = Fragment.instantiate(activity, CommentFragment.class.getName(), CommentFragment.newArguments(appId, topicId, topicUuid, commentType, parentComment, positionCommentType, positionCommentId));
        transaction.replace(R.id.comment_list_view_stub, fragment).commitAllowingStateLoss();

        CommentInputBannerView commentInputBannerView = activity.findViewById(R.id.comment_input_banner);
        // The banner is optional; when present, its praise, share and comment areas are all turned
        // off and it is bound to the topic.
        if (commentInputBannerView != null) {
            commentInputBannerView.setTopicId(appId, topicId, topicUuid, false);
            commentInputBannerView.setPraiseAreaState(false);
            commentInputBannerView.setShareAreaState(false);
            commentInputBannerView.setCommentAreaState(false);
            commentInputBannerView.setCommentParam(commentParam);

            if (parentComment != null) {
                IUserProfileService userProfileService = ServiceLocator.getService(IUserProfileService.class);
                // The author name is taken from the LiveData's current value without waiting, so
                // it stays null when no user data has been loaded yet.
                LiveData<User> userLiveData = userProfileService.getUserLiveData(parentComment.commentUuid);
                User user = userLiveData.getValue();
                String name = (user == null || user.communityInfo == null) ? null : user.communityInfo.name;
                commentInputBannerView.setMainCommentInfo(parentComment.commentId, name, parentComment.commentUuid, parentComment.getContent());
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
