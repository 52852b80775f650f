/*
 * Builds the comment module's UI pieces for callers: a banner fragment placed into a container
 * view, a list presenter bound to the given view and data holders, list parameters read from a
 * fragment's page params, rich display text for a comment, and one rendered comment item view.
 * Comment text is normalized, HTML-unescaped, optionally stripped of face markup and given a
 * picture suffix, then turned into rich text whose link taps go through a private handler. The
 * class keeps no state of its own, so each call creates fresh objects.
 */
package com.tencent.mlol.comment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.Utils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppConfig
import com.tencent.container.page.PageParamsHelper
import com.tencent.richtext.HtmlTextConverter
import com.tencent.face.utils.FaceTextParser
import com.tencent.mlol.comment.banner.CommentBannerFragment
import com.tencent.mlol.comment.entity.CommentItem
import com.tencent.mlol.comment.king.CommentBean
import com.tencent.mlol.comment.king.KingFeedCommentItem
import com.tencent.mlol.comment.list.CommentListPresenter
import com.tencent.wegame.comment.utils.CommentTextUtils
import java.net.URLEncoder

class CommentUiServiceImpl : ICommentUiService {

    override fun addCommentBanner(
        fragmentManager: FragmentManager,
        viewId: Int,
        params: AddCommentContainerParam
    ): ICommentBannerFragment {
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Instantiating through the manager's fragmentFactory lets a custom factory take part; the
        // cast on return throws ClassCastException if the created fragment does not implement
        // ICommentBannerFragment.
        val bannerFragmentTmp: Fragment = fragmentManager.fragmentFactory.instantiate(
            CommentBannerFragment::class.java.classLoader!!,
            CommentBannerFragment::class.java.name
        )
        val args = Bundle()
        // The key and the Serializable value type must match what the banner fragment reads back
        // from its arguments.
        args.putSerializable("banner_params_key", params)
        bannerFragmentTmp.arguments = args
        // Replacing an existing fragment keeps a single banner in the container (also one whose add
        // is still pending); adding on top of one would stack a second banner.
        fragmentTransaction.replace(viewId, bannerFragmentTmp)
        // The commit is asynchronous, so the returned fragment may not be attached yet when this
        // method returns, and the transaction can be lost if state was already saved.
        fragmentTransaction.commitAllowingStateLoss()

        return bannerFragmentTmp as ICommentBannerFragment
    }

    override fun initCommentBiz(
        context: Context,
        viewHolder: CommentBizViewHolder,
        dataHolder: CommentBizDataHolder
    ): ICommentBiz {

        val commentPresenter = CommentListPresenter()
        // Binding happens before the return, so the caller receives a presenter already wired to
        // both holders.
        commentPresenter.bind(viewHolder, dataHolder)

        return commentPresenter
    }


    override fun generateCommentListParam(fragment: Fragment): CommentListParam {

        // Arguments are positional and must follow the constructor order. Missing params fall back
        // to defaults: isHiddenTitle absent gives 0, so the flag is true, while 1 gives false;
        // enableRefresh absent gives 1 and so true, and 0 gives false.
        return CommentListParam(
            PageParamsHelper.getParam(fragment, "targetId", ""),
            PageParamsHelper.getParam(fragment, "customTitle", "全部评论"),
            PageParamsHelper.getParam(fragment, "isHiddenTitle", 0) != 1,
            PageParamsHelper.getParam(fragment, "isHiddenAutherOnSet", false),
            PageParamsHelper.getParam(fragment, "enablePraiseOperate", true),
            PageParamsHelper.getParam(fragment, "operateType", 1),
            PageParamsHelper.getParam(fragment, "topicData", ""),
            PageParamsHelper.getParam(fragment, "reportData", ""),
            PageParamsHelper.getParam(fragment, "configKey", ""),
            PageParamsHelper.getParam(fragment, "enableRefresh", 1) == 1,
            PageParamsHelper.getParam(fragment, "headerKey", ""),
            PageParamsHelper.getParam(fragment, "protocolType", ""),
            PageParamsHelper.getParam(fragment, "showInputViewFlag", true),
            PageParamsHelper.getParam(fragment, "topic_user_id", ""),
            PageParamsHelper.getParam(fragment, "report_scene", ""),
            PageParamsHelper.getParam(fragment, "listKey", ""),
            PageParamsHelper.getParam(fragment, "hide_topic", "")
        )
    }


    override fun containsFace(comment: String): Boolean {
        TODO("Not yet implemented")
    }

    override fun generateCommentExplicit(
        comment: String?,
        hasPic: Boolean,
        filterFace: Boolean,
        needSuffix: Boolean
    ): CharSequence {

        // A null comment is treated as an empty string before normalizing and unescaping.
        var text: String = org.unbescape.html.HtmlEscape.unescapeHtml(CommentTextUtils.normalize(comment ?: ""))


        //判断是不是只有表情
        val headMatcher = FaceTextParser.find(comment)
        // isFaceOnly becomes true whenever find returns a non-null match for the raw comment.
        var isFaceOnly = false
        if (headMatcher != null) {
            isFaceOnly = true
        }
        //过滤表情
        if (filterFace) {
            // Example: with filterFace and needSuffix true and a face match, the result is the
            // filtered text plus "[图片]" and hasPic is ignored. With filterFace false and a face
            // match, no suffix is added even when hasPic is true.
            if (isFaceOnly && needSuffix) {
                //如果只有表情，加后缀
                text = FaceTextParser.filter(text).toString() + "[图片]"
            } else {
                text = FaceTextParser.filter(text).toString()
            }

        }
        //如果不是只有表情，而有图片，加图片后缀
        if (!isFaceOnly && hasPic && needSuffix) {
            text = "$text[图片]"
        }
        // The same handler object serves every converter built here.
        return HtmlTextConverter(text).setLinkListener(LinkClickHandler).build()
    }

    private object LinkClickHandler : HtmlTextConverter.RichLinkListener {
        override fun onLinkClick(url: String) {
            // An http or https link opens only when AppConfig.isTrustedHost accepts its host.
            // valpage links jump directly, and every other scheme is ignored.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                var jumpUri = Uri.parse(url)
                jumpUri?.let {
                    if (AppConfig.isTrustedHost(url)) {
                        // Percent-encoding keeps the link's own ? and & characters from being read
                        // as parameters of the valpage route.
                        var value = "valpage://web?url=" + URLEncoder.encode(url)
                        // The application context is used because the handler has no activity to
                        // jump from.
                        ActivityRouteManager.getInstance()
                            .jump(Utils.getApp().applicationContext, value)
                    }
                }
            } else if (url.startsWith("valpage://")) {
                ActivityRouteManager.getInstance()
                    .jump(Utils.getApp().applicationContext, url)
            }
        }

    }


    override fun generateCommentKingItem(
        container: ViewGroup,
        reusedItemView: View?,
        commentItem: CommentItem
    ): View {

        //适配king评论组件的数据实体
        var commentEntity = CommentConverter.toCommentEntity(
            1,
            commentItem.topic_id, commentItem
        )
        var kingBean = CommentBean(commentEntity)

        val kingItem = KingFeedCommentItem(container.context, kingBean)

        // reusedItemView may be null; the item's holder creation receives it and decides whether
        // to reuse it.
        val holder = kingItem.createViewHolder(container, reusedItemView)
        // Position 0 is passed because the item is bound on its own, outside any list adapter.
        kingItem.onBindViewHolder(holder, 0)

        return holder.itemView
    }


}
