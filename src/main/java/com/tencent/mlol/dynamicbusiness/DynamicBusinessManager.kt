/*
 * Wires the dynamic layout framework into the app at startup and supplies the image loading it
 * uses. setup registers the cell classes with DynamicLayoutManager, adds three fonts, and
 * registers the global bridge modules with ApiManager. It then picks the layout environment and
 * installs delegates for image display, layout config fetching and logging. The config source
 * posts the app version code to an update URL built during setup, parses the reply on a
 * ThreadManager executor and emits it through an RxJava Observable. An activity lifecycle hook
 * asks LayoutLoader to check for updates after MainZoneHomeActivity is created while the app is in
 * the foreground.
 */
package com.tencent.mlol.dynamicbusiness

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import com.mimero.plaster.api.ApiManager
import com.mimero.plaster.core.imageloader.ImageService
import com.mimero.plaster.core.imageloader.SimleImageLoader
import com.mimero.plaster.util.CommonViewUtils
import com.mimero.plaster.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation
import com.bumptech.glide.request.transition.Transition
import com.google.gson.JsonObject
import com.tencent.base.http.HttpClientProvider
import com.tencent.base.http.HttpProtocol
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.imageeffect.Fraction
import com.tencent.imageeffect.ImageEffectChain
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.container.net.header.HttpHeaders
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.tencent.kit.imageloader.ImageUrlUtils
import com.tencent.mlol.dynamicbusiness.bridge.AccountModule
import com.tencent.mlol.dynamicbusiness.bridge.JumpAndReportModule
import com.tencent.mlol.dynamicbusiness.bridge.NativeBridgeModule
import com.tencent.mlol.dynamicbusiness.bridge.ReportModule
import com.tencent.mlol.dynamicbusiness.modules.RouteModule
import com.tencent.mlol.dynamicbusiness.bridge.StatusBarModule
import com.tencent.mlol.dynamicbusiness.modules.SystemModule
import com.tencent.mlol.dynamicbusiness.bridge.UserInfoModule
import com.tencent.mlol.dynamicbusiness.cells.CommonScrollViewBox
import com.tencent.mlol.dynamicbusiness.cells.EmojiText
import com.tencent.mlol.dynamicbusiness.cells.LegoViewCell
import com.tencent.mlol.dynamicbusiness.cells.RefreshContainerBox
import com.tencent.mlol.dynamicbusiness.cells.RepeatBox
import com.tencent.mlol.dynamicbusiness.list.cell.AnimListBox
import com.tencent.mlol.dynamicbusiness.list.cell.CommonListBox
import com.tencent.mlol.dynamicbusiness.list.cell.ListHeader
import com.tencent.mlol.dynamicbusiness.list.cell.ListItem
import com.tencent.mlol.dynamicbusiness.modules.CalendarModule
import com.tencent.mlol.dynamicbusiness.modules.CommonApisModule
import com.tencent.mlol.dynamicbusiness.modules.EventModule
import com.tencent.mlol.dynamicbusiness.modules.ScrollToPageModule
import com.tencent.mlol.dynamicbusiness.tab.cell.TabContainerBox
import com.tencent.mlol.dynamicbusiness.tab.cell.TabHeader
import com.tencent.mlol.dynamicbusiness.tab.cell.TabSegment
import com.tencent.mlol.dynamiclayout.DynamicLayoutManager
import com.tencent.mlol.dynamiclayout.loader.LayoutLoader
import com.tencent.mlol.dynamiclayout.loader.data.LayoutConfigRsp
import com.tencent.mlol.dynamiclayout.loader.data.LayoutVersionInfo
import com.tencent.mlol.thread.ThreadManager
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import java.nio.charset.Charset

/**
 * 统一管理动态化框架的接入
 */
object DynamicBusinessManager {

    /**
     * Set only through setListener; passing null clears it.
     */
    private var listener: BusinessListener? = null

    fun setListener(businessListener: BusinessListener?) {
        listener = businessListener
    }

