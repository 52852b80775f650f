/*
 * Shows the chat room's promotion banners in a vertical layout and opens a promotion's link when
 * it is tapped. A PromoteViewModel, fetched from the activity once in onCreate, loads the list.
 * Its promoteList feeds updatePromotes, which rebuilds every banner view. Its promoteItem triggers
 * openPromote directly. The promotes list mirrors the banners on screen: the close button and an
 * expired countdown remove entries through removePromote, which reports the remaining list to
 * callback. Keyboard, tab and rotation events only toggle the layout's visibility, and a "floatAd"
 * push makes the view model reload.
 */
package com.tencent.chat_room.slices

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.CollectionUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.activity.FragmentRouter
import com.tencent.chat_room.R
import com.tencent.chat_room.ChatRoomVideoController
import com.tencent.chat_room.activity.PromoteViewModel
import com.tencent.chat_room.event.LiveLinkPushEvent
import com.tencent.chat_room.promote.PromoteParser
import com.tencent.common.log.Logger2
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegame.common.mta.SafeProperties
import com.tencent.wgx.utils.click.SafeClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit

class PromoteDelegate : BaseChatRoomSlice() {


    /**
     * Kept in step with the child views of promoteLayout: it is refilled by updatePromotes and
     * trimmed by removePromote, and showPromoteLayout checks it to decide whether there is
     * anything to show.
     */
    private var promotes = mutableListOf<PromoteParser.PromoteItem>()
    private var viewModel: PromoteViewModel? = null
    private var promoteLayout: LinearLayout? = null
    private var promoteLayoutContainer: ViewGroup? = null
    private var fullScreenLayout: ViewGroup? = null
    private var disposables = CompositeDisposable()

    /**
     * Stays "" until chatRoomEvent delivers a response; it is only read as the room_id analytics
     * property in openPromote.
     */
    private var roomId: String = ""

    /**
     * Asked by openPromote whether the player is full screen, and told of the remaining promotions
     * after each removal.
     */
    var callback: ChatRoomVideoController? = null

    companion object {
        private const val TAG = "PromoteDelegate"
    }

    override fun onCreate() {
        super.onCreate()
        // With no activity, nothing is looked up or observed, so every later view access is a
        // null-safe no-op.
        chatActivity?.let { activity ->
            promoteLayout = activity.findViewById(R.id.promote_layout)
            fullScreenLayout = activity.findViewById(R.id.full_screen_layout)
            promoteLayoutContainer = activity.findViewById(R.id.promote_layout_container)

            promoteModel?.chatRoomEvent?.observe(activity , Observer {
                roomId = it?.rsp?.room_id ?: ""
            })

            // Hides the banners while the keyboard is up; showing them again still depends on the
            // checks in showPromoteLayout.
            activity.keyboardVisible.observe(activity , Observer {
                if (it == true) {
                    hidePromoteLayout()
                }
                else {
                    showPromoteLayout()
                }
            })
            bindViewModel()

        }
    }

    override fun onTabSelected(position: Int, tabSchemeUrl: String) {
        super.onTabSelected(position, tabSchemeUrl)
        // Substring match, so any tab scheme URL that contains "chat_room_message" counts as the
        // message tab.
        if ("chat_room_message".let { tabSchemeUrl.contains(it) }) {
            showPromoteLayout()
        } else {
            hidePromoteLayout()
        }
    }

    override fun onRotationChanged(portrait: Boolean) {
        super.onRotationChanged(portrait)
        if (portrait) {
            hidePromoteLayout()
        } else {
            showPromoteLayout()
        }
    }

    @Subscribe
    fun liveLinkPushReceive(event: LiveLinkPushEvent?) {
        // Pushes with a null or empty payload are dropped before the type is checked, even though
        // a "floatAd" reload does not read the payload.
        if (event?.payload == null || TextUtils.isEmpty(event.payload)) {
            return
        }
        when (event.type) {
            "floatAd" -> {
                viewModel?.loadPromote(roomInfo?.mainId , roomInfo?.subId)
            }
            else -> {
            }
        }
    }

