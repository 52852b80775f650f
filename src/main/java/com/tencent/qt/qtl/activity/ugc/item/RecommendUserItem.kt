/*
 * Shows one recommended user card with an avatar, a verified badge, a nickname, a description and
 * a follow button. Tapping the avatar opens the user's profile. The follow button is bound through
 * FollowHelper, whose callback sends report 60324 only when the follow state is toggled. The
 * avatar URL first passes through appendSizeToUrl, which adds a 120 size suffix for the hosts it
 * recognises.
 */
package com.tencent.qt.qtl.activity.ugc.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.mlol.sns.UserRoute
import com.tencent.common.log.Logger2
import com.tencent.community.R
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.qt.qtl.activity.ugc.data.InterestingUserBean
import com.tencent.qt.qtl.activity.ugc.helper.UgcReportHelper
import com.tencent.qt.qtl.follow.view.helper.FollowHelper
import com.tencent.qt.qtl.follow.data.entity.FollowState
import com.tencent.wgx.utils.click.SafeClickListener
import java.util.Properties

class RecommendUserItem(context: Context, b: InterestingUserBean) : BaseBeanItem<InterestingUserBean>(context, b) {
    override fun getLayoutId() = R.layout.recommend_user_single_item

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        val icon = holder.getView(R.id.icon) as ImageView

        val vTag = holder.getView(R.id.v_tag) as ImageView

        val title = holder.getView(R.id.title) as TextView

        val subTitle = holder.getView(R.id.subTitle) as TextView

        val btnFollow = holder.getView(R.id.btn_follow) as TextView

        ImageLoader3.load(context, appendSizeToUrl(bean.logo_url, 120), icon, R.drawable.sns_default)
        // Only the exact value 1 shows the badge; any other value, including 0, hides it.
        if(bean.is_vip == 1) {
            vTag.visibility = View.VISIBLE
        } else {
            vTag.visibility = View.GONE
        }

        icon.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                UserRoute.openUserProfile(context, bean.uuid)
            }

        })

        title.setText(bean.nick)

        subTitle.setText(bean.auth_desc)

        FollowHelper.bindFollowButton(btnFollow, bean.uuid, 2, object : FollowHelper.UpdateCallback {
            override fun updateFollowView(followState: FollowState?, isToggled: Boolean) {
                if(isToggled) {
                    // A recomm_info value that is not a String makes the cast below throw; the
                    // catch logs it and no report is sent for that toggle.
                    try {
                        val reportProperties = Properties()
                        if (bean != null) {
                            val recommInfo = bean.recomm_info
                            if (recommInfo != null) {
                                for ((key, value) in recommInfo) {
                                    reportProperties.setProperty(key, value as String)
                                }
                            }
                        }

                        // These three keys are written last, so they replace any same-named keys
                        // from recomm_info.
                        reportProperties.setProperty("uuid", bean.uuid)
                        reportProperties.setProperty("nick", bean.nick)
                        reportProperties.setProperty("isAttention", FollowState.isFollowed(followState).toString())

                        UgcReportHelper.report("60324", reportProperties)
                    } catch (ex : Exception) {
                        Logger2.e(ex)
                    }
                }
            }
        })
    }



    /**
     * Returns an empty string for a null url and leaves urls on other hosts untouched. For the
     * recognised hosts it appends "/size" only once: ".../abc" with 120 becomes ".../abc/120",
     * while ".../abc/120" is returned unchanged.
     */
    fun appendSizeToUrl(url: String?, sizeInt: Int): String {
        if(url == null) {
            return ""
        }

        val sizeStr = "/${sizeInt}"

        if (!url.contains("qtl_user") && !url.contains("https://p.qpic.cn/qtlinfo") && !url.contains("http://p.qpic.cn/qtlinfo")) {
            return url
        }

        return if (url.endsWith(sizeStr)) {
            url
        } else {
            "${url}${sizeStr}"
        }
    }
}
