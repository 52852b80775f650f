/*
 * Shows a pop-up that plays a rating animation video after a career score update. showEvaluateView
 * is the entry point. It picks a protocol by the current game zone, posts it, and shows the
 * fragment only when the reply reports an update with a known score level. The fragment plays the
 * video for that level, then reveals a spinning close button whose click runs an exit animation
 * before dismissing. The companion flags sOnQuery and sOnShow are shared across calls and make
 * showEvaluateView skip new requests while one is pending or a dialog is up.
 */
package com.tencent.sns.mval.dialog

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
import com.tencent.common.log.Logger
import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.base.ui.vap.VapKeepLastFrameView
import com.tencent.mlol.thread.ThreadManager
import com.tencent.mlol.zonemain.GameZone
import com.tencent.mlol.zonemain.IZoneMainUiService
import com.tencent.qtl.sns.R
import com.tencent.sns.mval.protocol.AgameCareerScoreUpdateProtocol
import com.tencent.sns.mval.protocol.CareerScoreUpdateProtocol
import com.tencent.sns.mval.protocol.ValEvaluateEntity
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegamex.service.ServiceLocator

/**
 * 瓦并评价效果弹框
 */
class ValBattleEvaluateFragment(private val animData: EvaluateAnimData? = null) : DialogFragment() {

    /**
     * setStyle has to run here, before the dialog is built, so the no-title style and
     * DialogPopTheme take effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogPopTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The window is centred and given a transparent background, so only the inflated layout
        // shows. Back cancels the dialog, but outside touches do nothing until playback starts.
        val window = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        window?.attributes = params
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.sns_val_fragment_game_evaluate, container, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets full width and content height once the view exists, overriding the window's default
        // size.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A fragment built without animData has nothing to play and closes at once, for example
        // when created through the no-argument form the default parameter allows.
        if(animData == null) {
            dismiss()
            return
        }
        val player = view.findViewById<VapKeepLastFrameView>(R.id.player_view)
        val closeView = view.findViewById<View>(R.id.iv_close)
        player.scaleType = ImageView.ScaleType.FIT_CENTER
        // After a 200 ms delay on the main executor, the last-frame image is set, the video starts
        // and outside-touch cancel is enabled. The close button appears 1333 ms later, so about
        // 1533 ms after the view is created.
        ThreadManager.getInstance().getMainExecutor().executeDelayed(Runnable {
            player.setLastFrameImageResource(animData.lastFrameImgResource)
            player.play(animData.videoPath)
            closeView.postDelayed({
                showCloseView(closeView, view)
            }, 1333)
            dialog?.setCanceledOnTouchOutside(true)
        }, 200)
    }

    /**
     * 关闭按钮旋转放大出现，点击后执行退出动画
     */
    private fun showCloseView(closeView: View, root: View) {
        // The close button turns half a turn while growing from zero to full size, all three
        // animations over the same 200 ms. The click listener is attached only here, so tapping
        // the button does nothing before it appears.
        val rotation = ObjectAnimator.ofFloat(closeView, "rotation", 0f, 180f)
        val scaleX = ObjectAnimator.ofFloat(closeView, "scaleX", 0f, 1f)
        val scaleY = ObjectAnimator.ofFloat(closeView, "scaleY", 0f, 1f)
        rotation.duration = 200
        scaleX.duration = 200
        scaleY.duration = 200
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(rotation, scaleX, scaleY)
        animatorSet.start()
        closeView.setOnClickListener {
            dismissWithAnimation(closeView, root)
        }
    }

