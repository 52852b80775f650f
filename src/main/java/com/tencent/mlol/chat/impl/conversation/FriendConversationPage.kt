/*
 * Shows the message list page: a row of head entries built from the view model's head items, then
 * a RecyclerView of conversations from its visible items. Both follow the view model's live data
 * for the view's lifetime. Opening the page asks the view model for head entries (main page only)
 * and for the conversations of the option_states, game_id and sub-page parameters. Each row binds
 * one Conversation and routes a tap to the chat launcher and a long press to the action dialog.
 */
package com.tencent.mlol.chat.impl.conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.api.RouteInfo
import com.tencent.chat.R
import com.tencent.chat.protocol.ConversationContext
import com.tencent.container.page.fragment.FragmentEx
import com.tencent.entity.Conversation
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.mlol.chat.impl.chat.ChatPageLauncher
import com.tencent.mlol.chat.impl.conversation.items.ConversationActionDialog
import com.tencent.qt.qtl.activity.redpoint.RedPointViewHelper
import com.tencent.richtext.HtmlTextConverter
import com.tencent.wgx.utils.DarkModeUtils

/**
 * The conversation list: the message config's head entries (main page only), then the sessions of
 * option_states (default "0", the main list) and game_id; a sub page (is_sub_page=1) lists its
 * sessions only. A row shows the session's icon, name, last text and unread count; a tap opens the chat, a long
 * press the conversation's actions.
 */
@RouteInfo("valpage://message_list")
class FriendConversationPage : FragmentEx() {
    /**
     * The adapter belongs to the fragment, so a recreated view reattaches the same adapter and its
     * last items.
     */
    private val adapter = ConversationAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.friend_conversation_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.conversation_list)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        val model = getViewModel(FriendConversationViewModel::class.java)
        val empty = view.findViewById<View>(R.id.conversation_empty)
        model.stateLiveData.observe(viewLifecycleOwner) { state ->
            adapter.items = model.visibleItems.filterIsInstance<Conversation>()
            adapter.notifyDataSetChanged()
            // The empty view shows only for STATE_EMPTY; any other state hides it, even with no
            // rows.
            empty.visibility = if (state == FriendConversationViewModel.STATE_EMPTY) View.VISIBLE else View.GONE
        }
        val head = view.findViewById<ConversationHeaderView>(R.id.conversation_head)
        model.headStateLiveData.observe(viewLifecycleOwner) { state ->
            if (state == 101) {
                // Clearing first keeps a repeated 101 from adding the entries twice.
                head.removeAllViews()
                model.headItems?.forEach { item ->
                    head.addView(LinearLayout(view.context).apply {
                        orientation = LinearLayout.VERTICAL
                        // Padding and the icon's 96 by 96 size are in pixels, not dp.
                        setPadding(24, 24, 24, 24)
                        addView(ImageView(context).also { ImageLoader3.load(context,
                            if (DarkModeUtils.isDarkMode()) item.iconUrlDark else item.iconUrl, it, item.resId) }, 96, 96)
                        addView(TextView(context).apply { text = item.text })
                        setOnClickListener { ActivityRouteManager.getInstance().jump(context, item.schemeUrl) }
                    })
                }
            }
        }
        // Only the exact value "1" makes a sub page; any other value, or none, is the main page.
        val subPage = getParam("is_sub_page", "") == "1"
        if (!subPage) {
            model.refreshHead()
        }
        // Without option_states, the list uses "0"; without game_id, an empty string.
        model.refreshConversations(getParam("option_states", "0"), getParam("game_id", ""), subPage)
    }

    private class ConversationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<Conversation> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.friend_conversation_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val conversation = items[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.conversation_name).text = conversation.session_name
            // The last text goes through HtmlTextConverter before it is shown.
            view.findViewById<TextView>(R.id.conversation_last_text).text = HtmlTextConverter(conversation.last_text).convert()
            // A null or unparsable conversation context gives a null URL, and the row shows
            // R.drawable.default_l_light instead.
            val headUrl = runCatching { GsonUtils.fromJson(conversation.conversationContext, ConversationContext::class.java)?.headUrl }.getOrNull()
            ImageLoader3.load(view.context, headUrl, view.findViewById(R.id.conversation_icon), R.drawable.default_l_light)
            RedPointViewHelper.showCount(view.findViewById(R.id.conversation_unread), conversation.unReadNum)
            view.setOnClickListener { ChatPageLauncher.openChat(it.context, conversation) }
            view.setOnLongClickListener {
                ConversationActionDialog.showActionDialog(it.context, conversation, false)
                // Returning true consumes the long press, so the tap listener does not also fire.
                true
            }
        }

        override fun getItemCount(): Int = items.size
    }
}
