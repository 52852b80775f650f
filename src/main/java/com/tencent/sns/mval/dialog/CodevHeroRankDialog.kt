/*
 * Shows a full-screen hero rank result as a DialogFragment, binding the given data and hero bitmap
 * to its views in onViewCreated and then playing a staged entrance. HeroRankStarter runs 200 ms
 * after the views are bound, on the main executor. It starts two VAP videos and chains slide, fade
 * and scale animations with further delays. The left button follows the data's route, and the
 * right button hands the data and bitmap to the share callback. The close button plays a
 * shrink-out animation before dismissing, and all lateinit view fields are read only after
 * onViewCreated has assigned them.
 */
package com.tencent.sns.mval.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ScreenUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.log.Logger
import com.tencent.mlol.base.ui.vap.VapKeepLastFrameView
import com.tencent.mlol.thread.ThreadManager
import com.tencent.qtl.sns.R

class CodevHeroRankDialog(private val data: Data, private val heroBitmap: Bitmap, private val callback: RankShareRenderer.ShareAction?) : DialogFragment() {
    private lateinit var heroImg: ImageView
    private lateinit var descView: TextView
    private lateinit var locationView: TextView
    private lateinit var rankNumView: TextView
    private lateinit var leftBtn: TextView
    private lateinit var rightBtn: TextView
    private lateinit var playerView: VapKeepLastFrameView
    private lateinit var coverPlayerView: VapKeepLastFrameView
    private lateinit var closeBtn: ImageView
    private lateinit var rankNumLayout: ViewGroup
    /**
     * Loaded from assets each time a dialog instance is constructed, before any view exists.
     */
    private val rankTypeface = Typeface.createFromAsset(Utils.getApp().applicationContext.assets,
            "fonts/REEJI-BigRuixianGB1.0-Bold.ttf")

