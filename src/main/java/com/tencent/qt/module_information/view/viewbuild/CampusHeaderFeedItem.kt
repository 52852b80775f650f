/*
 * Binds a campus header feed card from the bean's feedBody into five view regions: the background
 * image, the school title row, the member counts, the pioneer row and a chat message preview.
 * onBindViewHolder fills the regions in that order, remembers the holder, then registers this item
 * once as a conversation-change listener on IChatDataService. onDetachAdapter reverses that
 * registration and forgets the holder. On each change callback the item rereads the session's last
 * text and at-me flag, builds the preview the same way binding does, and posts a
 * MessagePreviewUpdater to the holder's item view.
 */
package com.tencent.qt.module_information.view.viewbuild

import com.tencent.lego.adapter.core.LegoViewHolder

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.log.Logger
import com.tencent.info.adapter.item.BaseInfoItem
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.mlol.chat.api.IChatDataService
import com.tencent.qt.module_information.R
import com.tencent.qt.module_information.data.entity.CampusHeaderBody536
import com.tencent.qt.module_information.data.entity.CampusHeaderInfoEntity536
import com.tencent.richtext.HtmlTextConverter
import com.tencent.wegamex.service.ServiceLocator

/**
 * 校园号头卡 ViewBuilder（支持聊天会话实时监听）
 *
 * 背景区 → 标题图标区 → 成员统计区 → 高校先锋区 → 聊天消息预览区
 */
