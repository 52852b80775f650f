/*
 * Manages topic labels for the publish screen: on attach it seeds labels from a draft, from intent
 * extras or a JSON page parameter, from an asynchronous list-key lookup, and from a registry app
 * topic, writing them into the body editor and into a TopicLabelPanel store. While the user types,
 * onInputChanged shows or hides a LabelSelectView popup placed over the body. A pick arriving on
 * the "publish_select_label" topic replaces the typed "#fragment". highlightTopics colours
 * "#topic" runs and drops stored labels whose names have left the text. Public entry points do
 * nothing unless the slice is between onAttach and onDetach.
 */
package com.tencent.qt.qtl.activity.community.publish.toolbar

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.blankj.utilcode.util.ObjectUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.common.log.Logger2
import com.tencent.community.R
import com.tencent.container.page.PageParamsHelper
import com.tencent.container.protocol.BaseProtocol
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.blankj.utilcode.util.BarUtils
import com.tencent.qt.qtl.activity.community.publish.ZmAppRegistry
import com.tencent.qt.qtl.activity.community.publish.bean.PublishTaskData
import com.tencent.qt.qtl.activity.community.publish.label.LabelSelectBean
import com.tencent.qt.qtl.activity.community.publish.label.LabelSelectView
import com.tencent.qt.qtl.activity.community.publish.label.LabelTextParser
import com.tencent.qt.qtl.activity.community.publish.widget.TopicLabelPanel
import com.tencent.qt.qtl.activity.community.video.ListKeyParseRequest
import com.tencent.qt.qtl.activity.community.video.ListKeyParserResult
import com.tencent.qt.qtl.activity.ugc.data.TopicLabelInfo
import com.blankj.utilcode.util.ColorUtils
import com.tencent.wgx.utils.toast.ToastUtil
import java.util.regex.Pattern

