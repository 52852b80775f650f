/*
 * Shows a promotional banner in the chat room, using banner data observed from the promote view
 * model. Two observable delegates call renderBanner whenever the banner container or the banner
 * data changes. Nothing is drawn until both are non-null and the activity is alive. Rendering
 * inflates the banner layout once, wires the close and image clicks, loads the image only when its
 * URL differs from the last one loaded, and logs a shown event. A click opens the banner's intent
 * as an activity route or as a fragment in the promote layout, then logs a click event.
 */
package com.tencent.chat_room.slices

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.activity.FragmentRouter
import com.tencent.chat_room.R
import com.tencent.chat_room.proto.BannerInfoBean
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegame.common.mta.SafeProperties
import com.tencent.wgx.utils.click.SafeClickListener
import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BannerSlice : BaseChatRoomSlice() {

    /**
     * The container delegate backs the public bannerContainer, so setting the container after the
     * data has arrived still triggers a render.
     */
    private val bannerContainerDelegate = createDelegate(null as ViewGroup?)
    private val bannerInfoDelegate = createDelegate(null as BannerInfoBean?)

    private var promoteLayout: ViewGroup? = null
    private var fullScreenLayout: ViewGroup? = null
    /**
     * URL last handed to ImageLoader3. renderBanner compares against it so a re-render with the
     * same URL does not reload the image.
     */
    private var bannerImageUrl: String? = null

    var bannerContainer: ViewGroup? by bannerContainerDelegate

    private var bannerInfo: BannerInfoBean? by bannerInfoDelegate

    override fun onCreate() {
        super.onCreate()
        chatActivity?.run {
            fullScreenLayout = findViewById(R.id.full_screen_layout)
            promoteLayout = findViewById(R.id.promote_layout_container)

            // Every emission that carries a banner_info assigns it, and an emission without one
            // keeps the current banner. An assignment equal to the current value causes no
            // re-render, because the delegate compares old and new.
            promoteModel?.chatRoomEvent?.observe(this, Observer {
                it?.rsp?.banner_info?.run {
                    bannerInfo = this
                }
            })
        }
    }

    fun openBanner(bannerInfo: BannerInfoBean) {
        chatActivity?.run {
            val scheme = bannerInfo.intent
            // return@run leaves the whole run block, so an empty intent hides the promote layout
            // and also skips the click trace.
            if (scheme.isNullOrEmpty()) {
                promoteLayout?.visibility = View.GONE
                return@run
            }
            // An intent containing "valpage" is handed to the activity router, and the promote
            // layout's visibility is left as it was.
            if (scheme.contains("valpage")) {
                ActivityRouteManager.getInstance().jump(this, scheme)
            } else {
                val fragmentTransaction = supportFragmentManager.beginTransaction()

                val fragment = FragmentRouter.getInstance().create(this, scheme)
                //替换fragment
                if (fragment != null) {
                    fragmentTransaction.replace(R.id.promote_layout_container, fragment)
                }

                // The commit happens even when the router creates no fragment, and the container
                // is shown after it either way.
                fragmentTransaction.commitAllowingStateLoss()

                promoteLayout?.visibility = View.VISIBLE
            }

            traceBannerClicked(bannerInfo)
        }
    }

    /**
     * Fires on every render that gets past the empty-image check, including re-renders where the
     * image URL did not change.
     */
    private fun traceBannerShown(bannerInfo: BannerInfoBean) {
        val properties = SafeProperties().apply {
            setProperty("task_name", bannerInfo.task_name)
            setProperty("task_url", bannerInfo.task_url)
            setProperty("ecode", bannerInfo.ecode.toString() + "")
            setProperty("room_id", bannerInfo.room_id)
            setProperty("banner_id", bannerInfo.banner_id)
            setProperty("action_id", bannerInfo.action_id)
        }
        MtaHelper.traceEvent("61514", 3110, properties)
    }

    private fun traceBannerClicked(bannerInfo: BannerInfoBean) {
        val properties = SafeProperties().apply {
            setProperty("task_name", bannerInfo.task_name)
            setProperty("task_url", bannerInfo.task_url)
            setProperty("ecode", bannerInfo.ecode.toString() + "")
            setProperty("room_id", bannerInfo.room_id)
            setProperty("banner_id", bannerInfo.banner_id)
            setProperty("action_id", bannerInfo.action_id)
        }
        // Sends the same properties as the shown trace, under a different event id.
        MtaHelper.traceEvent("61515", 3110, properties)
    }

    /**
     * Returns early when the container, the banner data or the activity is missing, or when the
     * activity is finishing or destroyed.
     */
    private fun renderBanner() {
        val container = bannerContainer
        container ?: return
        val bannerInfo = bannerInfo
        bannerInfo ?: return
        val context = chatActivity
        // The isFinishing check is not false both when the context is null and when the activity
        // is finishing. Once it passes, context is non-null, so isDestroyed can be read directly.
        if (context?.isFinishing != false || context.isDestroyed) {
            return
        }
        // The layout is inflated only into an empty container. If the container already holds
        // other views, inflation is skipped and the lookup below may find nothing, ending the
        // render.
        if (container.childCount <= 0) {
            LayoutInflater.from(context).inflate(R.layout.chat_room_banner, container, true)
        }
        val rl_banner = container.findViewById<View>(R.id.rl_chat_room_banner) as? RelativeLayout
        rl_banner ?: return
        val iv_banner = container.findViewById<View>(R.id.iv_chat_romm_banner) as? ImageView
        val ic_banner = container.findViewById<View>(R.id.iv_chat_romm_banner_cancel) as? ImageView
        // Listeners are set again on each render, replacing the old ones, so a click always opens
        // the bannerInfo captured by the latest render.
        ic_banner?.setOnClickListener(BannerCloseListener(rl_banner))

        iv_banner?.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                openBanner(bannerInfo)
            }
        })

        // An empty image URL hides the banner, skips the trace and leaves bannerImageUrl
        // unchanged.
        if (TextUtils.isEmpty(bannerInfo.image_url)) {
            rl_banner.visibility = View.GONE
            return
        }
        // Example: bannerImageUrl is null and image_url is "a", so the image loads and "a" is
        // stored. A later render with "a" skips the load and does not change visibility.
        if (!TextUtils.equals(bannerImageUrl, bannerInfo.image_url)) {
            rl_banner.visibility = View.VISIBLE
            ImageLoader3.load(
                    chatActivity,
                    bannerInfo.image_url,
                    iv_banner
            )
            //避免重复加载banner,所以自己控制是否要更新imageView
            bannerImageUrl = bannerInfo.image_url
        }

        traceBannerShown(bannerInfo)
    }

    private fun <T> createDelegate(initialValue: T): ReadWriteProperty<Any, T> {
        return BannerInfoDelegate(initialValue)
    }

    /**
     * The delegate is inner so it can call renderBanner. afterChange runs after the new value is
     * stored, so renderBanner reads the new data.
     */
    private inner class BannerInfoDelegate<T>(initialValue: T) : ObservableProperty<T>(initialValue) {

        override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
            if (oldValue != newValue) {
                renderBanner()
            }
        }
    }

    /**
     * Only hides the banner layout. The stored banner data and image URL are kept.
     */
    private class BannerCloseListener constructor(private val layout: RelativeLayout?) : SafeClickListener() {

        override fun onSafeClick(v: View) {
            layout?.visibility = View.GONE
        }
    }

}
