/*
 * Holds the preview state for a picture template page: a template list, a display index and the
 * latest rendered Bitmap, each exposed as read-only LiveData. Calling updateTemplateList or
 * updateIndex runs onRender. onRender picks a template by index, trims its text, renders it with
 * TemplateRender and posts the exported cover. saveBitmapAsFile then writes whichever bitmap was
 * last posted. Until a non-empty list is set, stepping the index renders nothing.
 */
package com.tencent.qtl_aicreate.template.pic.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.icreate.base.helper.SDKDirManager
import com.tencent.icreate.render.TemplateRender
import com.tencent.icreate.render.model.RenderData
import com.tencent.videocut.model.MediaClip
import com.tencent.videocut.model.MediaType
import com.tencent.videocut.model.ResourceModel
import com.tencent.videocut.model.SizeF
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlin.random.Random

/**
 * 图片预览页viewmodel
 */
class PicPreviewViewModel : ViewModel() {

    companion object {
        // 模板文字内容最大显示字数，超出部分截断
        private const val MAX_SHOW_TEXT_CNT = 50
    }

    /**
     * Filled only from the exportCover callback and read back by saveBitmapAsFile.
     */
    private val _currentBitmap: MutableLiveData<Bitmap> = MutableLiveData()
    val currentBitmap: LiveData<Bitmap> = _currentBitmap

    /**
     * Starts at 0, which onRender treats as not yet chosen and replaces with a random start. After
     * that it only grows, and the list size is applied by modulo at render time.
     */
    private val _currentShowIndex: MutableLiveData<Int> = MutableLiveData(0)
    val currentShowIndex: LiveData<Int> = _currentShowIndex

    private val _templateList = MutableLiveData<List<RenderData>>()
    val templateList: LiveData<List<RenderData>> = _templateList

    /**
     * 刷新下一张展示图，展示效果是在几张模版间来回切换
     */
    fun updateIndex() {
        // If the value were null, plus(1) is skipped and the index stays null, which onRender then
        // reads as 0.
        _currentShowIndex.value = _currentShowIndex.value?.plus(1)
        onRender()
    }

    fun updateTemplateList(templateList: List<RenderData>) {
        _templateList.value = templateList
        onRender()
    }

    private fun saveCurrentBitmap(bitmap: Bitmap) {
        _currentBitmap.value = bitmap
    }

    private fun onRender() {
        val templateList = this.templateList.value
        if (templateList.isNullOrEmpty()) return
        val size = templateList.size
        val currentShowIndex = _currentShowIndex.value
        // A zero index is replaced by a random start in 0 until size; with 3 templates it becomes
        // 0, 1 or 2.
        if (currentShowIndex == 0) {
            _currentShowIndex.value = Random.nextInt(size)
        }
        // Renders the template at the stored index, wrapping round the list. For example, with
        // 3 templates and a stored index of 4, this gives 4 % 3 = 1.
        val index = _currentShowIndex.value ?: 0
        val renderData = templateList[index % size]
        // Truncation changes the list element itself, so the shortened text stays in templateList
        // for later renders.
        adjustTextCnt(renderData)

        // 定义一个TemplateRender实例，完成渲染操作
        val templateRender = TemplateRender(createMediaClip(renderData.renderHeight, renderData.renderWidth))
        // 调用TemplateRender的render方法执行渲染命令
        templateRender.render(renderData)
        // 调用exportCover方法执行导出封面命令
        templateRender.exportCover { bitmap ->
            // 保存展示图
            saveCurrentBitmap(bitmap)
        }
    }

    /**
     * 改变文字内容，保证预览时文字不会超过指定个数
     */
    private fun adjustTextCnt(renderData: RenderData) {
        // Only the first text layer of each effect is checked. An 80-character value is cut to its
        // first 50, while null, empty or values of 50 or fewer characters are left as they are.
        renderData.effects?.forEach {
            val textLayerValue = it.layers?.texts?.firstOrNull()?.value
            if (textLayerValue.isNullOrEmpty() || textLayerValue.length <= MAX_SHOW_TEXT_CNT) {
                return@forEach
            }
            it.layers?.texts?.firstOrNull()?.value = textLayerValue.substring(0, MAX_SHOW_TEXT_CNT)
        }
    }

    fun saveBitmapAsFile(): String {
        val bitmap = _currentBitmap.value
        // Returns an empty string when no bitmap has been exported yet or it has been recycled.
        // Otherwise the file name is stamped with the current time in milliseconds.
        if (bitmap != null && !bitmap.isRecycled) {
            val imagePath =
                SDKDirManager.getCoverDir() + File.separator + "cover-" + System.currentTimeMillis() + ".jpg"
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, FileOutputStream(imagePath))
            return imagePath
        }
        return ""
    }

    /**
     * Wraps one image resource, with a random UUID and sized by the two arguments, in a
     * single-clip list that gives TemplateRender its media.
     */
    private fun createMediaClip(renderW: Int, renderH: Int): List<MediaClip> {
        return listOf(
            MediaClip(
                ResourceModel(
                    UUID.randomUUID().toString(),
                    0,
                    MediaType.IMAGE,
                    SizeF(renderW, renderH),
                    0f,
                    null
                )
            )
        )
    }
}