    /**
     * 关闭按钮旋转后整体缩小，动画结束时关闭弹框
     */
    private fun dismissWithAnimation(closeView: View, root: View) {
        // The exit runs as a sequence: a 200 ms half turn of the button, then the whole root
        // shrinking to zero over 133 ms. Dismissal therefore happens about 333 ms after the click.
        val rotation = ObjectAnimator.ofFloat(closeView, "rotation", 0f, 180f)
        rotation.duration = 200
        val scaleX = ObjectAnimator.ofFloat(root, "scaleX", 1f, 0f)
        val scaleY = ObjectAnimator.ofFloat(root, "scaleY", 1f, 0f)
        scaleX.duration = 133
        scaleY.duration = 133
        val scaleSet = AnimatorSet()
        scaleSet.playTogether(scaleX, scaleY)
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(rotation, scaleSet)
        animatorSet.start()
        // The listener is added after start() but still receives the end event. Exceptions from
        // dismiss are logged, for example when the fragment is no longer attached.
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                try {
                    dismiss()
                } catch (e: Exception) {
                    Logger.printStackTrace(e)
                }
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}
        })
    }

    /**
     * Clearing sOnShow here lets a later showEvaluateView call show a dialog again.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        sOnShow = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * sOnQuery is true while a score request is in flight, and sOnShow is true while a dialog
         * is showing. showEvaluateView checks both flags, so its calls start at most one request
         * and one dialog at a time.
         */
        var sOnQuery:Boolean = false
        var sOnShow: Boolean = false

        /**
         * Returns without a request when a query is pending, a dialog is shown, or scene is null
         * or empty.
         */
        fun showEvaluateView(context: Context, supportFragmentManager: FragmentManager, scene: String?) {
            if((sOnQuery || sOnShow) || (scene.isNullOrEmpty())) {
                Logger.info("ValBattleEvaluateFragment", "showEvaluateView sOnQuery:$sOnQuery, sOnShow:$sOnShow,scene:$scene")
                return
            }
            sOnQuery = true
            // The CodeV zone uses CareerScoreUpdateProtocol; any other zone uses
            // AgameCareerScoreUpdateProtocol with the same scene.
            val careerProtocol = if(ServiceLocator.getService(IZoneMainUiService::class.java).getCurGameZone() == GameZone.CodeV) {
                CareerScoreUpdateProtocol(scene)
            } else {
                AgameCareerScoreUpdateProtocol(scene)
            }
            careerProtocol.post(context, object: BaseProtocol.ProtocolCallback<ValEvaluateEntity> {
                override fun onSuccess(data: ValEvaluateEntity?, fromCache: Boolean) {
                    // The query flag is cleared first, so later calls can query again even when no
                    // dialog results.
                    sOnQuery = false
                    data?.run {
                        Logger.info("ValBattleEvaluateFragment", "showEvaluateView success is_update:$is_update, score_level:$score_level")
                        // A dialog appears only when all four checks pass: is_update is true,
                        // context is a live Activity, the level maps to an animation, and no
                        // dialog is showing. For example, is_update true with level "A" plays
                        // val_score_a.mp4, while level "E" or a null level shows nothing.
                        if(is_update == true) {
                            if(context is Activity && !context.isFinishing && !context.isDestroyed) {
                                getAnimData(score_level)?.let {
                                    if(!sOnShow) {
                                        try {
                                            ValBattleEvaluateFragment(it).show(supportFragmentManager, "ValBattleEvaluateFragment")
                                            // sOnShow is set only after show returns without
                                            // throwing, so a failed show leaves the flag false.
                                            sOnShow = true
                                            MtaHelper.traceEvent("me_grade_popup")
                                        } catch (e: Exception) {
                                            Logger.printStackTrace(e)
                                        }
                                    }
                                }
                            }
                        }
                    } ?: let {
                        Logger.info("ValBattleEvaluateFragment", "showEvaluateView data is null")
                    }
                }

                // A failure only clears the query flag; nothing is shown or retried.
                override fun onFail(errCode: Int, errMsg: String?) {
                    Logger.info("ValBattleEvaluateFragment", "showEvaluateView fail errCode:$errCode, errMsg:$errMsg")
                    sOnQuery = false

                }
            })
        }

        /**
         * 评分等级对应的动画视频及最后一帧图片
         */
        private fun getAnimData(scoreLevel: String?): EvaluateAnimData? {
            // "SS" maps to the s_plus video and image; any other unlisted value, or null, returns
            // null and so suppresses the dialog.
            return when (scoreLevel) {
                "SS" -> EvaluateAnimData("video/val_score_s_plus.mp4", R.drawable.val_score_s_plus_last_frame)
                "S" -> EvaluateAnimData("video/val_score_s.mp4", R.drawable.val_score_s_last_frame)
                "A" -> EvaluateAnimData("video/val_score_a.mp4", R.drawable.val_score_a_last_frame)
                "B" -> EvaluateAnimData("video/val_score_b.mp4", R.drawable.val_score_b_last_frame)
                "C" -> EvaluateAnimData("video/val_score_c.mp4", R.drawable.val_score_c_last_frame)
                "D" -> EvaluateAnimData("video/val_score_d.mp4", R.drawable.val_score_d_last_frame)
                else -> null
            }
        }
    }
}
