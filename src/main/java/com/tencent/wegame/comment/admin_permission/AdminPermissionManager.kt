/*
 * Holds the signed-in user's admin permission lists and runs the actions they offer. The lists are
 * lateinit fields filled by AdminInfoCallback. Each getter returns its list once it is set, or
 * starts a fetch through fetchIfNeeded and returns null, with fetching and retryCount throttling
 * requests. A click goes through handlePermissionClick, which reports an analytics event and then
 * does one of three things: opens a list dialog of child permissions, runs a pre-action check
 * whose PreActionCallback may lead to handleAction, or calls handleAction directly. The HTTP
 * callbacks post their results back through the two dispatch methods.
 */
package com.tencent.wegame.comment.admin_permission

import android.content.Context
import com.blankj.utilcode.util.CollectionUtils
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.common.log.Logger
import com.tencent.container.app.AppConfig
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.AppContext
import com.tencent.container.net.header.HttpHeaders
import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.thread.ThreadManager
import com.tencent.wegame.comment.admin_permission.protocol.GetUserPermissionProtocol
import com.tencent.wegame.comment.admin_permission.protocol.GetUserPermissionV2Protocol
import com.tencent.wegame.comment.defaultimpl.data.PreActionResult
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegame.common.mta.SafeProperties
import com.tencent.wgx.utils.dialog.DialogUtil
import java.util.ArrayList

object AdminPermissionManager : PermissionChecker {

    private const val TAG = "AdminPermissionManager"

    internal lateinit var mNewComment: List<PermissionBaseInfo>

    internal lateinit var mTopicPermission: List<PermissionBaseInfo>

    internal lateinit var mImmersiveVideoPermission: List<PermissionBaseInfo>

    internal lateinit var mIds: List<Int>

    internal lateinit var mUgcComment: List<PermissionBaseInfo>

    internal lateinit var mTopicHostPermission: List<PermissionBaseInfo>

    internal lateinit var mHostIds: List<Int>

    internal lateinit var ugcExtComment: List<PermissionBaseInfo>

    internal lateinit var mUserHome: List<UserHomePermissionInfo>

    /**
     * Counts completed fetches, success or failure; fetchIfNeeded stops fetching once it exceeds
     * 3, and refresh resets it.
     */
    internal var retryCount: Int = 0

    /**
     * True while a GetUserPermissionProtocol request is in flight; set in fetchPermissions and
     * cleared by AdminInfoCallback.
     */
    internal var fetching = false

    override fun getNewsComments(): List<PermissionBaseInfo>? {
        if (::mNewComment.isInitialized) {
            return mNewComment
        }
        fetchIfNeeded()
        return null
    }

    override fun getUgcComments(): List<PermissionBaseInfo>? {
        if (::mUgcComment.isInitialized) {
            return mUgcComment
        }
        fetchIfNeeded()
        return null
    }

    override fun getUgcTopics(): List<PermissionBaseInfo>? {
        if (::mTopicPermission.isInitialized) {
            return mTopicPermission
        }
        fetchIfNeeded()
        return null
    }

    override fun getImmersiveVideos(): List<PermissionBaseInfo>? {
        if (::mImmersiveVideoPermission.isInitialized) {
            return mImmersiveVideoPermission
        }
        fetchIfNeeded()
        return null
    }

    override fun hasImmersiveOrTopic(): Boolean {

        // Reads the lateinit lists without an isInitialized check, so it may only be called after
        // a successful fetch; before that, Kotlin throws UninitializedPropertyAccessException.
        return mImmersiveVideoPermission.isNotEmpty() || mTopicPermission.isNotEmpty()
    }

    override fun getUgcIds(): List<Int>? {
        if (::mIds.isInitialized) {
            return mIds
        }
        fetchIfNeeded()
        return null
    }

    override fun getUgcTopicsSecondary(): List<PermissionBaseInfo>? {
        // AdminInfoCallback assigns mTopicPermission and mTopicHostPermission together, so the
        // first being set means the second is too; the same holds for mIds and mHostIds below.
        if (::mTopicPermission.isInitialized) {
            return mTopicHostPermission
        }
        fetchIfNeeded()
        return null
    }

    override fun getUgcIdsSecondary(): List<Int>? {
        if (::mIds.isInitialized) {
            return mHostIds
        }
        fetchIfNeeded()
        return null
    }

    fun getUserHomePermissions(): List<UserHomePermissionInfo>? {

        if (::mUserHome.isInitialized) {
            return mUserHome
        }
        fetchIfNeeded()
        return null
    }

    /**
     * Fetches the permissions again (after a login), whatever failed before.
     */
    fun refresh() {
        // Clearing the counter lets fetchIfNeeded fetch again after the limit was reached.
        retryCount = 0
        fetchPermissions()
    }

    fun fetchPermissions() {
        if (AppConfig.isBlocked) {
            Logger.info(TAG, "")
            return
        }
        // Set before posting so that getter calls made while the request is out do not start a
        // second one; the blocked branch above returns without setting it.
        fetching = true
        Logger.info(TAG, "")
        GetUserPermissionProtocol().post(AdminInfoCallback())
    }

    fun fetchContentPermission(contentId: String?, parentId: String?, contentType: ContentType, callback: PermissionCheckListener) {
        if (AppContext.isLogin()) {
            // When logged in, the server checks permissions for this one content; otherwise the
            // listener receives the manager itself, backed by the cached lists.
            GetUserPermissionV2Protocol(contentId, parentId, contentType.id)
                .post(AdminInfoWrapperCallback(callback))
        } else {
            callback.onChecked(this)
        }
    }

