/*
 * Renders a comment author's avatar, avatar frame, nickname, badges, medals, authority tag and
 * game tags into a comment item's views, and opens the user's profile when the avatar or name area
 * is tapped. There are two entry points. observeAuthor subscribes to the profile service's user
 * LiveData and re-renders on each non-null emission. renderComment renders once with a User the
 * caller supplies. Both first refresh showAuthorTag and showMedal from the LegoItem context data,
 * then call renderUserInfo, which resets every view before filling it so a reused view holder
 * shows no stale content.
 */
package com.tencent.mlol.comment.lego

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.CollectionUtils
import com.tencent.common.log.Logger
import com.tencent.container.app.AppConfig
import com.tencent.kit.dsl.setVisibleOrGone
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.comment.ReplyCommentEntity
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.impl.R
import com.tencent.mlol.comment.list.report.CommentListReporter
import com.tencent.mlol.sns.UserArgLoc
import com.tencent.mlol.sns.UserRoute
import com.tencent.mlol.user.widget.UserAvatarView
import com.tencent.mlol.user.widget.UserMedalView
import com.tencent.mlol.user.widget.UserNameTextView
import com.tencent.profile.user.level.CommunityLevelHelper
import com.tencent.profile.user.level.LevelUtils
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.profile.user.entity.User
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wgx.utils.ViewStyler
import java.util.Properties

/**
 * 评论Item用户名头像渲染帮助类
 * @param clickable 点击区域是否响应事件
 */