class CampusHeaderFeedItem(
    context: Context,
    bean: CampusHeaderInfoEntity536?,
) : BaseInfoItem<CampusHeaderInfoEntity536>(context, bean),
    IChatDataService.OnConversationChangedListener {

    /** 当前绑定的 ViewHolder，用于聊天消息实时刷新 */
    private var boundViewHolder: LegoViewHolder? = null
    /** 是否已注册会话变化监听，防止重复注册 */
    private var listening = false

    /** DINPro字体（从assets加载） */
    private val dinTypeface: Typeface? = try {
        // The font is loaded once per item instance from the application assets. On any exception
        // the failure is logged and the value stays null, and bindMembers then keeps the layout's
        // own typeface.
        Typeface.createFromAsset(
            Utils.getApp().applicationContext.assets,
            "fonts/DINPro-CondMedium.ttf"
        )
    } catch (e: Exception) {
        Logger.e(TAG, "加载DINPro字体失败: ${e.message}")
        null
    }

    companion object {
        private const val TAG = "CampusHeaderFeed536"
    }

    override fun getLayoutId(): Int = R.layout.item_feed_campus_header_536

    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        // This is set before super.onBindViewHolder so that the base class bind already sees the
        // transparent colour resource.
        bean?.backgroundRes = R.color.transparent
        super.onBindViewHolder(viewHolder, position)
        // The holder is stored before the body null check. onConversationChanged reads it later
        // and still returns early when feedBody is null.
        boundViewHolder = viewHolder
        // When there is no body, none of the regions is bound and no listener is registered.
        val body = bean?.feedBody ?: return
        bindBackground(viewHolder, body.bgImageUrl)
        bindSchool(viewHolder, body)
        bindMembers(viewHolder, body)
        bindPioneer(viewHolder, body)
        bindMessagePreview(viewHolder, body)
        // Registration comes after the views are filled. The listening flag makes later binds of
        // the same item a no-op.
        registerListener()
    }

    override fun onDetachAdapter() {
        super.onDetachAdapter()
        // Once the holder is cleared, any callback that still arrives stops at the first check in
        // onConversationChanged.
        unregisterListener()
        boundViewHolder = null
    }

    // ========== 1.背景区块 ==========

    private fun bindBackground(holder: LegoViewHolder, url: String?) {
        val imageView = holder.findView(R.id.campus_bg_image) as ImageView
        // A null or empty url shows the bundled default drawable directly. Otherwise the same
        // drawable is passed to the loader as its placeholder.
        if (!url.isNullOrEmpty()) {
            ImageLoader3.load(context, url, imageView, R.drawable.campus_header_536_bg)
        } else {
            imageView.setImageResource(R.drawable.campus_header_536_bg)
        }
    }

    // ========== 2.标题区块 ==========

    private fun bindSchool(holder: LegoViewHolder, body: CampusHeaderBody536) {
        val schoolIcon = holder.findView(R.id.campus_school_icon) as ImageView
        val title = holder.findView(R.id.campus_title) as TextView
        val levelIcon = holder.findView(R.id.campus_level_icon) as ImageView
        val certText = holder.findView(R.id.campus_cert_text) as TextView

        // With no icon url this view is not touched at all.
        if (!body.schoolIconUrl.isNullOrEmpty()) {
            ImageLoader3.load(context, body.schoolIconUrl, schoolIcon, R.drawable.default_l_light)
        }

        title.text = body.title

        // The level icon and the certification text each collapse to GONE when their value is null
        // or empty.
        if (!body.levelIconUrl.isNullOrEmpty()) {
            levelIcon.visibility = View.VISIBLE
            ImageLoader3.load(context, body.levelIconUrl, levelIcon)
        } else {
            levelIcon.visibility = View.GONE
        }

        if (!body.certText.isNullOrEmpty()) {
            certText.visibility = View.VISIBLE
            certText.text = body.certText
        } else {
            certText.visibility = View.GONE
        }
    }

    // ========== 3.成员统计区块 ==========

    private fun bindMembers(holder: LegoViewHolder, body: CampusHeaderBody536) {
        val memberCountView = holder.findView(R.id.campus_member_count) as TextView
        val memberUnitView = holder.findView(R.id.campus_member_unit) as TextView
        val onlineLayout = holder.findView(R.id.campus_online_layout) as View
        val onlineCount = holder.findView(R.id.campus_online_count) as TextView

        // memberCount is a string and is shown exactly as given. The unit label shares its
        // visibility, and the DIN typeface is applied only if it loaded.
        if (!body.memberCount.isNullOrEmpty()) {
            memberCountView.visibility = View.VISIBLE
            memberUnitView.visibility = View.VISIBLE
            memberCountView.text = body.memberCount
            dinTypeface?.let { memberCountView.typeface = it }
        } else {
            memberCountView.visibility = View.GONE
            memberUnitView.visibility = View.GONE
        }

        if (!body.onlineCount.isNullOrEmpty()) {
            onlineLayout.visibility = View.VISIBLE
            onlineCount.text = body.onlineCount
        } else {
            onlineLayout.visibility = View.GONE
        }
    }

    // ========== 4.高校先锋区块 ==========

    private fun bindPioneer(holder: LegoViewHolder, body: CampusHeaderBody536) {
        val pioneerLayout = holder.findView(R.id.campus_pioneer_layout) as View
        val pioneerLabel = holder.findView(R.id.campus_pioneer_label) as TextView
        val pioneerAvatar = holder.findView(R.id.campus_pioneer_avatar) as ImageView
        val pioneerName = holder.findView(R.id.campus_pioneer_name) as TextView

        // pioneerName alone decides the row. With no name the row becomes INVISIBLE rather than
        // GONE, so it keeps its space in the layout.
        if (!body.pioneerName.isNullOrEmpty()) {
            pioneerLayout.visibility = View.VISIBLE
            // The ?: operator replaces only null, so an empty pioneerLabel is shown as an empty
            // label.
            pioneerLabel.text = body.pioneerLabel ?: "高校先锋："
            if (!body.pioneerAvatar.isNullOrEmpty()) {
                ImageLoader3.load(context, body.pioneerAvatar, pioneerAvatar, R.drawable.default_l_light)
            }
            pioneerName.text = body.pioneerName

            // 点击头像或昵称跳转
            if (!body.pioneerIntent.isNullOrEmpty()) {
                // One listener is shared by the avatar and the name, so both open the same
                // pioneerIntent route.
                val clickListener = View.OnClickListener {
                    ActivityRouteManager.getInstance().jump(context, body.pioneerIntent)
                }
                pioneerAvatar.setOnClickListener(clickListener)
                pioneerName.setOnClickListener(clickListener)
            }
        } else {
            pioneerLayout.visibility = View.INVISIBLE
        }
    }

    // ========== 5.聊天消息预览区块 ==========

    private fun bindMessagePreview(holder: LegoViewHolder, body: CampusHeaderBody536) {
        val msgPreviewLayout = holder.findView(R.id.campus_msg_preview_layout) as View
        val msgPreviewIcon = holder.findView(R.id.campus_msg_preview_icon) as ImageView
        val msgPreviewText = holder.findView(R.id.campus_msg_preview_text) as TextView

        // 预览图标：后台未配置图标则隐藏图标
        if (!body.defaultPreviewIcon.isNullOrEmpty()) {
            msgPreviewIcon.visibility = View.VISIBLE
            ImageLoader3.load(context, body.defaultPreviewIcon, msgPreviewIcon, R.drawable.default_l_light)
        } else {
            msgPreviewIcon.visibility = View.GONE
        }

        // 查询聊天会话实时数据
        val sessionId = body.sessionId
        // These defaults remain when the session id is empty, when the service is null or when a
        // call throws. The preview then falls back to the default text without the at-me tag.
        var conversationText: String? = null
        var isContainMyName = false
        if (!sessionId.isNullOrEmpty()) {
            try {
                val chatService =
                    ServiceLocator.getService(IChatDataService::class.java)
                if (chatService != null) {
                    conversationText = chatService.getConversationLastText(sessionId)
                    isContainMyName = chatService.isConversationAtMe(sessionId)
                }
            } catch (e: Exception) {
                Logger.printException(e)
            }
        }

        // 显示逻辑：使用聊天服务返回的最新消息，为空则使用后台默认文案。
        val displayText = if (conversationText.isNullOrEmpty()) {
            body.defaultPreviewText
        } else {
            conversationText
        }

        // buildPreviewText returns null only when both texts are empty, and in that case the whole
        // preview area is hidden.
        val previewText = buildPreviewText(displayText, isContainMyName)
        if (previewText != null) {
            msgPreviewLayout.visibility = View.VISIBLE
            msgPreviewText.text = previewText
        } else {
            msgPreviewLayout.visibility = View.GONE
        }

        // 预览区点击跳转大厅（未配置跳转则不响应）
        if (!body.hallIntent.isNullOrEmpty()) {
            // The click handler routes to hallIntent through ActivityRouteManager.
            msgPreviewLayout.setOnClickListener {
                ActivityRouteManager.getInstance().jump(context, body.hallIntent)
            }
        }
    }

    // ========== 生命周期监听 ==========

    private fun registerListener() {
        // This guard keeps repeated onBindViewHolder calls from adding the same listener more than
        // once.
        if (listening) return
        try {
            val chatService = ServiceLocator.getService(IChatDataService::class.java)
            chatService?.addConversationChangedListener(this)
            val sessionId = bean?.feedBody?.sessionId
            if (!sessionId.isNullOrEmpty()) {
                // The same session id, read again from the bean, is later passed to
                // removeForceDispatchSession in unregisterListener.
                chatService?.addForceDispatchSession(sessionId)
            }
            // The flag is set even when the service is null. If either call throws, it stays false
            // and the next bind tries again.
            listening = true
        } catch (e: Exception) {
            Logger.e(TAG, "注册会话监听失败: ${e.message}")
        }
    }

    private fun unregisterListener() {
        // Without a prior successful registration there is nothing to remove.
        if (!listening) return
        try {
            val chatService = ServiceLocator.getService(IChatDataService::class.java)
            chatService?.removeConversationChangedListener(this)
            val sessionId = bean?.feedBody?.sessionId
            if (!sessionId.isNullOrEmpty()) {
                chatService?.removeForceDispatchSession(sessionId)
            }
            // Resetting the flag lets a later bind register the item again.
            listening = false
        } catch (e: Exception) {
            Logger.e(TAG, "取消会话监听失败: ${e.message}")
        }
    }

    /** 会话数据变化回调，实时刷新消息预览 */
    override fun onConversationChanged() {
        // A null holder means the item is detached or was never bound.
        val holder = boundViewHolder ?: return
        val body = bean?.feedBody ?: return
        val sessionId = body.sessionId
        if (sessionId.isNullOrEmpty()) return

        try {
            val chatService =
                ServiceLocator.getService(IChatDataService::class.java)
            val conversationText = chatService?.getConversationLastText(sessionId)
            // A missing service yields a null text and a false flag. The display text then falls
            // back to the default preview.
            val isContainMyName = chatService?.isConversationAtMe(sessionId) ?: false

            // 显示逻辑：使用聊天服务返回的最新消息，为空则使用后台默认文案。
            val displayText = if (conversationText.isNullOrEmpty()) {
                body.defaultPreviewText
            } else {
                conversationText
            }

            // 构建预览文本（含 @我标签）
            val previewText = buildPreviewText(displayText, isContainMyName)

            // 在主线程刷新 UI，预览文本为空时不刷新
            if (previewText != null) {
                // The update is posted to the item view's message queue. Here a null preview is
                // simply not posted, so the old text stays, unlike in binding, which hides the
                // layout.
                holder.itemView.post(MessagePreviewUpdater(previewText, holder))
            }
        } catch (e: Exception) {
            Logger.e(TAG, "刷新消息预览失败: ${e.message}")
        }
    }

    /** 构建消息预览文本（含 @我标签） */
    private fun buildPreviewText(text: String?, isContainMyName: Boolean): CharSequence? {
        // Both a null and an empty string yield null, which callers treat as "nothing to show".
        if (text.isNullOrEmpty()) return null
        // For example, "hello" with isContainMyName true becomes a red "[有人@我]" span followed by a
        // space and "hello", which HtmlTextConverter then turns into styled text.
        val displayText = if (isContainMyName) {
            "<span style=\"color:red;\">[有人@我]</span> $text"
        } else text
        return HtmlTextConverter(displayText).convert()
    }
}
