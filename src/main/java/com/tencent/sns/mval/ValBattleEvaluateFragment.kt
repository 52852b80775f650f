/*
 * Shows a dialog that plays a grade animation after a request reports that the player's score
 * level changed. show() sets a shared query flag and posts a ScoreUpdateProtocol request.
 * ShowCallback clears that flag, maps the returned score_level to a video and last-frame image,
 * and opens a new dialog only when is_update is true, the Activity is alive and no dialog is
 * already showing. Inside the dialog, playback starts after a short delay, the close button then
 * animates in, and tapping it shrinks the layout before dismissing.
 */
package com.tencent.sns.mval

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tencent.common.log.Logger2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.base.ui.vap.VapKeepLastFrameView
import com.tencent.mlol.thread.ThreadManager
import com.tencent.qtl.sns.R
import com.tencent.sns.mval.protocol.ScoreUpdateProtocol
import com.tencent.sns.mval.protocol.ValEvaluateEntity
import com.tencent.wegame.common.mta.MtaHelper

/**
 * 当前对局评分评级弹窗
 */
class ValBattleEvaluateFragment(private val evaluation: EvaluateAnimData?) : DialogFragment() {
    /**
     * The companion's two flags are shared by every instance and every caller; they are plain
     * booleans, read and written without locking.
     */
    companion object {
        private var sOnQuery = false//正在请求当前对局等级信息
        private var sOnShow = false//当前正在显示评分弹窗

        fun setOnQuery(isOnQuery: Boolean) {
            sOnQuery = isOnQuery
        }

        fun isOnQuery() = sOnQuery

        fun setOnShow(isOnShow: Boolean) {
            sOnShow = isOnShow
        }

        fun isOnShow() = sOnShow

        fun show(context: Context, fragmentManager: FragmentManager, scene: String?) {
            // A call made while a request is pending or a dialog is open returns after logging, as
            // does a null or empty scene.
            if (isOnQuery() || isOnShow() || scene.isNullOrEmpty()) {
                Logger2.log("ValBattleEvaluateFragment", "showEvaluateView sOnQuery:${isOnQuery()}, sOnShow:${isOnShow()},scene:$scene")
                return
            }
            // This is set before posting so that a repeat call during the request returns early;
            // both onSuccess and onFail reset it.
            setOnQuery(true)
            ScoreUpdateProtocol(scene).post(context, ShowCallback(context, fragmentManager))
        }

        /**
         * Maps the grade string to its assets, and "SS" uses the s_plus files. Any other value,
         * including null, yields null, so no dialog is shown.
         */
        private fun buildEvaluation(scene: String?) = when (scene) {
            "D" -> EvaluateAnimData("video/val_score_d.mp4", R.drawable.val_score_d_last_frame)
            "C" -> EvaluateAnimData("video/val_score_c.mp4", R.drawable.val_score_c_last_frame)
            "B" -> EvaluateAnimData("video/val_score_b.mp4", R.drawable.val_score_b_last_frame)
            "A" -> EvaluateAnimData("video/val_score_a.mp4", R.drawable.val_score_a_last_frame)
            "S" -> EvaluateAnimData("video/val_score_s.mp4", R.drawable.val_score_s_last_frame)
            "SS" -> EvaluateAnimData("video/val_score_s_plus.mp4", R.drawable.val_score_s_plus_last_frame)
            else -> null
        }

        private class ShowCallback(
            private val context: Context,
            private val fragmentManager: FragmentManager
        ) : BaseProtocol.ProtocolCallback<Any?> {
            override fun onSuccess(t: Any?, z: Boolean) {
                // This is reset first, so even a null or unchanged result lets the next show()
                // query again.
                setOnQuery(false)
                val data = t as ValEvaluateEntity?
                if (data == null) {
                    Logger2.log("ValBattleEvaluateFragment", "showEvaluateView data is null")
                    return
                }
                Logger2.log("ValBattleEvaluateFragment", "showEvaluateView success is_update:${data.is_update}, score_level:${data.score_level}")
                if (data.is_update == true) {
                    // The fragment is shown only through a live Activity context; otherwise the
                    // result is dropped and the show flag stays unchanged.
                    if (context is Activity && !context.isFinishing && !context.isDestroyed) {
                        val evaluation = buildEvaluation(data.score_level)
                        // The show flag is checked again because another dialog may have opened
                        // while the request was pending.
                        if (evaluation != null && !isOnShow()) {
                            try {
                                ValBattleEvaluateFragment(evaluation).show(fragmentManager, "ValBattleEvaluateFragment")
                                // The flag is set only after show() returns; if show() throws, it
                                // stays false and the exception is logged.
                                setOnShow(true)
                                MtaHelper.traceEvent("me_grade_popup")
                            } catch (e: Exception) {
                                Logger2.logException(e)
                            }
                        }
                    }
                }
            }

            override fun onFail(errcode: Int, errmsg: String?) {
                Logger2.log("ValBattleEvaluateFragment", "showEvaluateView fail errCode:$errcode, errMsg:$errmsg")
                setOnQuery(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogPopTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialogWindow = dialog?.window
        val lp = dialogWindow?.attributes?.apply {
            gravity = Gravity.CENTER
        }
        dialogWindow?.attributes = lp
        dialogWindow?.requestFeature(Window.FEATURE_NO_TITLE) //去除dialog顶部title
        dialog?.apply {
            setCancelable(true) //按返回键可退出
            setCanceledOnTouchOutside(false) //点击外部不可退出
        }
        dialogWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.sns_val_fragment_game_evaluate, container, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window spans the full screen width, and its height wraps the inflated layout.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The companion never passes null, but the constructor allows it; such a dialog closes at
        // once.
        if (evaluation == null) {
            dismiss()
            return
        }
        val player = view.findViewById<VapKeepLastFrameView>(R.id.player_view)
        val closeBtn = view.findViewById<View>(R.id.iv_close)
        player.scaleType = ImageView.ScaleType.FIT_CENTER
        // After 200 ms on the main executor, the last-frame image is set and the video starts. The
        // close button appears 1333 ms after that, about 1533 ms after view creation.
        ThreadManager.getInstance().getMainExecutor().executeDelayed({
            player.setLastFrameImageResource(evaluation.lastFrameImgResource)
            player.play(evaluation.videoPath)
            closeBtn.postDelayed({
                expand(closeBtn, view)
            }, 1333L)
            dialog?.setCanceledOnTouchOutside(true) //开始播放动效后才可点击外部退出
        }, 200)
    }

    /**
     * The close button pops in, rotating from 0 to 180 degrees and scaling from 0 to 1 together
     * over 200 ms. It gets its click listener only here, so it cannot be tapped before it appears.
     */
    private fun expand(view: View, root: View) {
        val rotation = ObjectAnimator.ofFloat(view, "rotation", 0F, 180F).setDuration(200)
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0F, 1F).setDuration(200)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0F, 1F).setDuration(200)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(rotation, scaleX, scaleY)
        animatorSet.start()
        view.setOnClickListener {
            collapse(view, root)
        }
    }

    /**
     * This runs in sequence: the button rotates for 200 ms, then the whole root scales to zero
     * over 133 ms, about 333 ms in total, before dismiss().
     */
    private fun collapse(view: View, root: View) {
        val rotation = ObjectAnimator.ofFloat(view, "rotation", 0F, 180F).setDuration(200)
        val scaleX = ObjectAnimator.ofFloat(root, "scaleX", 1F, 0F).setDuration(133)
        val scaleY = ObjectAnimator.ofFloat(root, "scaleY", 1F, 0F).setDuration(133)
        val scaleXY = AnimatorSet()
        scaleXY.playTogether(scaleX, scaleY)
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(rotation, scaleXY)
        animatorSet.start()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
            }

            // dismiss() is wrapped so that a failure while closing is logged rather than thrown
            // from the animation callback.
            override fun onAnimationEnd(p0: Animator?) {
                try {
                    dismiss()
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationRepeat(p0: Animator?) {
            }

        })
    }

    /**
     * This runs on every close path (back key, outside tap or the close animation) and clears the
     * flag so that a later show() can open the dialog again.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        setOnShow(false)
    }
}