class CommentUserRenderHelper constructor(private val legoItem: LegoItem,
                                          private val clickable: Boolean = true,
                                          private var showAuthorTag: Boolean = true,
                                          private var showMedal: Boolean = true) {

    companion object

    /**
     * Every call registers another Observer on the LiveData, bound to lifecycleOwner, so rendering
     * repeats on each later user update until that lifecycle ends.
     */
    fun observeAuthor(viewHolder: LegoViewHolder, lifecycleOwner: LifecycleOwner,
                      entity: CommentEntity?) {
        if(entity== null){
            return
        }
        // Context data overrides the constructor defaults. A missing key keeps the current value,
        // and because the fields are var, an earlier override stays in effect for later calls.
        showAuthorTag = legoItem.getContextData("show_author_tag") as Boolean? ?: showAuthorTag
        showMedal = legoItem.getContextData("show_medal") as Boolean? ?: showMedal

        val service = ServiceLocator.getService(IUserProfileService::class.java)
        // The LiveData is keyed by commentUuid, the commenter's id, which renderUserInfo also
        // compares with authorUuid for the author tag.
        val authorLiveData=service.getUserLiveData(entity.commentUuid)
        authorLiveData.observe(lifecycleOwner, Observer {
            // Null emissions are ignored, so the views keep whatever the previous render left.
            if(it==null){
                return@Observer
            }
            // These flags are only used for the debug log below.
            val hasGame=!CollectionUtils.isEmpty(it.gameInfoList)
            val hasMedal=!CollectionUtils.isEmpty(it.medalInfoList)
            Logger.d("CommentUserRenderHelper","authorLiveData onChanged,name: ${it.communityInfo.name},has game?$hasGame has medal?$hasMedal")
            renderUserInfo(viewHolder, entity,it)
        })
    }

    fun renderComment( viewHolder: LegoViewHolder,
                       entity: CommentEntity?, user: User?) {
        if(entity== null){
            return
        }
        showAuthorTag = legoItem.getContextData("show_author_tag") as Boolean? ?: showAuthorTag
        showMedal = legoItem.getContextData("show_medal") as Boolean? ?: showMedal
        renderUserInfo(viewHolder, entity,user)
    }

    /**
     * 头像，昵称的渲染
     */
    private fun renderUserInfo(d: LegoViewHolder, entity: CommentEntity, user:User?) {
        val view = d.itemView
        val context = view.context
        val game_head: UserAvatarView = d.findView(R.id.comment_item_user_head)
        val game_head_box: ImageView = d.findView(R.id.comment_item_user_head_box)
        val nick_name: UserNameTextView = d.findView(R.id.comment_item_user_name)
        val name_area: View = d.findView(R.id.comment_item_name_area)
        val contentView: ViewGroup = d.findView(R.id.comment_item_basic_container)
        val game_info_container: LinearLayout = d.findView(R.id.game_info_container)
        val v_tag: TextView = d.findView(R.id.comment_item_v_tag)
        val v_divider: View = d.findView(R.id.comment_item_v_divider)
        val suffixImageView: ImageView = d.findView(R.id.comment_item_user_suffix_icon)
        val author_tag_iv: ImageView = d.findView(R.id.comment_item_author_tag)
        val gender_tag: ImageView = d.findView(R.id.comment_item_user_tag_or_gender_on_head)
        val comment_item_user_tag_or_gender: ImageView = d.findView(R.id.comment_item_user_tag_or_gender)
        val levelTag = d.findView<ImageView>(R.id.iv_level)

        val medalView: UserMedalView = d.findView(R.id.comment_item_medal_container)
        // Reset block: the default avatar, a cleared frame, a placeholder nickname, emptied
        // containers and hidden tags. This clears leftovers from a recycled holder and is exactly
        // what a null user leaves on screen.
        game_head.setImageResource(R.drawable.sns_default)
        game_head_box.setImageResource(0)
        nick_name.text = "掌盟用户"
        contentView.removeAllViews()
        gender_tag.visibility = View.GONE
        comment_item_user_tag_or_gender.visibility = View.GONE
        v_tag.visibility = View.GONE
        v_divider.visibility = View.GONE
        author_tag_iv.visibility = View.GONE
        game_info_container.removeAllViews()

        // With no user, the method stops before any data is loaded or any click listener is bound.
        if (user == null) {
            return
        }

        ImageLoader3.load(game_head.context, user.communityInfo.headUrl, game_head)
        nick_name.text = user.communityInfo.name
        Logger.i("CommentUserRenderHelper","评论的用户信息UserInfo:"+user.communityInfo)

        var small_icon = user.communityInfo.headUrl

        // An empty head URL falls back to the default drawable, which is also used as the
        // placeholder for the load below.
        if (TextUtils.isEmpty(small_icon)) {
            game_head.setImageResource(R.drawable.sns_default)
        } else {
            // 掌盟头像未带尺寸后缀时请求120尺寸
            if (small_icon.contains("qtl_user") && !small_icon.endsWith("/0") && !small_icon.endsWith("/120")) {
                small_icon += "/120"
            }

            ImageLoader3.load(context, small_icon, game_head,
                    R.drawable.sns_default)

        }

        // The frame view is shown only when a small frame URL exists.
        game_head_box.setVisibleOrGone(!user.communityInfo.head_box_small_url.isNullOrEmpty())
        ImageLoader3.load(context, user.communityInfo.head_box_small_url, game_head_box)

        val name = user.communityInfo.name
        nick_name.text = name

        contentView.removeAllViews()

        // The suffix icon comes from the comment entity rather than the user, and is hidden when
        // its URL is null or empty.
        if (entity.commentUserSuffixIcon.isNullOrEmpty()) {
            suffixImageView.visibility = View.GONE
        } else {
            suffixImageView.visibility = View.VISIBLE
            ImageLoader3.load(context, entity.commentUserSuffixIcon, suffixImageView)
        }

        //显示楼主标识
        if (showAuthorTag && TextUtils.equals(entity.authorUuid, entity.commentUuid)) {
            author_tag_iv.visibility = View.VISIBLE
        } else {
            author_tag_iv.visibility = View.GONE
        }

        Logger.d("CommentUserRenderHelper","render medal show medal:$showMedal,len:${user.medalInfoList?.size}")
        //显示个人主页勋章内容
        if (showMedal) {
            medalView.visibility = View.VISIBLE
            medalView.setUser(user)
        } else {
            medalView.visibility = View.GONE
        }

        // The app config chooses between the gender or auth icon on the avatar and the gender or V
        // badge plus level icon next to the name.
        if (AppConfig.isGenderOnHead()) {
            gender_tag.renderGender(user)
        } else {
            renderVStatus(comment_item_user_tag_or_gender, levelTag, user)
        }

        renderAuthority(user, v_divider, v_tag)
        game_info_container.removeAllViews()
        // One TextView is inflated per game entry. The game color is used for both the text and
        // the background. The label is the short name plus the tier when a tier exists, for
        // example "LOL" and "Gold" giving "LOL Gold".
        if (CollectionUtils.isNotEmpty(user.gameInfoList)) {
            for (info in user.gameInfoList) {
                val view = LayoutInflater.from(context).inflate(R.layout.comment_game_info, game_info_container, false)
                val tv = view as TextView
                ViewStyler.setTextColor(tv, info.gameColor)
                ViewStyler.setBackgroundColor(view, info.gameColor,
                        31)
                if (!TextUtils.isEmpty(info.tier)) {
                    tv.text = info.gameShortName + " " + info.tier
                } else {
                    tv.text = info.gameShortName
                }
                game_info_container.addView(view)
            }

        }
        // Both the avatar and the name area open the same profile.
        bindClick(game_head, user, entity)
        bindClick(name_area, user, entity)
    }

    /**
     * 性别标签渲染
     */
    private fun ImageView.renderGender(user: User) {
        // The icon is always made visible. The gender image is cleared when gender is hidden, and
        // a non-empty auth_icon is loaded afterwards, so it replaces the gender image.
        visibility = View.VISIBLE
        if (user.communityInfo.isShowGender) {
            setImageResource(if (user.communityInfo.isBoy) R.drawable.user_male else R.drawable
                    .user_female)
        } else {
            setImageResource(0)
        }
        if (!user.communityInfo?.auth_icon.isNullOrEmpty()) {
            ImageLoader3.load(context,user.communityInfo?.auth_icon,this)
        }
    }

    private fun renderVStatus(view: ImageView, levelTag: ImageView, user: User) {
        // The level icon is shown whatever the V status is.
        val authDesc = user.communityInfo.vAuthorityDesc
        LevelUtils.showLevelIcon(user.communityInfo, levelTag)
        // With no V description, a gender icon is set but shown only if the user shows their
        // gender. Otherwise a V icon is always shown: blue when authorVStyle is 1, the normal icon
        // for any other value.
        if (TextUtils.isEmpty(authDesc)) {
            view.visibility = if (user.communityInfo.isShowGender) View.VISIBLE else View.GONE
            view.setImageResource(if (user.communityInfo.isBoy) R.drawable.user_male else R.drawable.user_female)
        } else {
            view.visibility = View.VISIBLE
            if (user.communityInfo.authorVStyle == 1) {
                view.setImageResource(R.drawable.v_icon_blue)
            } else {
                view.setImageResource(R.drawable.v_normal)
            }
        }
    }


    private fun renderAuthority(user: User, v_divider: View,
                                v_tag: TextView) {

        // The divider is always left hidden here. v_tag stays hidden from the reset unless a V
        // description exists.
        v_divider.visibility = View.GONE
        val authDesc = user.communityInfo.vAuthorityDesc
        if (TextUtils.isEmpty(authDesc)) {
            return
        }

        v_tag.visibility = View.VISIBLE

        val authColor = user.communityInfo?.auth_color

        // auth_color is applied after setAuthorityInfo, so a non-empty auth_color is the last text
        // color this method sets on v_tag.
        CommunityLevelHelper.setAuthorityInfo(user.communityInfo, v_tag)
        if (TextUtils.isEmpty(authColor)) {
            return
        }
        ViewStyler.setTextColor(v_tag, authColor)
    }

    private fun bindClick(view: View, user: User, entity: CommentEntity) {

        // When clickable is false, no listener is set by this call.
        if (!clickable) {
            return
        }

        // The listener captures the user and entity from this render.
        view.setOnClickListener {
            handleUserClick(view, user.communityInfo.uuid, entity)
        }
    }

    private fun handleUserClick(view: View, userId: String?, entity: CommentEntity) {

        // A null or empty userId skips navigation, but the reporting step below still runs.
        if (!TextUtils.isEmpty(userId)) {
            view.context.run {
                UserRoute.openUserProfileWithLoc(this, userId, UserArgLoc.comment)
            }
        }

        // Scene and properties are read from the LegoItem context data. Missing properties are
        // replaced with a new empty Properties.
        val scene = legoItem.getContextData("scene") as String?
        var properties: Properties? = legoItem.getContextData("properties") as Properties?
        properties ?: kotlin.run { properties = Properties() }
        // 如果是回复的上报多一点参数

        if (entity is ReplyCommentEntity) {
            // Only reply comments are reported on an avatar or name click, with the entity and the
            // properties.
            CommentListReporter.report("62605", entity, properties)
        }
    }

}
