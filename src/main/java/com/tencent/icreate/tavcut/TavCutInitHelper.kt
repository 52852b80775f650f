/*
 * Starts Beacon reporting, then initializes TavCut with a licence file kept in the app's files
 * directory. If the licence is already there, TavCut.init runs at once on the caller's thread. If
 * not, an IO coroutine copies the licence from assets and then initializes. The hasInitLicence
 * flag tells the coroutine whether init already ran, so it runs at most once per call.
 */
package com.tencent.icreate.tavcut

import android.content.Context
import com.tencent.beacon.event.open.BeaconConfig
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.tavcut.TavCut
import com.tencent.videocut.utils.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * TavCut SDK初始化
 */
object TavCutInitHelper {

    fun initTavCut(
        context: Context,
        lightLicenceFile: String,
        lightAppId: String,
        lightAppEntry: String,
    ) {
        // Reporting is started before either TavCut.init path can run.
        initReport(context)

        // The asset name doubles as the target file name, so "lic.dat" in assets becomes
        // filesDir/lic.dat.
        val licenceFile = context.filesDir.path + File.separator + lightLicenceFile
        // licence 已存在时直接初始化
        var hasInitLicence = false
        if (FileUtils.exist(licenceFile)) {
            TavCut.init(context, licenceFile, lightAppId, lightAppEntry)
            hasInitLicence = true
        }

        // 移动文件等耗时操作放到子线程
        GlobalScope.launch(Dispatchers.IO) {
            // copy licence
            if (!FileUtils.exist(licenceFile)) {
                val copyRet = FileUtils.copyAssetFile(
                    context,
                    lightLicenceFile,
                    licenceFile,
                )
                // If the asset copy fails, TavCut is never initialized and no error reaches the
                // caller.
                if (!copyRet) {
                    return@launch
                }
            }
            // The licence existed at call time and init already ran synchronously, so the
            // coroutine stops here.
            if (hasInitLicence) {
                return@launch
            }

            TavCut.init(context, licenceFile, lightAppId, lightAppEntry)
        }
    }

    @Suppress("MagicNumber")
    private fun initReport(context: Context) {
        val beaconConfig = BeaconConfig.builder().build()
        BeaconReport.getInstance().setChannelID("10000000")
        BeaconReport.getInstance().start(context, "YOUR_BEACON_APP_KEY", beaconConfig)
    }
}
