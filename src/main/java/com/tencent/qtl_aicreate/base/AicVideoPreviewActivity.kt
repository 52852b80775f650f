/*
 * Shows a preview of one local media file, either a video or a photo. On creation it sets the
 * layout and checks the launching intent for the close-SDK flag. It then reads the path extra,
 * derives the MIME type from it, and either hosts a VideoPreviewFragment or loads the file into
 * the image view. The flag is checked again on each new intent, so a running instance also
 * finishes when asked.
 */
package com.tencent.qtl_aicreate.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.tencent.picture.lib.config.PictureMimeType
import com.tencent.picture.lib.utils.MediaUtils
import com.tencent.qtl_aicreate.R
import com.tencent.qtl_aicreate.databinding.AicActivityVideoPreviewBinding
import com.tencent.qtl_aicreate.publish.fragment.VideoPreviewFragment
import java.io.File

/**
 * description: 视频或照片的预览页
 */
class AicVideoPreviewActivity : QTLBaseActivity() {

    companion object {
        /**
         * Argument key under which the video path is handed to the fragment.
         */
        const val KEY_PREVIEW_VIDEO_PATH = "key_preview_video_path"
    }

    /**
     * Stays empty when the intent carries no path extra.
     */
    private var mineType: String = ""

    private var videoPath: String = ""

    val binding by lazy {
        AicActivityVideoPreviewBinding.inflate(layoutInflater)
    }

    /**
     * Assigned only in the video branch, so reading it after an image preview throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var videoPreviewFragment: VideoPreviewFragment

    override fun onConsumeCreate(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        // Returning early skips loading data and views for an activity that is already finishing.
        if (isCloseSDKIntent(intent)) {
            return
        }
        initData()
        initView()
        initPreViewFragment()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The result is unused because finishing is the only effect needed, and the new intent is
        // not stored.
        isCloseSDKIntent(intent)
    }

    private fun initData() {
        intent.getStringExtra("aic_video_preview_path")?.let {
            videoPath = it
            mineType = MediaUtils.getMimeTypeFromMediaUrl(videoPath)
        }
    }

    //初始化PreviewFragment
    private fun initPreViewFragment() {
        // Video is tested first, so a type matching both checks is previewed as video.
        if (PictureMimeType.isHasVideo(mineType)) {
            binding.clTitle.setTitleText("视频预览")
            videoPreviewFragment = VideoPreviewFragment()
            val bundle = Bundle().apply {
                putString(KEY_PREVIEW_VIDEO_PATH, videoPath)
            }
            videoPreviewFragment.arguments = bundle
            // The tag is null because the fragment is not yet added, and committing with state
            // loss lets the add proceed even after state is saved.
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.fragment_player,
                    videoPreviewFragment,
                    videoPreviewFragment.tag,
                )
                .commitAllowingStateLoss()
        } else if (PictureMimeType.isHasImage(mineType)) {
            val preview = File(videoPath)
            // A missing file leaves the default title and an empty image view.
            if (!preview.exists()) return
            binding.clTitle.setTitleText("照片预览")
            binding.ivPreviewImage.setImageURI(Uri.fromFile(preview))
        }
    }

    private fun initView() {
        binding.clTitle.setLeftBtnClickListener {
            this.finish()
        }
    }

    /**
     * 如果有结束整个SDK的标识，进行退出
     *
     * @param newIntent 本页面收到的intent
     * @return 如果为true，则关闭整个SDK流程，此界面直接finish
     */
    private fun isCloseSDKIntent(newIntent: Intent?): Boolean {
        // A null intent or an absent extra counts as no close request.
        val isCloseAll = newIntent?.getBooleanExtra("tag_close_sdk", false) ?: false
        if (isCloseAll) {
            finish()
        }
        return isCloseAll
    }
}
