/*
 * Registers a fixed list of React Native event handlers with the shared RnEventBus in one call.
 * Each line fetches the bus through getInstance and registers a newly built handler, 35 in all.
 * The object keeps no state and no guard, so calling registerRnCases again builds and registers a
 * second set of instances. New handlers are added by appending another register call here.
 */
package com.tencent.mlol.startup.task

import com.tencent.chat.rn.GetRecentChatEvent
import com.tencent.chat.rn.ShareDataToMessageEvent
import com.tencent.qt.qtl.rn.RnEventBus
import com.tencent.qtl.sns.dressup.RNDressUpCheckEvtHandler
import com.tencent.zm.rn.business.cases.ClosePageCase
import com.tencent.zm.rn.business.cases.CopyTextCase
import com.tencent.zm.rn.business.cases.GetAppInfoCase
import com.tencent.zm.rn.business.cases.GetDeviceInfoCase
import com.tencent.zm.rn.business.cases.GetGameRoleCase
import com.tencent.zm.rn.business.cases.GetLocationCase
import com.tencent.zm.rn.business.cases.GetNetworkStateCase
import com.tencent.zm.rn.business.cases.GetStorageCase
import com.tencent.zm.rn.business.cases.GetUserInfoCase
import com.tencent.zm.rn.business.cases.GetZoneInfoCase
import com.tencent.zm.rn.business.cases.LoginCase
import com.tencent.zm.rn.business.cases.OpenChatCase
import com.tencent.zm.rn.business.cases.OpenPageCase
import com.tencent.zm.rn.business.cases.OpenProfileCase
import com.tencent.zm.rn.business.cases.OpenSchemeCase
import com.tencent.zm.rn.business.cases.OpenWebViewCase
import com.tencent.zm.rn.business.cases.PreviewImageCase
import com.tencent.zm.rn.business.cases.RefreshTicketCase
import com.tencent.zm.rn.business.cases.ReportEventCase
import com.tencent.zm.rn.business.cases.SetStorageCase
import com.tencent.zm.rn.business.cases.ShareCase
import com.tencent.zm.rn.business.cases.ShareDoubleModeRnPage
import com.tencent.zm.rn.business.cases.ShowLoadingCase
import com.tencent.zm.rn.business.cases.ShowToastCase
import com.tencent.zm.rn.business.cases.SwitchTabEventHandler
import com.tencent.zm.rn.business.cases.UploadLogEventHandler
import com.tencent.zm.rn.business.cases.VibrateCase
import com.tencent.zm.rn.business.cases.account.CheckAccountValidCase
import com.tencent.zm.rn.business.cases.file.DownloadFileCase
import com.tencent.zm.rn.business.cases.file.SelectFileCase
import com.tencent.zm.rn.business.cases.upload.UploadFileCase
import com.tencent.zm.rn.business.cases.media.PlayVideoCase

object RouteRegistry {
    /**
     * 统一在此处注册 RN 事件处理
     */
    fun registerRnCases() {
        // Registration runs top to bottom in this order; the blank-line groups below have no
        // effect on the code.
        RnEventBus.getInstance().register(CheckAccountValidCase())
        RnEventBus.getInstance().register(OpenPageCase())
        RnEventBus.getInstance().register(GetUserInfoCase())
        RnEventBus.getInstance().register(UploadFileCase())
        RnEventBus.getInstance().register(DownloadFileCase())
        RnEventBus.getInstance().register(SelectFileCase())
        RnEventBus.getInstance().register(LoginCase())
        RnEventBus.getInstance().register(ShareCase())
        RnEventBus.getInstance().register(ReportEventCase())
        RnEventBus.getInstance().register(GetDeviceInfoCase())

        RnEventBus.getInstance().register(ShareDoubleModeRnPage())
        RnEventBus.getInstance().register(ShowToastCase())
        RnEventBus.getInstance().register(ClosePageCase())

        RnEventBus.getInstance().register(OpenProfileCase())
        RnEventBus.getInstance().register(GetGameRoleCase())
        RnEventBus.getInstance().register(SwitchTabEventHandler())
        RnEventBus.getInstance().register(CopyTextCase())
        RnEventBus.getInstance().register(PreviewImageCase())
        RnEventBus.getInstance().register(PlayVideoCase())
        RnEventBus.getInstance().register(GetNetworkStateCase())
        RnEventBus.getInstance().register(OpenSchemeCase())
        RnEventBus.getInstance().register(GetStorageCase())

        RnEventBus.getInstance().register(SetStorageCase())
        RnEventBus.getInstance().register(UploadLogEventHandler())

        RnEventBus.getInstance().register(GetLocationCase())
        RnEventBus.getInstance().register(OpenWebViewCase())
        RnEventBus.getInstance().register(RefreshTicketCase())
        RnEventBus.getInstance().register(GetAppInfoCase())
        RnEventBus.getInstance().register(ShowLoadingCase())

        // These two handlers come from the chat module's rn package rather than the business cases
        // package.
        RnEventBus.getInstance().register(ShareDataToMessageEvent())
        RnEventBus.getInstance().register(GetRecentChatEvent())

        RnEventBus.getInstance().register(OpenChatCase())
        RnEventBus.getInstance().register(GetZoneInfoCase())
        // The dress-up check handler comes from the sns dress-up package.
        RnEventBus.getInstance().register(RNDressUpCheckEvtHandler())
        RnEventBus.getInstance().register(VibrateCase())
    }
}