    private var cachedViews: HashMap<Int, View>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogPopTheme)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Window attributes and features are set here, before the layout is inflated, because
        // requestFeature must run before content is added.
        val window = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        window?.attributes = params
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Back press dismisses the dialog, but taps outside it do not; the close button and the
        // two action buttons are the other exits.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(0))
        val v = inflater.inflate(R.layout.dialog_codev_hero_rank, container, true)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Forces the window to fill the screen so the full-screen videos and slide-ins are not
        // clipped to a wrap-content dialog.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        heroImg = view.findViewById(R.id.hero_img)
        descView = view.findViewById(R.id.desc)
        locationView = view.findViewById(R.id.location)
        rankNumView = view.findViewById(R.id.rank_num)
        leftBtn = view.findViewById(R.id.left_btn)
        rightBtn = view.findViewById(R.id.right_btn)
        playerView = view.findViewById(R.id.player_view)
        coverPlayerView = view.findViewById(R.id.cover_player_view)
        closeBtn = view.findViewById(R.id.btn_close)
        rankNumLayout = view.findViewById(R.id.rank_num_layout)

        heroImg.setImageBitmap(heroBitmap)
        descView.text = data.desc
        locationView.text = data.city_name
        rankNumView.typeface = rankTypeface
        // The rank number is shown inside a fixed ranking label, in the custom rank font.
        rankNumView.text = "第${data.rank_num}名"

        // Routes only when the intent is non-null and non-empty and the fragment is still attached
        // to a context; the dialog is dismissed in every case.
        leftBtn.setOnClickListener {
            data.intent?.let {
                if (it.isNotEmpty()) {
                    val context = context ?: return@setOnClickListener
                    ActivityRouteManager.getInstance().jump(context, data.intent)
                }
            }
            dismiss()
        }

        // With a null callback this only dismisses.
        rightBtn.setOnClickListener {
            callback?.doShare(data, heroBitmap)
            dismiss()
        }
        // Defers the whole entrance by 200 ms so playback and animations start after the dialog
        // window has been laid out.
        ThreadManager.getInstance().getMainExecutor().executeDelayed(HeroRankStarter(this@CodevHeroRankDialog, view), 200L)
    }

    /**
     * Entrance timeline measured from when run starts: videos, description and rank slide-in at 0
     * ms, hero slide-in at 200 ms, and the close button and both action buttons at 700 ms.
     */
    private class HeroRankStarter(private val dialog: CodevHeroRankDialog, private val view: View) : Runnable {
        override fun run() {
            dialog.playerView.scaleType = ImageView.ScaleType.CENTER_CROP
            dialog.playerView.setLastFrameImageResource(R.drawable.val_hero_rank_anim_last_frame)
            dialog.playerView.playAsset("video/val_hero_rank.mp4")

            dialog.coverPlayerView.scaleType = ImageView.ScaleType.CENTER_CROP
            dialog.coverPlayerView.setLastFrameImageResource(R.drawable.val_hero_rank_cover_anim_last_frame)
            dialog.coverPlayerView.playAsset("video/val_hero_rank_cover.mp4")
            dialog.animateDesc()
            dialog.animateRankNum()
            dialog.heroImg.postDelayed({
                dialog.animateHero()
            }, 200L)

            dialog.closeBtn.postDelayed({
                dialog.revealCloseButton(view)
                dialog.scaleIn(dialog.leftBtn)
                dialog.scaleIn(dialog.rightBtn)
            }, 700L)

        }
    }

    /**
     * Rotates the close button 0 to 180 degrees while scaling it from 0 to 1 over 300 ms. Its
     * click listener is attached only here, so it cannot be tapped before it appears.
     */
    private fun revealCloseButton(view: View) {
        closeBtn.visibility = View.VISIBLE
        val objRotation = ObjectAnimator.ofFloat(closeBtn, "rotation", 0f, 180f)
        val objScaleX = ObjectAnimator.ofFloat(closeBtn, "scaleX", 0f, 1f)
        val objScaleY = ObjectAnimator.ofFloat(closeBtn, "scaleY", 0f, 1f)
        objRotation.duration = 300
        objScaleX.duration = 300
        objScaleY.duration = 300

        val set = AnimatorSet()
        set.playTogether(objRotation, objScaleX, objScaleY)
        set.start()

        closeBtn.setOnClickListener {
            scaleOut(view)
        }
    }

    private fun animateDesc() {
        descView.visibility = View.VISIBLE
        // The start offset is the negative screen height, so a 1920 px tall screen starts the view
        // at x = -1920 and decelerates it to 0 over 500 ms.
        val obj = ObjectAnimator.ofFloat(descView, "translationX", -ScreenUtils.getScreenHeight().toFloat(), 0f)
        obj.duration = 500
        obj.interpolator = DecelerateInterpolator()
        obj.start()
    }

    private fun animateHero() {
        heroImg.visibility = View.VISIBLE
        // Slides in over 400 ms while fading from 0 to 1 alpha; the alpha animator keeps the
        // AnimatorSet's default duration.
        val objTransX = ObjectAnimator.ofFloat(heroImg, "translationX", -ScreenUtils.getScreenHeight().toFloat(), 0f)
        objTransX.interpolator = DecelerateInterpolator()
        objTransX.duration = 400
        val objAlpha = ObjectAnimator.ofFloat(heroImg, "alpha", 0.0f, 1.0f)
        val set = AnimatorSet()
        set.playTogether(objTransX, objAlpha)
        set.start()
    }

    private fun animateRankNum() {
        rankNumLayout.visibility = View.VISIBLE
        val objTransX = ObjectAnimator.ofFloat(rankNumLayout, "translationX",
                -ScreenUtils.getScreenHeight().toFloat(), 0f)
        objTransX.interpolator = DecelerateInterpolator()
        objTransX.duration = 500
        val objAlpha = ObjectAnimator.ofFloat(rankNumLayout, "alpha", 0.0f, 1.0f)
        val set = AnimatorSet()
        set.playTogether(objTransX, objAlpha)
        set.start()
    }


    /**
     * The overshoot tension of 0.6 lets the view grow slightly past full size before settling at
     * scale 1.
     */
    private fun scaleIn(view: View) {
        view.visibility = View.VISIBLE
        val objScaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f)
        val objScaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f)
        objScaleX.duration = 500
        objScaleY.duration = 500
        val set = AnimatorSet()
        set.playTogether(objScaleX, objScaleY)
        set.interpolator = OvershootInterpolator(0.6f)
        set.start()
    }

    /**
     * Runs in sequence: first the close button rotates 180 degrees in 133 ms, then the given root
     * view shrinks to scale 0 in 133 ms, and only then is the dialog dismissed.
     */
    private fun scaleOut(view: View) {
        val objRotation = ObjectAnimator.ofFloat(closeBtn, "rotation", 0f, 180f)
        objRotation.duration = 133
        val objScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f)
        val objScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f)
        objScaleX.duration = 133
        objScaleY.duration = 133
        val set = AnimatorSet()
        set.playTogether(objScaleX, objScaleY)
        val dismissPlaySet = AnimatorSet()
        dismissPlaySet.playSequentially(objRotation, set)
        dismissPlaySet.start()
        dismissPlaySet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // DialogFragment.dismiss can throw if the fragment state is no longer valid when
                // the animation ends, so the failure is logged instead of crashing.
                try {
                    dismiss()
                } catch (e: Exception) {
                    Logger.printStackTrace(e)
                }

            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
    }


    fun clearCachedViews() {
        if (null != cachedViews) {
            cachedViews?.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

}