    fun hasNewComment(): Boolean {
        val resule: Boolean
        if (::mNewComment.isInitialized) {
            resule = CollectionUtils.isNotEmpty(mNewComment)
        } else {
            fetchIfNeeded()
            resule = false
        }
        Logger.info(TAG, "$resule")
        return resule
    }

    fun hasUgcPermission(ugcIds: List<Int>?): Boolean {
        if (::mUgcComment.isInitialized) {
            if (::mIds.isInitialized) {
                // With no UGC ids on record, the user's UGC comment permissions apply to any
                // request.
                if (mIds.isEmpty()) {
                    return mUgcComment.isNotEmpty()
                }
                if (ugcIds == null || ugcIds.isEmpty()) {
                    return false // 请求只有ugc请求没有话题，但是用户具有话题id， 不可评论
                }
                // Any shared id is enough: with mIds [5, 7] and ugcIds [7, 9] the intersection is
                // {7}, so the answer is whether mUgcComment has entries.
                val same = ugcIds.toSet().intersect(mIds.toSet()).isNotEmpty()
                if (same) {
                    return mUgcComment.isNotEmpty()
                }
                return false
            }
        } else {
            fetchIfNeeded()
        }
        return false
    }

    private fun fetchIfNeeded() {
        // Each completed fetch increments retryCount, so fetchIfNeeded starts at most four fetches
        // (counts 0 to 3) before lookups stop fetching until refresh.
        if (retryCount > 3) {
            Logger.warn(TAG, "拉取权限失败次数超过3次，不再拉取")
            return
        }
        if (fetching) {
            Logger.warn(TAG, "")
            return
        }
        fetchPermissions()
    }

    internal fun dispatchPreActionResultInstance(result: PreActionResult?, code: Int, msg: String?, callback: BaseProtocol.ProtocolCallback<PreActionResult>?) {
        // Pre-action outcomes run on ThreadManager's main executor, where PreActionCallback can
        // show its confirm dialog.
        ThreadManager.getInstance().getMainExecutor().execute(PreActionResultRunnable(result, callback, code, msg))
    }

    internal fun dispatchActionResultInstance(sucess: Boolean, code: Int, msg: String?, callback: PermissionCallback?) {
        // Action outcomes run on ThreadManager's getExecutor() executor rather than the main one
        // used above.
        ThreadManager.getInstance().getExecutor().execute(ActionResultRunnable(sucess, callback, code, msg))
    }

    private fun handlePreAction(symbol_name: String?, transformer: UrlTransformer?, callback: BaseProtocol.ProtocolCallback<PreActionResult>?) {
        // A missing pre-action fails at once with -1 on the caller's thread, without going through
        // the main executor.
        if (symbol_name.isNullOrEmpty()) {
            callback?.onFail(-1, "")
            return
        }
        var finalName = symbol_name
        if (transformer != null) {
            finalName = transformer.transform(finalName)
        }
        Logger.info(TAG, "handle pre action：$finalName")
        // The optional transformer has already rewritten the name, and AppConfig2 now resolves it
        // to the request URL for a cookie-carrying GET.
        val request = AppConfig2.resolveUrl(finalName)
        val config = HttpHeaders.create()
        HttpProtocolUtils.getWithCookies(request, config, PreActionHttpCallback(callback))
    }

    internal fun handleAction(action: String?, transformer: UrlTransformer?, callback: PermissionCallback?) {
        var finalName = action
        if (transformer != null) {
            finalName = transformer.transform(finalName)
        }
        Logger.info(TAG, "handle action：$finalName")
        val request = AppConfig2.resolveUrl(finalName)
        val config = HttpHeaders.create()
        // Same request shape as handlePreAction, but the reply goes to ActionHttpCallback and ends
        // in PermissionCallback.onFinish or onError.
        HttpProtocolUtils.getWithCookies(request, config, ActionHttpCallback(callback))
    }

    fun handlePermissionClick(context: Context, permissionInfo: PermissionBaseInfo?, transformer: UrlTransformer?, callback: PermissionCallback?) {
        if (permissionInfo == null) {
            // A null permission reports -1 with an empty message directly to the callback.
            callback?.onError(-1, "")
            return
        }
        reportEvent(permissionInfo.report)
        var children = permissionInfo.children
        // A permission with children acts as a menu: the user's pick re-enters this method through
        // PermissionItemClickListener, so menus can nest to any depth.
        if (!children.isNullOrEmpty()) {
            showPermissionDialog(context, children, transformer, callback)
            return
        }

        var pre_action = permissionInfo.pre_action
        // The pre-action is checked first; PreActionCallback then runs the action if the server
        // says continue or the user confirms.
        if (!pre_action.isNullOrEmpty()) {
            handlePreAction(pre_action, transformer, PreActionCallback(permissionInfo, transformer, callback, context))
        } else {
            handleAction(permissionInfo.action, transformer, callback)
        }
    }

    private fun showPermissionDialog(
        context: Context,
        children: List<PermissionBaseInfo>,
        transformer: UrlTransformer?,
        callback: PermissionCallback?
    ) {
        // Titles keep the order of children, so the dialog position indexes straight back into the
        // list.
        val names = ArrayList<String?>()
        children.forEach {
            names.add(it.title)
        }
        DialogUtil.showListDialog(
            context,
            "",
            names.toTypedArray(),
            PermissionItemClickListener(context, children, transformer, callback)
        )
    }

    private fun reportEvent(report: ReportData?) {
        val event_id = report?.event_id
        // Events without an id are not reported, and each parameter value is stringified with
        // toString.
        if (!event_id.isNullOrEmpty()) {
            val properties = SafeProperties()
            report?.params?.forEach { (key, value) ->
                properties.setProperty(key, value.toString())
            }
            MtaHelper.traceEvent(event_id, properties)
        }
    }
}