    /**
     * The version code and test-environment flag are read once during this call, so the update URL
     * and layout environment chosen here stay fixed afterwards.
     */
    fun setup() {
        // Each class in this list is handed to DynamicLayoutManager.setup below, so a new cell
        // type must be added here to be part of that registration.
        val cellClasses = ArrayList<Class<*>>()
        //新增cell
        cellClasses.add(CommonListBox::class.java)
        cellClasses.add(ListHeader::class.java)
        cellClasses.add(ListItem::class.java)

        cellClasses.add(CommonScrollViewBox::class.java)
        cellClasses.add(LegoViewCell::class.java)

        cellClasses.add(TabContainerBox::class.java)
        cellClasses.add(TabHeader::class.java)
        cellClasses.add(TabSegment::class.java)

        cellClasses.add(RepeatBox::class.java)
        cellClasses.add(EmojiText::class.java)
        cellClasses.add(RefreshContainerBox::class.java)
        cellClasses.add(AnimListBox::class.java)

        // Built once and captured by the config source below, so every later config request goes
        // to this same URL with the version code read here in its query.
        val url = AppConfig2.resolveUrl("https://${AppConfig2.host}/go/app_update/dynamic_ui_package?plat=android&version=${AppUtils.getAppVersionCode()}")

        Logger2.log("DynamicBusinessManager", "setup url:" + url)

        DynamicLayoutManager.setup(Utils.getApp(), HttpClientProvider.getClient(), cellClasses)

        // Each font is registered under a name and mapped to an asset path under fonts/.
        CommonViewUtils.addTextFont("DINPro-CondMedium", "fonts/DINPro-CondMedium.ttf")
        CommonViewUtils.addTextFont("DINNextLTPro-MediumCond", "fonts/DINNextLTPro-MediumCond.ttf")
        CommonViewUtils.addTextFont("REEJI-BigRuixianGB1.0-Bold", "fonts/REEJI-BigRuixianGB1.0-Bold.ttf")

        //注册module
        ApiManager.addGlobal(JumpAndReportModule())
        ApiManager.addGlobal(NativeBridgeModule())
        ApiManager.addGlobal(ReportModule())
        ApiManager.addGlobal(SystemModule())
        ApiManager.addGlobal(StatusBarModule())
        ApiManager.addGlobal(UserInfoModule())
        ApiManager.addGlobal(RouteModule())
        ApiManager.addGlobal(AccountModule())
        ApiManager.addGlobal(CommonApisModule())
        ApiManager.addGlobal(EventModule())
        ApiManager.addGlobal(CalendarModule())
        ApiManager.addGlobal(ScrollToPageModule())

        // Test environments get one layout environment name and all others get the other, decided
        // once from AppConfig2.isTestEnv.
        LayoutLoader.setEnv(if (AppConfig2.isTestEnv()) {
            "mval"
        } else {
            "zm"
        })
        // Both display overloads forward to loadImage with scale code 0, which falls through to
        // centerCrop, and with no radii or cap insets; defaultRes becomes the placeholder, where 0
        // means none.
        ImageService.setSimpleLoader(object : SimleImageLoader{

            override fun display(imageView: ImageView, url: String?) {
                loadImage(imageView, url, 0, 0, null, null)
            }

            override fun display(imageView: ImageView, url: String?, defaultRes: Int) {
                loadImage(imageView, url, defaultRes, 0, null, null)
            }

        })
        // 获取最新布局配置
        LayoutLoader.setConfigSource(object : LayoutLoader.ConfigSource {
            override fun getConfigObservable(): Observable<LayoutVersionInfo> {
                // Observable.create runs this block for each subscriber, so every subscription
                // sends its own POST to the update URL.
                return Observable.create(ObservableOnSubscribe<LayoutVersionInfo> { emitter ->
                    val param = JsonObject()
                    // Appending an empty string stores the version as a JSON string, for example
                    // version code 123 becomes {"version":"123"}.
                    param.addProperty("version", AppUtils.getAppVersionCode().toString() + "")
                    Logger2.info("DynamicBusinessManager", "setup getConfigObservable param:" + param)
                    HttpProtocolUtils.postJson(url, HttpHeaders.create(), param.toString(), object : HttpProtocol.Callback {
                        override fun onFinished(errCode: HttpProtocol.ErrorCode, response: HttpProtocol.Response?) {
                            if (errCode == HttpProtocol.ErrorCode.Succeeded && response != null) {
                                // The body is copied into a String on the callback thread, so the
                                // response can be closed right after the parsing work is handed to
                                // the executor.
                                val body = response.asText(Charset.defaultCharset())
                                ThreadManager.getInstance().getExecutor().execute(object : Runnable {

                                    override fun run() {
                                        // If Gson throws, the exception is logged and rsp stays
                                        // null, so the stream completes without emitting anything.
                                        var rsp: LayoutConfigRsp? = null
                                        try {
                                            Logger2.log("DynamicBusinessManager", "load config:" + body).let {
                                                rsp = body.let { GsonUtils.fromJson(it, LayoutConfigRsp::class.java) }
                                            }
                                        } catch (e: Exception) {
                                            Logger2.logThrowable(e)
                                        }
                                        // An item is emitted only when both the parsed response
                                        // and its data are non-null; onComplete follows in every
                                        // case on this path.
                                        if (rsp != null && rsp!!.getData() != null) {
                                            emitter.onNext(rsp!!.getData())
                                        }
                                        emitter.onComplete()
                                    }
                                })
                                // Safe to close here because the runnable reads only the already
                                // copied body string.
                                response.close()
                            } else {
                                // This branch only logs the error code and does not call the
                                // emitter.
                                Logger2.info("DynamicBusinessManager", "load fail code:$errCode")
                            }
                        }
                    })
                })
            }
        })
        // Routes the framework's LogUtils calls to Logger2 at the matching level; every method
        // drops the message when the tag is null or empty.
        LogUtils.setLogDelegate(object : LogUtils.LogDelegate {
            override fun i(tag: String?, msg: String?) {
                if (!tag.isNullOrEmpty()) {
                    Logger2.info(tag, msg)
                }
            }

            override fun w(tag: String?, msg: String?) {
                if (!tag.isNullOrEmpty()) {
                    Logger2.warn(tag, msg)
                }
            }

            override fun w(tag: String?, msg: String?, throwable: Throwable?) {
                if (!tag.isNullOrEmpty()) {
                    Logger2.warn(tag, msg, throwable)
                }
            }

            override fun v(tag: String?, msg: String?) {
                if (!tag.isNullOrEmpty()) {
                    Logger2.verbose(tag, msg)
                }
            }

            override fun e(tag: String?, msg: String?) {
                if (!tag.isNullOrEmpty()) {
                    Logger2.error(tag, msg)
                }
            }

            override fun e(tag: String?, msg: String?, throwable: Throwable?) {
                if (!tag.isNullOrEmpty()) {
                    Logger2.error(tag, msg, throwable)
                }
            }

            override fun d(tag: String?, msg: String?) {
                if (!tag.isNullOrEmpty()) {
                    Logger2.debug(tag, msg)
                }
            }
        })
        // Runs for every activity creation; the check is scheduled with a 5000 delay on the
        // ThreadManager executor, and the foreground state and activity type are tested when the
        // delay ends.
        ActivityUtils.addActivityLifecycleCallbacks(object : Utils.ActivityLifecycleCallbacks() {
            override fun onActivityCreated(activity: Activity) {
                ThreadManager.getInstance().getExecutor().executeDelayed(object : Runnable {
                    override fun run() {
                        if (AppUtils.isAppForeground()) {
                            if (isMainZoneActivity(activity)) {
                                LayoutLoader.checkUpdate()
                            }
                        }
                    }
                }, 5000)
            }
        })
    }

