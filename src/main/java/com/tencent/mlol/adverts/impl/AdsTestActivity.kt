/*
 * Shows a test screen for the splash advert that the backend configured. On create it asks the
 * SplashManager singleton for AMS mode first and for its own splash info second, so AMS wins when
 * both are set. It then fills the type and time labels. Only in AMS mode does it wire a button
 * that opens AMSSplashActivity.
 */
package com.tencent.mlol.adverts.impl

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.tencent.container.page.activity.LolActivity
import com.tencent.mlol.adverts.api.SplashInfo
import com.tencent.mlol.adverts.impl.ams.splash.AMSSplashActivity

class AdsTestActivity : LolActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_test_ads
    }

    override fun initTitle() {
        super.initTitle()
        setTitle("广告测试页")
        enableBackBarButton()
    }

    override fun onCreate() {
        super.onCreate()
        val advertsManager = SplashManager.getInstance()
        if (advertsManager.isAmsMode()) {
            findViewById<TextView>(R.id.type).text = "后台配置的广告类型：AMS"
            // getAmsInfo() is called once per field; a null info, data or time shows as "-", so a
            // start time alone gives "start 至 -".
            val startTime = advertsManager.getAmsInfo()?.data?.amsStartTime
            val endTime = advertsManager.getAmsInfo()?.data?.amsEndTime
            findViewById<TextView>(R.id.time).text =
                    "广告生效时间：\n${startTime ?: "-"} 至 ${endTime ?: "-"}"
            findViewById<TextView>(R.id.show_ams).setOnClickListener {
                val intent = Intent(this, AMSSplashActivity::class.java)
                // The extra is the String "1", so it must be read with getStringExtra.
                intent.putExtra("isFromTest", "1")
                startActivity(intent)
            }
        } else if (advertsManager.getOwnSplashInfo() != null) {
            findViewById<TextView>(R.id.type).text = "后台配置的广告类型：掌盟"
            val startTime = advertsManager.getOwnSplashInfo()?.data?.amsStartTime
            val endTime = advertsManager.getOwnSplashInfo()?.data?.amsEndTime
            findViewById<TextView>(R.id.time).text =
                    "广告生效时间：\n${startTime ?: "-"} 至 ${endTime ?: "-"}"
            // The own splash type offers no preview, so the button is hidden.
            findViewById<TextView>(R.id.show_ams).visibility = View.GONE
        } else {
            // With neither source set, only the type label stays visible.
            findViewById<TextView>(R.id.type).text = "后台配置的广告类型：无"
            findViewById<TextView>(R.id.time).visibility = View.GONE
            findViewById<TextView>(R.id.show_ams).visibility = View.GONE
        }


    }

}