class LabelSlice(
        private val activity: Activity,
        private val mainSlice: PublishMainSlice
) : BaseSlice(activity) {
    // UI
    private var labelSelectView: LabelSelectView? = null
    /**
     * Read once at construction, so a later setIntent on the activity is not seen here.
     */
    private val intent: Intent? = activity.intent

    /**
     * Holds the chosen labels; getTopicLabels and the pruning in highlightTopics both read from
     * it.
     */
    private val labelStore = TopicLabelPanel(activity)

    private var taskData: PublishTaskData? = null

    /**
     * Set once and never cleared in this class, so the over-limit toast appears at most once per
     * slice.
     */
    private var maxTopicTipShown: Boolean = false
    /**
     * Guards every public handler; it is true only between onAttach and onDetach.
     */
    private var attached = false

    override fun onAttach() {
        super.onAttach()
        attached = true

        // Registration lets handleLabelSelect receive events; onDetach undoes it.
        EventCenter.getInstance().register(this)

        // Both the view lookup and taskData must be set before initLabels, which reads taskData
        // and the body editor.
        labelSelectView = findViewById(R.id.label_select) as LabelSelectView
        taskData = mainSlice.publishTaskData

        initLabels()
    }

    private fun initLabels() {
        val labels = ArrayList<TopicLabelInfo>()

        //草稿数据直接放入已有的 Labels, 其他来源的通过listKey再次解析
        if (taskData != null && mainSlice.isDraft) {
            // Draft labels go through showInitialLabels with append=false, so they enter the store
            // without being written into the body again.
            taskData?.topicInfoList?.let { labels.addAll(it)}

            mainSlice.setFromText(taskData?.appId)
            mainSlice.setGenerateText(taskData?.from)
            mainSlice.zmSource = taskData?.zmSource
            mainSlice.setTemplateText(taskData?.fromText)

            showInitialLabels(labels, false)
        } else {
            // Fallback order: the parcelable "labels" extra first, then the "labels" page
            // parameter parsed as a JSON array; a parse failure is only logged and leaves the list
            // empty.
            var list = intent?.getParcelableArrayListExtra<TopicLabelInfo>("labels")
            if (ObjectUtils.isEmpty(list)) {
                try {
                    val labelStr = PageParamsHelper.getParam(activity, "labels", "")
                    if (!TextUtils.isEmpty(labelStr)) {
                        val type = object : TypeToken<ArrayList<TopicLabelInfo>>() {
                        }.type
                        list = Gson().fromJson<ArrayList<TopicLabelInfo>>(labelStr, type)
                    }
                } catch (e: Exception) {
                    Logger2.printStackTrace(e)
                }

            }

            if (!ObjectUtils.isEmpty(list)) {
                list?.let { labels.addAll(it)}
            }

            // With append=true each non-super label with a name is appended to the body as
            // coloured "#name ".
            showInitialLabels(labels, true)
            val listKey = mainSlice.getListKey()
            if (listKey != null) {
                // The lookup is asynchronous; its labels are appended later through
                // slice<LabelSlice>(), and are skipped if the activity has been destroyed by then.
                ListKeyParseRequest(listKey).post(object : BaseProtocol.ProtocolCallback<ListKeyParserResult> {
                    override fun onSuccess(result: ListKeyParserResult?, fromCache: Boolean) {
                        handleResult(result, fromCache)
                    }

                    private fun handleResult(result: ListKeyParserResult?, fromCache: Boolean) {
                        if (activity.isDestroyed) {
                            return
                        }
                        if (ObjectUtils.isNotEmpty(result)) {
                            slice<LabelSlice>()?.showInitialLabels(result?.labels, true)
                        }
                    }

                    override fun onFail(code: Int, errMsg: String) {
                        Logger2.info("LabelSlice", "parse listKey failed: $code, $errMsg")
                    }
                })
            }
            // These setters run before the registry lookup below, which reads the source text they
            // set.
            mainSlice.setFromText(PageParamsHelper.getParam(activity, "appid", ""))
            mainSlice.setGenerateText(intent?.getStringExtra("FROM"))
            mainSlice.setTemplateText(intent?.getStringExtra("from_text"))
            mainSlice.zmSource = intent?.getStringExtra("zm_source")

        }
        //自动生成topic
        val appInfo = ZmAppRegistry.getInstance().getAppInfo(mainSlice.getSourceText())
        // A topicId of 0 or an empty topicName means no automatic topic.
        if (appInfo != null && appInfo.topicId != 0 && ObjectUtils.isNotEmpty(appInfo.topicName)) {

            val topicLabelInfo = TopicLabelInfo()
            topicLabelInfo.labelid = appInfo.topicId
            topicLabelInfo.labelname = appInfo.topicName

            // The store gets the name as given, while the body gets it with a leading '#' and a
            // trailing space, e.g. "abc" becomes "#abc ".
            labelStore.showTopicLabel(topicLabelInfo)
            if (!appInfo.topicName.startsWith("#")) {
                appInfo.topicName = "#" + appInfo.topicName
            }

            mainSlice.getBodyEdit()?.append(appInfo.topicName + " ")
        }
    }

    fun showLabelSelect(inputText: String) {
        if (!attached) {
            return
        }

        val root = labelSelectView as View
        val layoutParams = root.layoutParams as ViewGroup.MarginLayoutParams

        // Places the popup below the title bar: for a layout top of 600, status bar 60 and title
        // 120, top is 420. A result of 0 or less, as before layout, falls back to the summed
        // title, body and image heights.
        var top = mainSlice.getBodyNumLayout()!!.top - BarUtils.getStatusBarHeight().toInt() - activity.resources.getDimension(R.dimen.title_height).toInt()
        if (top <= 0) {
            top = (mainSlice.getTitleMaxHeight()
                    + mainSlice.getBodyMaxHeight()
                    + activity.resources.getDimensionPixelOffset(R.dimen.ugc_publish_image_height))
        }

        layoutParams.topMargin = top
        root.layoutParams = layoutParams

        labelSelectView?.visibility = View.VISIBLE
        labelSelectView?.setInputText(inputText)
        // Scrolling stays disabled while the popup is open; hideLabelSelect turns it back on.
        mainSlice.getScrollView()!!.setDisableScroll(true)
    }

    fun hideLabelSelect() {
        if (!attached) {
            return
        }

        labelSelectView?.visibility = View.GONE
        mainSlice.getScrollView()!!.setDisableScroll(false)
    }

    @TopicSubscribe(topic = "publish_select_label")
    fun handleLabelSelect(labelSelectBean: LabelSelectBean?) {
        if (!attached) {
            return
        }
        // The popup closes even when the event carries no bean.
        hideLabelSelect()
        if (labelSelectBean != null) {

            val topicLabel = TopicLabelInfo()
            topicLabel.labelid = labelSelectBean.labelid
            topicLabel.labelname = labelSelectBean.labelname
            topicLabel.game_icon = labelSelectBean.game_icon
            topicLabel.title_color = labelSelectBean.title_color
            topicLabel.is_super = labelSelectBean.is_super()

            labelStore.showTopicLabel(topicLabel)
            val editText = mainSlice.getBodyEdit()!!
            val curEditPos = editText.selectionStart
            // For an ordinary label the typed text from the last '#' before the cursor up to the
            // cursor is replaced by the label name and a space.
            if (topicLabel.is_super != 1) {
                val text = mainSlice.getBodyEdit()!!.editableText.toString()
                val tmpStr = text.substring(0, curEditPos)
                val topicIndex = tmpStr.lastIndexOf("#")
                // The span replaced runs from the nearest '#' before the cursor. For "x #lo" with
                // the cursor at 5 it is [2,5), and it becomes labelname plus a space.
                if (topicIndex != -1 && topicIndex < curEditPos) {
                    mainSlice.getBodyEdit()!!.editableText.replace(topicIndex, curEditPos, (topicLabel.labelname + " "))
                    val editable = mainSlice.getBodyEdit()!!.editableText
                    // Colour spans are reapplied because the replacement inserts plain text.
                    mainSlice.applyTextSpans(editable)
                }
            } else {
                // For a super label nothing is inserted; only a '#' directly before the cursor is
                // removed, so "hi #" with the cursor at 4 becomes "hi ".
                val text = mainSlice.getBodyEdit()!!.editableText.toString()
                if (!TextUtils.isEmpty(text) && text[curEditPos - 1] == '#') {
                    mainSlice.getBodyEdit()!!.editableText.replace(curEditPos - 1, curEditPos, "")
                }
            }
        }
    }

    fun onInputChanged(editable: EditText) {
        if (!attached) {
            return
        }

        // While the body is not dirty the popup is always hidden.
        if (!mainSlice.isDirty()) {
            hideLabelSelect()
            return
        }
        // A non-empty fragment after '#' opens the popup filtered by that text.
        val matchStr = LabelTextParser.parseInputLabel(editable, false)
        if (!matchStr.isNullOrEmpty()) {
            showLabelSelect(matchStr)
        } else {
            hideLabelSelect()
        }
    }

    fun highlightTopics(s: Editable) {
        // Matches '#' followed by 1 to 15 letters, digits, CJK ideographs or hyphens; "#abc def"
        // colours only "#abc".
        val pattern = Pattern.compile("#([a-zA-Z0-9\\u4e00-\\u9fa5-]{1,15})")
        val matcher = pattern.matcher(s.toString())

        // The cap is 48 when a label is selected on the panel and 50 otherwise; matches past the
        // cap stay uncoloured, while the count keeps rising.
        val maxCount = if (null != labelStore.selectedLabel) 48 else 50
        var curTopicCount = 0

        while (matcher.find()) {
            if (curTopicCount < maxCount) {
                Logger2.info("LabelSlice", "content match ! matcher group = " + matcher.group() + ", " +
                        matcher.start() + ", " + matcher.end())
                val colorSpan = ForegroundColorSpan(ColorUtils.getColor(R.color.publish_content_topic))
                try {
                    s.setSpan(colorSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                } catch (e: Exception) {
                    Logger2.printStackTrace(e)
                }

            } else if (!maxTopicTipShown) {
                // The flag is set before the toast so later calls skip it.
                maxTopicTipShown = true
                ToastUtil.show("最多添加50个话题")
            }
            curTopicCount++
        }

        //删除topic的两种情况, 内容为空标签不为空; *内容删除了部分,需要移除掉标签
        for (label in labelStore.getAllLabels()) {
            // A label is removed as soon as its full name no longer occurs anywhere in the body,
            // e.g. after a partial delete of "#abc" to "#ab".
            if (!s.toString().contains(label.labelname)) {
                labelStore.removeLabel(label)
                Logger2.info("LabelSlice", "删除话题 " + label.labelname)
            }
        }
    }

    fun getTopicLabels(): List<TopicLabelInfo> {
        return labelStore.getAllLabels()
    }

    /**
     * Null or empty input returns at once; otherwise every label, super ones included, is added to
     * the store.
     */
    private fun showInitialLabels(labels: List<TopicLabelInfo>?, append: Boolean) {
        if (ObjectUtils.isEmpty(labels)) {
            return
        }
        if (append && labels != null) {
            for (label in labels) {
                if (label.is_super == 0 && !TextUtils.isEmpty(label.labelname)) {
                    // The '#' prefix is written onto the label object itself, so the store also
                    // receives the prefixed name.
                    if (!label.labelname.startsWith("#")) {
                        label.labelname = "#" + label.labelname
                    }
                    val spanStr = SpannableStringBuilder(label.labelname + " ")
                    val spanColor = ForegroundColorSpan(ColorUtils.getColor(R.color.publish_content_topic))
                    // The span covers the trailing space too, with exclusive bounds so text typed
                    // afterwards is not coloured.
                    spanStr.setSpan(spanColor, 0, spanStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mainSlice.getBodyEdit()?.append(spanStr)
                }
            }
        }
        if (labels != null) {
            for (label in labels) {
                labelStore.showTopicLabel(label)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()

        // Clearing the flag first makes any handler that still runs return early.
        attached = false
        EventCenter.getInstance().unregister(this)
    }

    companion object
}