    private fun bindViewModel() {
        chatActivity?.let { activity ->
            if (viewModel == null) {
                // The view model is scoped to the activity, and the null check means observers are
                // registered and the first load requested only once per delegate.
                viewModel = ViewModelProvider(activity).get(PromoteViewModel::class.java)
                viewModel?.promoteList?.observe(activity, Observer {
                    // The visibility set here is only based on orientation, so an empty list still
                    // leaves the now childless layout visible in portrait.
                    updatePromotes(it)
                    if (isLandscape(activity)) {
                        promoteLayout?.visibility = View.GONE
                    } else {
                        promoteLayout?.visibility = View.VISIBLE
                    }
                })
                viewModel?.promoteItem?.observe(activity , Observer {
                    openPromote(it)
                })

                viewModel?.loadPromote(roomInfo?.mainId ?: "", roomInfo?.subId ?: "")
            }
        }
    }

    fun setFloatAd(taskId : String?) {
        viewModel?.markShown(taskId)
    }


    /**
     * A null list leaves everything untouched, while an empty list clears all views and entries.
     * Each non-null item becomes a countdown banner when isCountingDown() is true, and a plain
     * banner otherwise. The list order is kept as the view order.
     */
    fun updatePromotes(list: List<PromoteParser.PromoteItem?>?) {
        list?.run {
            promoteLayout?.removeAllViews()
            if (CollectionUtils.isNotEmpty(promotes)) {
                promotes.clear()
            }
            promotes.addAll(this.filterNotNull())

            if (CollectionUtils.isNotEmpty(promotes)) {
                val size = promotes.size
                for (i in 0 until size) {
                    val promoteItem = promotes[i]
                    if (promoteItem.isCountingDown()) {
                        showLayout(promoteItem)
                    } else {
                        getPromoteLayout(promoteItem)
                    }
                }
            }
        }
    }

    /**
     * Visibility only; the banner views and promotes stay intact, so showing again restores them.
     */
    private fun hidePromoteLayout() {
        promoteLayout?.visibility = View.GONE
    }

