/*
 * onCreate builds the post item as the list's header and then observes two view models.
 * PostInfoViewModel rebuilds the share button and PostUserInfoViewModel sets the title. The
 * EventCenter registration in onCreate pairs with the unregister in onDestroy. The post's video is
 * paused in onPause and stopped in onDestroy.
 */
package com.tencent.qt.qtl.activity.ugc

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.community.R
import com.tencent.container.page.activity.LolActivity
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.lego.adapter.core.BaseAdapter
import com.tencent.qt.qtl.activity.ugc.item.PostDetailItem
import com.tencent.qt.qtl.activity.ugc.viewmodel.PostInfoViewModel
import com.tencent.qt.qtl.activity.ugc.viewmodel.PostUserInfoViewModel

/**
 * A post's detail page (valpage://community_post?postId=...&from=...): the post heads its list. Once the
 * post has arrived the title bar shows its author and a share button that opens the post's share panel;
 * a change of the post's visibility reaches the post item.
 */
class UgcFriendPostDetailActivity : LolActivity() {
    private lateinit var detailItem: PostDetailItem
    private val adapter = BaseAdapter(this)

    override fun getLayoutId() = R.layout.activity_ugc_friend_post_detail

    override fun initTitle() {
        super.initTitle()
        enableBackBarButton()
    }

    override fun onCreate() {
        detailItem = PostDetailItem(this, getParam("postId", ""))
        detailItem.setReferrer(getParam("from", ""))
        detailItem.setListener(object : PostDetailItem.ItemReadyListener {
            // A retry reloads the same item in place.
            override fun onRetry() = detailItem.loadData()
        })
        adapter.addHeaderItem(detailItem)
        val list = findViewById<RecyclerView>(R.id.post_detail_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter

        getViewModel(PostInfoViewModel::class.java).postBean.observe(this) { post ->
            titleView?.clearRightButtons()
            if (post != null) {
                titleView?.addRightButton(R.drawable.community6_topic_share) {
                    TopicShareHelper.showShareDialog(this, post, null, null, null, false, null)
                }
            }
        }
        getViewModel(PostUserInfoViewModel::class.java).userInfo.observe(this) { user ->
            title = user?.communityInfo?.name
        }
        // Registration happens after the item has been added, because the subscribed handler
        // forwards events to the adapter's items.
        EventCenter.getInstance().register(this)
    }

    @TopicSubscribe(topic = "topic_visibility_changed_event")
    fun onVisibilityChanged(args: Any?) {
        // The event is forwarded to the adapter's items through the item bridge under the same
        // topic name.
        adapter.itemBridge.notifyBridge(this, "topic_visibility_changed_event", args)
    }

    override fun onPause() {
        super.onPause()
        detailItem.pauseVideo()
    }

    override fun onDestroy() {
        // This undoes the registration made in onCreate before the page's video is stopped.
        EventCenter.getInstance().unregister(this)
        detailItem.stopVideo()
        super.onDestroy()
    }
}
