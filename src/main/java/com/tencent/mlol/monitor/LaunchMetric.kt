/*
 * Times app launch through a fixed chain of callbacks, recording each stage and sub-stage as a
 * FeatureMetric span and tagging whether the launch ran normally. Each callback ends the previous
 * sub-span and starts the next under the same stage. currentStep only moves forward, and once it
 * reaches LAUNCH_DONE or any higher interruption step, startSpan and endSpan do nothing. The
 * overall "app_launch" span runs from onApplicationAttach to onMainZoneRecommendDone. onHomePress
 * reports at most once whether the user left during the ad, the launcher or the main zone.
 */
package com.tencent.mlol.monitor

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.tencent.common.log.Logger2
import com.tencent.wegame.common.mta.MtaHelper
import java.util.Properties

/**
 * 启动各环节的耗时打点与上报。
 */
class LaunchMetric internal constructor(private val featureMetric: FeatureMetric) {


    /**
     * The furthest step reached. It is null before the first advance and read as id 0.
     * LiveData.setValue must run on the main thread, so step-changing callbacks must too.
     */
    private val currentStep = MutableLiveData<LaunchStep>()
    /**
     * True between onAdvertiseEnter and onAdvertiseEnd or onAdvertiseClick; only onHomePress reads
     * it.
     */
    private var inAdvertise = false
    private var userLeaveReported = false
    private var enabled = true
    /**
     * Tags added by the interruption and ad callbacks. They are passed to every later endSpan, so
     * a tag only reaches spans ended after it was set.
     */
    private val tagProperties = Properties()

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun onApplicationAttach() {
        Log.i("LaunchMetric", "onApplicationAttach: ")
        // A null step counts as id 0, so isLaunching is already true before advanceStep runs.
        startSpan(APPLICATION.name, null)
        startSpan(APPLICATION_ATTACH.name, APPLICATION.name)
        advanceStep(APPLICATION)
        // Goes straight to featureMetric, so unlike startSpan it is not checked against the launch
        // step.
        featureMetric.spanStart("app_launch")
    }

    fun onApplicationCreateStart() {
        Log.i("LaunchMetric", "onApplicationCreateStart: ")
        endSpan(APPLICATION_ATTACH.name)
        startSpan(APPLICATION_INIT_CRASH_SDK.name, APPLICATION.name)
    }

    fun onApplicationInitSdkStart() {
        Logger2.info(TAG, "onApplicationInitSdkStart: ")
        Log.i("LaunchMetric", "onApplicationInitSdkStart: ")
        endSpan(APPLICATION_INIT_CRASH_SDK.name)
        startSpan(APPLICATION_INIT_BIZ_SDK.name, APPLICATION.name)
    }

    fun onApplicationCreateEnd() {
        Logger2.info(TAG, "onApplicationCreateEnd: ")
        endSpan(APPLICATION_INIT_BIZ_SDK.name)
        // The parent stage ends after its last sub-span.
        endSpan(APPLICATION.name)
    }

    fun onLaunchActivityEnter() {
        Logger2.info(TAG, "onLaunchActivityEnter: ")
        startSpan(LAUNCH_ACTIVITY.name, null)
        startSpan(LAUNCH_ACTIVITY_PARSE_INTENT.name, LAUNCH_ACTIVITY.name)
        advanceStep(LAUNCH_ACTIVITY)

    }


    fun onLaunchActivityJudge() {
        Logger2.info(TAG, "onLaunchActivityJudge: ")
        endSpan(LAUNCH_ACTIVITY_PARSE_INTENT.name)
        startSpan(LAUNCH_ACTIVITY_JUDGE.name, LAUNCH_ACTIVITY.name)
    }

    fun onLaunchActivityExit() {
        Logger2.info(TAG, "onLaunchActivityExit: ")
        endSpan(LAUNCH_ACTIVITY_JUDGE.name)
        startSpan(LAUNCH_ACTIVITY_START_MAIN.name, LAUNCH_ACTIVITY.name)
    }

    fun onLaunchActivityDisturb() {
        Logger2.info(TAG, "onLaunchActivityDisturb: ")
        tagProperties["isNormal"] = "NotNormal"
        tagProperties["notNormalReason"] = "Disturb"
        // DISTURB (500) is above LAUNCH_DONE (400), so from here every span call is skipped and
        // "app_launch" is never ended.
        advanceStep(DISTURB)
    }

