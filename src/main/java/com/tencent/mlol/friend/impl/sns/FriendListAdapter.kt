/*
 * Turns a list of mutual friends and a list of followed members into one RecyclerView list, with
 * an optional String header row before the mutual friends. updateList must run first: it rebuilds
 * items and remembers the followed list. getHeaderCount and findPositionByLetter use that list to
 * turn an index within it into an adapter position. getItemViewType, onCreateViewHolder and
 * onBindViewHolder route each String entry to TipViewHolder and every other entry to
 * FriendViewHolder.
 */
package com.tencent.mlol.friend.impl.sns

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.friend.R

class FriendListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds String headers and FriendItem rows mixed together, so the view type is chosen from
     * each entry's runtime class.
     */
    val items: MutableList<Any> = mutableListOf()
    private var subscribedMembers: List<FriendItem> = emptyList()
    var inviteMode: Boolean = false

    /**
     * The header String is added only when there is at least one mutual friend, so an empty first
     * list yields no header row.
     */
    fun updateList(subscribeEachList: List<FriendItem>, subscribeList: List<FriendItem>) {
        items.clear()
        if (subscribeEachList.isNotEmpty()) {
            items.add("掌盟好友")
        }
        items.addAll(subscribeEachList)
        items.addAll(subscribeList)
        subscribedMembers = subscribeList
    }

    /**
     * Counts every row before the followed members: the header plus the mutual friends. For
     * example, 1 header, 3 mutual and 5 followed gives 9 - 5 = 4.
     */
    fun getHeaderCount() = items.size - subscribedMembers.size

    /**
     * Compares the first sort letter of each followed member's name with the letter, ignoring
     * case, and takes the first match. An empty letter returns -1 at once.
     */
    fun findPositionByLetter(letter: String): Int {
        if (TextUtils.isEmpty(letter)) {
            return -1
        }
        var pos = -1
        for ((i, item) in subscribedMembers.withIndex()) {
            if (SortLetterHelper.getSortLetter(item.name).toString().equals(letter, true)) {
                pos = i
                break
            }
        }
        // Shifts the index within the followed list past the leading rows. With 4 leading rows, a
        // match at index 2 gives adapter position 6.
        return getHeaderCount() + pos
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ITEM -> FriendViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_sns_friend_item_mini, parent, false)
            )
            VIEW_TYPE_TIP -> TipViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_sns_friend_title, parent, false)
            )
            else -> TipViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_sns_friend_title, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is FriendViewHolder -> {
                // A friend holder binds only when the entry really is a FriendItem; otherwise the
                // recycled row keeps its old content.
                if (item is FriendItem)
                    holder.bind(item, inviteMode)
            }
            is TipViewHolder -> {
                holder.bindClickListener()
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is String -> VIEW_TYPE_TIP
            else -> VIEW_TYPE_ITEM
        }
    }

    companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_TIP = 1
    }
}
