/*
 * Hosts the club home screen, passes new deep links to its ClubHomeFragment, and reports how long
 * the page stays visible. Static sReportPage holds the hashCode of the single instance that owns
 * reporting. That instance claims it on its first onResume while the value is 0 and releases it in
 * its onDestroy. beginReport records whether a start was sent without a matching end. Foreground
 * and background topics from EventCenter, registered in onCreate and unregistered in onDestroy,
 * restart or end the measurement only for the owning instance.
 */
package com.tencent.lol.community.club.view;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.common.log.Logger2;
import com.tencent.container.page.activity.FragmentUriActivity;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.wegame.common.mta.MtaHelper;

import java.util.List;
import java.util.Properties;

public class ClubHomeActivity extends FragmentUriActivity {

    /**
     * 0 means no owner. The value is shared by all instances, so a second instance stacked on the
     * first does not report while the first is alive.
     */
    private static int sReportPage = 0;
    private static boolean beginReport = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent skips both the forwarding and setIntent.
        if (intent == null) return;

        if (getSupportFragmentManager() != null) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (!ObjectUtils.isEmpty(fragments)) {
                // Each ClubHomeFragment receives the new URI before setIntent replaces the
                // activity's intent.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ClubHomeFragment) {
                        ((ClubHomeFragment)fragment).handleDeepLink(intent.getData());
                    }
                }
            }
        }

        setIntent(intent);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        EventCenter.getInstance().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.info("ClubHomeActivity", "onResume sReportPage:" + sReportPage + "& beginReport:" + beginReport);

        // For example, instance A resumes, claims sReportPage and sends a start. Instance B
        // resumes on top, finds a non-zero value and skips. After A is destroyed and resets the
        // value to 0, B's next onResume claims it.
        if (sReportPage == 0) {
            sReportPage = hashCode();
            reportPageStart();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info("ClubHomeActivity", "onDestroy sReportPage:" + sReportPage + "& beginReport:" + beginReport);
        EventCenter.getInstance().unregister(this);

        // Only the owner ends reporting. The reset comes after reportPageEnd because that method
        // does nothing while sReportPage is 0.
        if (sReportPage == hashCode()) {
            reportPageEnd();
            sReportPage = 0;
        }
    }

    @TopicSubscribe(topic = "app_switch_to_foreground")
    public void onAppSwitchToFront(Activity activity) {
        Logger2.info("ClubHomeActivity", "onAppSwtichToFront sReportPage:" + sReportPage + "& beginReport:" + beginReport);
        if (sReportPage == hashCode()) {
            reportPageStart();
        }
    }

    @TopicSubscribe(topic = "app_switch_to_background")
    public void onAppSwitchToBG(Activity activity) {
        Logger2.info("ClubHomeActivity", "onAppSwtichToBG sReportPage:" + sReportPage + "& beginReport:" + beginReport);
        // Going to the background ends the event, and the matching foreground topic starts it
        // again; beginReport keeps the starts and ends alternating.
        if (sReportPage == hashCode()) {
            reportPageEnd();
        }
    }


    /**
     * Static, so the start/end state is shared across instances, and a second start is ignored
     * until an end has been sent.
     */
    private static void reportPageStart() {
        if (sReportPage != 0 && !beginReport) {
            beginReport = true;

            Properties pts = new Properties();
            pts.put("page_hash", sReportPage);
            MtaHelper.traceEventStart("61704", 3130, pts);
        }
    }

    private static void reportPageEnd() {
        if (sReportPage != 0 && beginReport) {
            beginReport = false;

            Properties pts = new Properties();
            pts.put("page_hash", sReportPage);
            MtaHelper.traceEventEnd("61704", 3130, pts);
        }
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