    fun onLoginPageEnter() {
        Logger2.info(TAG, "onLoginPageEnter: ")
        tagProperties["isNormal"] = "NotNormal"
        tagProperties["notNormalReason"] = "Login"
        // LOGIN_PAGE (501) also ends launching, like DISTURB.
        advanceStep(LOGIN_PAGE)
    }

    fun onConfirmHasAd() {
        Logger2.info(TAG, "onConfirmHasAd: ")
        tagProperties["adState"] = "HasAdvertisePage"
        tagProperties["adState"] = "HasAdvertisePage"
    }

    fun onAdvertiseSkip() {
        Logger2.info(TAG, "onAdvertiseSkip: ")
        // Replaces the "HasAdvertisePage" value set by onConfirmHasAd.
        tagProperties["adState"] = "HasAdvertisePage_skip"
    }

    fun onAdvertiseEnter() {
        Logger2.info(TAG, "onAdvertiseEnter: ")
        inAdvertise = true
    }

    fun onAdvertiseEnd() {
        Logger2.info(TAG, "onAdvertiseEnd: ")
        inAdvertise = false
    }

    fun onAdvertiseClick() {
        Logger2.info(TAG, "onAdvertiseClick: ")
        inAdvertise = false
    }

    fun onMainZoneDispatch() {
        Logger2.info(TAG, "onMainZoneDispatch")
        // advanceStep never sets MAIN_ZONE_RECOMMEND, so this holds for any step below 340.
        // Example: at MAIN_ZONE (300) the step moves to 502 and timing stops. After LAUNCH_DONE
        // (400) nothing changes.
        if ((currentStep.value?.id ?: 0) < MAIN_ZONE_RECOMMEND.id) {
            tagProperties["isNormal"] = "NotNormal"
            tagProperties["notNormalReason"] = "MainZoneDispatch"
            advanceStep(MAIN_ZONE_REDIRECT)
        }
    }


    /** The main page was made again from saved state (its tab pages restored): not a normal launch. */
    fun onTabRestored() {
        Logger2.info(TAG, "onTabRestored: ")
        // Unlike the other interruption callbacks, the step does not move, so spans keep running
        // and carry this tag.
        tagProperties["isNormal"] = "NotNormal"
        tagProperties["notNormalReason"] = "TabRestored"
    }

    fun onMainZoneEnter() {
        Logger2.info(TAG, "onMainZoneEnter: ")
        // The launch activity chain closes before the main zone chain opens.
        endSpan(LAUNCH_ACTIVITY_START_MAIN.name)
        endSpan(LAUNCH_ACTIVITY.name)
        startSpan(MAIN_ZONE.name, null)
        startSpan(MAIN_ZONE_ON_CREATE.name, MAIN_ZONE.name)
        advanceStep(MAIN_ZONE)
    }

    fun onMainZoneCreateDone() {
        Logger2.info(TAG, "onMainZoneCreateDone: ")
        endSpan(MAIN_ZONE_ON_CREATE.name)
        startSpan(MAIN_ZONE_TAB.name, MAIN_ZONE.name)
    }

    fun onMainZoneTabDone() {
        Logger2.info(TAG, "onMainZoneTabDone: ")
        endSpan(MAIN_ZONE_TAB.name)
        startSpan(MAIN_ZONE_CHANNEL.name, MAIN_ZONE.name)
    }

    fun onMainZoneChannel() {
        Logger2.info(TAG, "onMainZoneChannel: ")
        endSpan(MAIN_ZONE_CHANNEL.name)
        startSpan(MAIN_ZONE_RECOMMEND.name, MAIN_ZONE.name)
    }

    fun onMainZoneRecommendDone() {
        Logger2.info(TAG, "onMainZoneRecommendDone: ")
        endSpan(MAIN_ZONE_RECOMMEND.name)
        endSpan(MAIN_ZONE.name)
        // False if an interruption step was reached; then the overall launch goes unreported.
        if (isLaunching()) {
            featureMetric.spanEnd("app_launch")
        } else {
            Logger2.warn(TAG, "onMainZoneRecommendDone: but cur step is ${currentStep.value}")
        }
        advanceStep(LAUNCH_DONE)
    }

