package com.tencent.qtl.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.lifecycle.MutableLiveData;
import com.tencent.switches.protocol.UserSwitch;
import com.tencent.switches.viewmodel.UserSwitchViewModel;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.qtl.setting.protocol.DarkModeSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The settings pages open through their valpage:// routes and show their choices. */
@RunWith(RobolectricTestRunner.class)
public class SettingRouteTest {

    /**
     * Fails the test unless the route accepts the uri and starts an intent that resolves to page.
     * The activity it returns has been created, started and resumed by setup(). The intent is
     * taken from the application's list of started activities, so each call consumes one started
     * intent.
     */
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
        // Runs the work that setup posted to the main looper before the list is read.
        ShadowLooper.idleMainLooper();
        ListView list = page.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(VideoNeTrafficSwitchActivity.Companion.getTitle(), page.getTitle().toString());
        // A ListView makes its child views only when it is laid out; populateItems builds them so
        // getChildAt returns rows. A checked row 0 means the all-networks choice is the default
        // when nothing is stored.
        shadowOf(list).populateItems();
        assertTrue(((android.widget.CheckedTextView) list.getChildAt(0).findViewById(android.R.id.text1)).isChecked());
    }

    /** A tapped choice is stored and is the one checked on the next visit. */
    @Test
    public void videoNetTrafficChoiceIsKeptForTheNextVisit() {
        VideoNeTrafficSwitchActivity page = open("valpage://setting_video_net_traffic", VideoNeTrafficSwitchActivity.class);
        ListView list = page.findViewById(android.R.id.list);
        shadowOf(list).populateItems();
        // Row 1 is clicked with id 1. The value is read back with a default of -1, so a result of
        // -1 would mean nothing was saved; it must equal the only-Wi-Fi constant.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(VideoNeTrafficSwitchActivity.VIDEO_AUTO_PLAY_ONLY_WIFI,
                (int) CacheManager.getInstance().get(VideoNeTrafficSwitchActivity.KEY_VIDEO_AUTO_PLAY, -1));

        // A second open builds a new activity. Idling for 100 ms lets its load of the stored
        // choice post back before row 1 is expected to be checked.
        ListView again = open("valpage://setting_video_net_traffic", VideoNeTrafficSwitchActivity.class).findViewById(android.R.id.list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(again).populateItems();
        assertTrue(((android.widget.CheckedTextView) again.getChildAt(1).findViewById(android.R.id.text1)).isChecked());
    }

    @Test
    public void featureSwitchesPageShowsTheQualitySwitchOnlyWhileTheAnimationSwitchIsOn() {
        FeatureSwitchesActivity page = open("valpage://feature_switches", FeatureSwitchesActivity.class);
        View quality = page.findViewById(R.id.feature_switch_shop_commodity_quality);
        assertEquals(View.GONE, quality.getVisibility());
        ((MutableLiveData<Integer>) page.getSessionScopeViewModel(UserSwitchViewModel.class) // animation switch on (0)
                .getSwitchLiveData(UserSwitch.VAL_CLOSE_SHOP_COMMODITY_ANIMATION.getKey())).setValue(0);
        assertEquals(View.VISIBLE, quality.getVisibility());
    }

    @Test
    public void privacyPageListsItsEntriesAndPermissionGroups() {
        Application app = RuntimeEnvironment.getApplication();
        // The privacy page is started through its launch helper rather than a route, so there is
        // no resolve check here.
        AbsPrivacySettingActivity.launch(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<PrivacySettingActivity> controller = Robolectric.buildActivity(PrivacySettingActivity.class, started).setup();
        PrivacySettingActivity page = controller.get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.entry_battle_history).getVisibility());
        assertEquals(app.getString(R.string.start_setting_permission_off),
                ((android.widget.TextView) page.findViewById(R.id.camera_state)).getText().toString());
        // allowed in the system settings meanwhile, the rows say so when the user comes back
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Pausing and resuming runs onResume again; the page is expected to read the permission
        // state anew there, so both state rows should say on after the grant.
        controller.pause().resume();
        for (int state : new int[]{R.id.camera_state, R.id.calendar_state}) {
            assertEquals(app.getString(R.string.start_setting_permission_on), ((android.widget.TextView) page.findViewById(state)).getText().toString());
        }
    }

    @Test
    public void darkModePageFollowsTheSystemUntilTheUserChooses() {
        DarkModeSettingActivity page = open("valpage://dark_mode_setting", DarkModeSettingActivity.class);
        CheckBox followSystem = page.findViewById(R.id.follow_system);
        assertTrue(followSystem.isChecked());
        assertEquals(View.GONE, page.findViewById(R.id.custom_setting_container).getVisibility());

        // Unchecking follow-system shows the custom choices, with light preselected.
        followSystem.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.custom_setting_container).getVisibility());
        assertTrue(((RadioButton) page.findViewById(R.id.light_mode)).isChecked());
    }

    @org.junit.After
    public void forgetDarkMode() { // the saved mode and the night mode outlive one test in this JVM
        CacheManager.getInstance().remove("dark_mode_value");
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Choosing dark and tapping done asks to restart; confirming keeps the mode and returns to the launcher; the app's next start is dark. */
    @Test
    public void darkModeSaveKeepsTheChoiceAndRestartsAtTheLauncher() {
        DarkModeSettingActivity page = open("valpage://dark_mode_setting", DarkModeSettingActivity.class);
        page.findViewById(R.id.follow_system).performClick();
        page.findViewById(R.id.dark_mode).performClick();
        ((android.view.ViewGroup) page.findViewById(com.tencent.qt.qtl.R.id.nav_right_buttons)).getChildAt(0).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.tencent.qt.qtl.R.id.action_positive).performClick();
        assertEquals(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES, (int) CacheManager.getInstance().get("dark_mode_value", -1));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("valpage://launcher", next.getDataString());
        // Resetting the default night mode and calling onCreate again act as a fresh process
        // start, so a dark result must come from the saved value and not from leftover state.
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM); // a new process
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(com.tencent.wgx.utils.DarkModeUtils.isDarkMode());
    }
}