    /**
     * Does nothing when the view has no context or ImageUrlUtils reports the context invalid;
     * radius and capInsets are used only when they hold exactly four values.
     */
    fun loadImage(imageView: ImageView, url: String?, placeholderRes: Int, scaleType : Int, radius: IntArray?, capInsets: IntArray?) {
        val context: Context? = imageView.context
        if (context != null) {
            if (ImageUrlUtils.isContextInvalid(context)) {
                return
            }
            var imageRequest = Glide.with(context)
                .load(url.let { ImageUrlUtils.prepareUrl(it) })
            // A non-zero resource is shown while loading, on error, and as Glide's fallback when
            // the URL is null.
            if (placeholderRes != 0) {
                imageRequest = imageRequest.placeholder(placeholderRes)
                    .error(placeholderRes)
                    .fallback(placeholderRes)
            }
            // Code 1 sizes the request to the view's current measured width and height, 3 and 5
            // use fitCenter, 7 uses centerInside, and any other value, including 0, uses
            // centerCrop.
            imageRequest = when (scaleType) {
                1 ->
                    imageRequest.override(imageView.measuredWidth, imageView.measuredHeight)
                3 ->
                    imageRequest.fitCenter()
                5 ->
                    imageRequest.fitCenter()
                7 ->
                    imageRequest.centerInside()
                else ->
                    imageRequest.centerCrop()
            }
            // Animated GIF and WebP results are scaled with CenterInside; optionalTransform leaves
            // other resource types untouched by these two transformations.
            imageRequest = imageRequest.optionalTransform(
                GifDrawable::class.java,
                GifDrawableTransformation(CenterInside())
            ).optionalTransform(
                WebpDrawable::class.java,
                WebpDrawableTransformation(CenterInside())
            )
            if (radius != null) {
                if (radius.size == 4) {
                    // GranularRoundedCorners takes the radii as top-left, top-right, bottom-right,
                    // bottom-left.
                    imageRequest = imageRequest.transform(GranularRoundedCorners(radius[0].toFloat(), radius[1].toFloat(), radius[2].toFloat(), radius[3].toFloat()))
                }
            }
            // With exactly four insets a separate bitmap request replaces the one built above, so
            // placeholder, scale code and radii are not applied; other sizes fall through to the
            // normal load.
            if (capInsets != null) {
                if (capInsets.size == 4) {
                    // 按capInsets拉伸显示
                    Glide.with(context).asBitmap().load(ImageUrlUtils.prepareUrl(url))
                        .into(object : com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            applyCorners(resource, transition)
                        }

                        fun applyCorners(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // Insets at index 0 and 2 are measured against width, 1 and 3 against
                            // height; for a 100x80 bitmap with insets [10, 20, 30, 40], stretchX
                            // gets 0.1 to 0.7 and stretchY gets 0.25 to 0.5.
                            val width = resource.width.toFloat()
                            val height = resource.height.toFloat()
                            val drawable = ImageEffectChain(Utils.getApp().resources)
                                .setBitmap(resource)
                                .stretchX(Fraction(capInsets[0] / width, (width - capInsets[2]) / width))
                                .stretchY(Fraction(capInsets[1] / height, (height - capInsets[3]) / height))
                            // FIT_XY lets the stretchable drawable fill the whole view instead of
                            // being scaled by aspect ratio.
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY)
                            imageView.setImageDrawable(drawable.build())
                        }

                    })
                    // Returning here keeps the built request from also loading into the same view.
                    return
                }
            }
            imageRequest.into(imageView)
        }
    }

    /**
     * Compares only the simple class name, so a class named MainZoneHomeActivity in any package
     * matches; a null activity gives false.
     */
    fun isMainZoneActivity(activity: Activity?): Boolean {
        return activity != null
            && TextUtils.equals(activity.javaClass.simpleName, "MainZoneHomeActivity")
    }

    /**
     * Type of the stored listener; it declares no members.
     */
    interface BusinessListener {

    }
}
