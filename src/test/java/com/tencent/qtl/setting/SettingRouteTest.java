package com.tencent.qtl.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.qtl.setting.protocol.DarkModeSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The settings pages open through their valpage:// routes and show their choices. */
@RunWith(RobolectricTestRunner.class)
public class SettingRouteTest {

    private <T extends Activity> T open(String uri, Class<T> page) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ActivityRouteManager.getInstance().jump(app, uri));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // the route hands the uri to the system, which picks the activity by its intent filter
        assertEquals(page.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        return Robolectric.buildActivity(page, started).setup().get();
    }

    @Test
    public void videoNetTrafficPageShowsTwoAutoplayChoicesWithAllNetworksChosen() {
        VideoNeTrafficSwitchActivity page = open("valpage://setting_video_net_traffic", VideoNeTrafficSwitchActivity.class);
        ShadowLooper.idleMainLooper();
        ListView list = page.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(VideoNeTrafficSwitchActivity.Companion.getTitle(), page.getTitle().toString());
        shadowOf(list).populateItems();
        assertTrue(((android.widget.CheckedTextView) list.getChildAt(0).findViewById(android.R.id.text1)).isChecked());
    }

    @Test
    public void darkModePageFollowsTheSystemUntilTheUserChooses() {
        DarkModeSettingActivity page = open("valpage://dark_mode_setting", DarkModeSettingActivity.class);
        CheckBox followSystem = page.findViewById(R.id.follow_system);
        assertTrue(followSystem.isChecked());
        assertEquals(View.GONE, page.findViewById(R.id.custom_setting_container).getVisibility());

        followSystem.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.custom_setting_container).getVisibility());
        assertTrue(((RadioButton) page.findViewById(R.id.light_mode)).isChecked());
    }
}