    fun onHomePress() {
        Logger2.info(TAG, "onHomePress: ")
        if (userLeaveReported) {
            Logger2.info(TAG, "onHomePress: user leave is reported.")
            return
        }
        if (!isLaunching()) {
            Logger2.info(TAG, "onHomePress: but is launch done.")
            return
        }
        val step = currentStep.value?.id ?: 0
        val mtaBuilder = MtaHelper.MtaBuilder("user_leave_when_launch")
        // inAdvertise wins. Otherwise a step below 300 counts as "launcher", and anything else as
        // "main_zone", because isLaunching already keeps the step below 400. Example: step 200
        // with no ad gives "launcher".
        when {
            inAdvertise -> {
                mtaBuilder.prop("step", "ad")
            }
            step < MAIN_ZONE.id -> {
                mtaBuilder.prop("step", "launcher")
            }
            step <= LAUNCH_DONE.id -> {
                mtaBuilder.prop("step", "main_zone")
            }
        }
        mtaBuilder.traceEvent()
        // Set only after an event is sent; the early returns leave it false.
        userLeaveReported = true
    }

    private fun startSpan(spanName: String, parentSpanName: String?) {
        if (!isLaunching()) {
            Logger2.warn(TAG, "spanStart: $spanName,but cur launch step is ${currentStep.value}")
            return
        }
        featureMetric.spanStart(spanName)
    }

    private fun endSpan(spanName: String) {
        if (!isLaunching()) {
            Logger2.warn(TAG, "spanEnd: $spanName,but cur launch step is ${currentStep.value}")
            return
        }
        featureMetric.spanEnd(spanName, tagProperties)
    }

    private fun isLaunching(): Boolean {
        val value = currentStep.value
        // A null step counts as 0, so this is true before any step is set.
        return (value?.id ?: 0) < LAUNCH_DONE.id
    }

    private fun advanceStep(step: LaunchStep) {
        // The step only moves to a strictly larger id. Example: after DISTURB (500), LOGIN_PAGE
        // (501) still advances, but MAIN_ZONE (300) is ignored.
        if (step.id > (currentStep.value?.id ?: 0)) {
            currentStep.value = step
        }
    }

    companion object {
        private const val TAG = "LaunchMetric"
        /**
         * Hundreds are stages and tens are their sub-steps. The 500s are interruptions placed
         * above LAUNCH_DONE so they stop timing. Each name property is the span key.
         */
        private val APPLICATION: LaunchStep = LaunchStep(100, "Application")
        private val APPLICATION_ATTACH: LaunchStep = LaunchStep(110, "Application_Attach")
        private val APPLICATION_INIT_CRASH_SDK: LaunchStep =
            LaunchStep(120, "Application_InitCrashSDK")
        private val APPLICATION_INIT_BIZ_SDK: LaunchStep =
            LaunchStep(130, "Application_InitBizSDK")
        private val LAUNCH_ACTIVITY: LaunchStep = LaunchStep(200, "LaunchActivity")
        private val LAUNCH_ACTIVITY_PARSE_INTENT: LaunchStep =
            LaunchStep(210, "LaunchActivity_ParseIntent")
        private val LAUNCH_ACTIVITY_JUDGE: LaunchStep = LaunchStep(220, "LaunchActivity_Judge")
        private val LAUNCH_ACTIVITY_START_MAIN: LaunchStep =
            LaunchStep(230, "LaunchActivity_StartMain")
        private val MAIN_ZONE: LaunchStep = LaunchStep(300, "MainZone")
        private val MAIN_ZONE_ON_CREATE: LaunchStep = LaunchStep(310, "MainZone_OnCreate")
        private val MAIN_ZONE_TAB: LaunchStep = LaunchStep(320, "MainZone_Tab")
        private val MAIN_ZONE_CHANNEL: LaunchStep = LaunchStep(330, "MainZone_Channel")
        private val MAIN_ZONE_RECOMMEND: LaunchStep = LaunchStep(340, "MainZone_Recommend")
        private val LAUNCH_DONE: LaunchStep = LaunchStep(400, "LaunchDone")
        private val DISTURB: LaunchStep = LaunchStep(500, "disturb")
        private val LOGIN_PAGE: LaunchStep = LaunchStep(501, "disturb")
        private val MAIN_ZONE_REDIRECT: LaunchStep = LaunchStep(502, "main_zone_redirect")
    }

}
