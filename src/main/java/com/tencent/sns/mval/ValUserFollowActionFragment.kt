package com.tencent.sns.mval

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.page.fragment.FragmentEx
import com.tencent.mlol.chat.api.ChatSchemes
import com.tencent.qtl.sns.R
import com.tencent.sns.mval.protocol.ValMineWrapperBean

/**
 * The actions on another user's mine page (arguments "uuid", "scene", "user_from"): a message to
 * the user, a spray paint greeting and the user's comments; the page (OnActionListener) does the
 * last two.
 */
class ValUserFollowActionFragment : FragmentEx() {

    interface OnActionListener {
        fun onPaintClick()
        fun onCommentTabClick()
    }

    companion object {
        @JvmStatic
        fun createArguments(uuid: String?, scene: String?, userFrom: String?): Bundle = Bundle().apply {
            putString("uuid", uuid)
            putString("scene", scene)
            putString("user_from", userFrom)
        }
    }

    private var callback: OnActionListener? = null
    private var uuid: String? = null

    fun setCallback(callback: OnActionListener?) {
        this.callback = callback
    }

    /** The page's card data arrived: the comment action shows when the page has a comment tab. */
    fun bindData(uuid: String?, mineData: ValMineWrapperBean) {
        this.uuid = uuid
        val hasComment = mineData.tab?.tabs?.any { it?.key == "comment" } == true
        view?.findViewById<View>(R.id.sns8_action_comment)?.visibility = if (hasComment) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sns8_user_follow_action, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        uuid = getParam("uuid", "")
        view.findViewById<View>(R.id.sns8_action_chat).setOnClickListener {
            ActivityRouteManager.getInstance().jump(it.context, ChatSchemes.Chat1v1Schemes.buildUuidChatUrl(uuid))
        }
        view.findViewById<View>(R.id.sns8_action_paint).setOnClickListener { callback?.onPaintClick() }
        view.findViewById<View>(R.id.sns8_action_comment).setOnClickListener { callback?.onCommentTabClick() }
    }
}
