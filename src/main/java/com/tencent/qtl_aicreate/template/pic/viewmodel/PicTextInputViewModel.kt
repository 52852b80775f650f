/*
 * Tracks the text typed on the picture-text input page and derives from it whether export is
 * allowed. It also forwards that text to QTLAiCreate.openTextTemplates to fetch templates.
 * updateText must run first, because generateCover does nothing while no text is stored. The
 * fetched templates arrive through the listener into templateList.
 */
package com.tencent.qtl_aicreate.template.pic.viewmodel

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.icreate.render.model.RenderData
import com.tencent.qtl_aicreate.api.QTLAiCreate
import com.tencent.qtl_aicreate.template.pic.utils.CoverGenerator
import kotlin.text.Regex

/**
 * 图文创作输入页viewmodel
 */
class PicTextInputViewModel : ViewModel() {
    private val _isExportBtnEnable: MutableLiveData<Boolean> = MutableLiveData()
    val isExportBtnEnable: LiveData<Boolean> = _isExportBtnEnable

    private val _onMessageError: MutableLiveData<String> = MutableLiveData()
    val onMessageError: LiveData<String> = _onMessageError

    private val _renderData: MutableLiveData<RenderData> = MutableLiveData()
    val renderData: LiveData<RenderData> = _renderData

    private val _templateList = MutableLiveData<List<RenderData>>()
    val templateList: LiveData<List<RenderData>> = _templateList

    // 用于保存用户输入的内容
    private val _inputText = MutableLiveData<String>()
    val inputText: LiveData<String> = _inputText

    fun updateText(newText: String) {
        // Enabled only for 1 to 1000 characters that are not all whitespace. For example, "  \n"
        // gives false and "a " gives true.
        _isExportBtnEnable.value =
            newText.isNotEmpty() && newText.length <= 1000 && !isContentAllBlank(newText)
        _inputText.value = newText
    }

    fun generateCover(activity: Activity, extrasBundle: Bundle?) {
        val currentText = _inputText.value
        if (currentText != null) {
            // Does not check isExportBtnEnable itself. The current business id from QTLAiCreate
            // and the extras bundle are passed along with the text.
            QTLAiCreate.openTextTemplates(activity, currentText, QTLAiCreate.getCurrentBiz(),
                extrasBundle, object : CoverGenerator.ICoverRequestListener {
                    override fun onTemplateRequested(templateList: List<RenderData>) {
                        _templateList.value = templateList
                    }
                })
        }
    }

    private fun isContentAllBlank(content: String): Boolean {
        // The pattern needs at least one character, so an empty string yields false here.
        // updateText covers that case separately with isNotEmpty.
        val spaceRegex = Regex("^[\\s\\n]+$")
        val matches = spaceRegex.matches(content)
        return matches
    }
}