    private fun showPromoteLayout() {
        chatActivity.let {
            if (it != null && promoteLayout != null) {
                // Needs at least one promotion and a non-landscape orientation, so a show request
                // in landscape leaves the layout as it is.
                if (CollectionUtils.isNotEmpty(promotes) && !isLandscape(it)) {
                    promoteLayout?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Removing the view detaches it from the window, which fires PromoteDetachListener and stops
     * that banner's countdown timer.
     */
    private fun removePromote(view:View , promoteItem : PromoteParser.PromoteItem) {
        if (view.parent != null) {
            promoteLayout?.removeView(view)
        }
        val iterator = promotes.iterator()

        while (iterator.hasNext()) {
            val element = iterator.next()
            val taskId = element.taskId
            // Every entry with the same non-null taskId is dropped. An item whose taskId is null
            // removes nothing, although its view is still removed above.
            if (promoteItem.taskId != null && promoteItem.taskId == taskId) {
                iterator.remove()
                viewModel?.markShown(promoteItem.image)
            }
        }

        callback?.onPromotesChanged(promotes)

        // Once the last promotion is closed or expires, the empty container is hidden.
        if (CollectionUtils.isEmpty(promotes) ) {
            hidePromoteLayout()
        }
    }

    private fun showLayout(promoteItem: PromoteParser.PromoteItem?) {
        val activity = chatActivity ?: return
        // A countdown that already formats to empty is never shown, so an expired item creates no
        // view and no timer.
        if (activity.isDestroyed || promoteItem == null || TextUtils.isEmpty(promoteItem.formatCountDown())) {
            return
        }

        val context = activity as Context
        val view = LayoutInflater.from(context).inflate(R.layout.chatroom_countdown_promote_item , promoteLayout , false)

        val promoteIv = view.findViewById<ImageView>(R.id.iv_promote_item)
        val closeIv = view.findViewById<ImageView>(R.id.iv_promote_close)
        val countDownTv = view.findViewById<TextView>(R.id.tv_count_down)

        ImageLoader3.load(context , "https:${promoteItem.image}" , promoteIv, R.drawable.default_l_light)

        promoteIv.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                openPromote(promoteItem)
            }
        })

        closeIv.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                removePromote(view , promoteItem)
            }
        })

        promoteLayout?.addView(view)

        // Refresh the countdown text every 200 ms and drop the item once it has run out
        val disposable = Observable.interval(200 , TimeUnit.MILLISECONDS)
            .observeOn (AndroidSchedulers.mainThread())
            .doOnNext{
                val countDownStr = promoteItem.formatCountDown()
                if (!TextUtils.isEmpty(countDownStr)) {
                    countDownTv.text = countDownStr
                } else {
                    // Runs on the main thread because of observeOn. The resulting detach disposes
                    // this subscription, so removePromote runs once per expiry.
                    removePromote(view , promoteItem)
                }
            }.subscribe()
        disposables.add(disposable)

        // Ties the timer's lifetime to the view's attachment: when the view leaves the window,
        // ticks stop and do not keep touching a discarded view.
        view.addOnAttachStateChangeListener(PromoteDetachListener(promoteItem , disposable))
    }

    /**
     * A nested class without an outer reference; it holds only the item, for logging, and the
     * disposable it stops.
     */
    class PromoteDetachListener(private val promoteItem: PromoteParser.PromoteItem , private val disposable: Disposable): View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
        }

        override fun onViewDetachedFromWindow(v: View) {
            Logger2.log(TAG , "detach:${promoteItem.title}")
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }

    }

    /**
     * Builds a static banner with no countdown and no timer, using the same tap and close
     * behaviour as showLayout.
     */
    private fun getPromoteLayout(promoteItem: PromoteParser.PromoteItem?) {
        val activity = chatActivity ?: return
        if (activity.isDestroyed || promoteItem == null) {
            return
        }
        val context = activity as Context
        val view = LayoutInflater.from(context).inflate(R.layout.promote_item_layout, promoteLayout, false)
        val promoteIv = view.findViewById<View>(R.id.iv_promote_item) as ImageView
        val closeIv = view.findViewById<View>(R.id.iv_promote_close) as ImageView
        ImageLoader3.load(context, "https:${promoteItem.image}", promoteIv)

        promoteIv.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                openPromote(promoteItem)
            }
        })
        closeIv.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                removePromote(view , promoteItem)
            }
        })


        promoteLayout?.addView(view)

    }


    fun openPromote(promoteItem: PromoteParser.PromoteItem?) {
        chatActivity?.let { chatRoomActivity ->
            if (promoteItem == null || TextUtils.isEmpty(promoteItem.jumpUri)) {
                return
            }
            val jumpUri = promoteItem.jumpUri
            // URIs containing "valpage" go to the activity router. Any other URI is built as a
            // fragment and shown inside this activity.
            if (jumpUri.contains("valpage")) {
                ActivityRouteManager.getInstance().jump(chatRoomActivity, promoteItem.jumpUri)
            } else {
                val ft = chatRoomActivity.supportFragmentManager.beginTransaction()
                val f = FragmentRouter.getInstance().create(chatRoomActivity, promoteItem.jumpUri)
                // The fragment replaces whatever is in the full-screen container when the player
                // is full screen, and otherwise in the promote container. Only the container that
                // is used is made visible.
                if (callback?.isFullScreen == true) {
                    ft.replace(R.id.full_screen_layout, f)
                    fullScreenLayout?.visibility = View.VISIBLE
                } else {
                    ft.replace(R.id.promote_layout_container, f)
                    promoteLayoutContainer?.visibility = View.VISIBLE
                }
                // Committing with state loss allowed lets the transaction go through even after
                // the activity has saved its state.
                ft.commitAllowingStateLoss()
                MtaHelper.traceEvent("23838", 3110)
            }

            //mta properties
            var safeProperties = SafeProperties()
            safeProperties.setProperty("task_name", promoteItem.title)
            safeProperties.setProperty("task_url", promoteItem.jumpUri)
            safeProperties.setProperty("ecode", "${promoteItem.ecode}")
            safeProperties.setProperty("position", "${promoteItem.position}")
            safeProperties.setProperty("room_id", roomId)
            safeProperties.setProperty("banner_id", "${promoteItem.bannerId}")
            safeProperties.setProperty("action_id", "${promoteItem.actionId}")
            MtaHelper.traceEvent("61513", 3110, safeProperties)
        }
    }

}
