/*
 * Lets the user turn two greeting-related push switches on or off, mirroring each switch from the
 * session-scoped view model into a checkbox row and sending taps back. Rows are bound in onCreate
 * after the layout is set, then refresh asks the view model to reload, and the live data observers
 * update the rows. Each tap also records a settings_change analytics event, and onDestroy removes
 * this activity's observers from the view model.
 */
package com.tencent.qtl.setting;

import android.widget.CompoundButton;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.tencent.common.log.Logger2;
import com.tencent.container.page.activity.QTActivity;
import com.tencent.container.page.activity.title.TitleBar;
import com.tencent.switches.protocol.UserSwitch;
import com.tencent.switches.viewmodel.UserSwitchViewModel;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegame.common.mta.SafeProperties;

@TitleBar(title = "收到打招呼的推送设置")
public class HiNotificationActivity extends QTActivity {

    /**
     * Initialized at construction, before onCreate runs, so bindSwitchItem can use it straight
     * away.
     */
    private UserSwitchViewModel switchViewModel = getSessionScopeViewModel(UserSwitchViewModel.class);

    @Override
    protected void onCreate() {
        super.onCreate();
        setContentView(R.layout.activity_hi_notification);

        // Neither switch needs a follow-up callback, so null is passed and bindSwitchItem skips
        // that step.
        bindSwitchItem(UserSwitch.VAL_SWITCH_PERSON_BUBBLE_ALERT, R.id.val_switch_person_bubble_alert, null);
        bindSwitchItem(UserSwitch.VAL_SWITCH_POPUPS_SHOW_SAY_CALL, R.id.val_switch_popups_show_say_call, null);

        // Called only after both rows are bound, so the reloaded values reach observers that are
        // already registered.
        switchViewModel.refresh();
    }

    private void bindSwitchItem(UserSwitch us, int viewResId, Observer<Integer> observer) {
        SettingItemView itemView = findViewById(viewResId);
        LiveData<Integer> switchLiveData = switchViewModel.getSwitchLiveData(us.getKey());
        switchLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer switchValue) {
                Logger2.info("HiNotificationActivity", "收到 switchName = " + us.getKey() + " , value = " + us.isOn(switchValue));
                // Detach the listener so updating the state does not trigger a toggle
                SettingItemView.CheckBoxListener checkBoxListener = itemView.getCheckBoxListener();
                itemView.setCheckBoxListener(null);
                itemView.setCheckBoxState(us.isOn(switchValue));
                itemView.setCheckBoxListener(checkBoxListener);
                if (observer != null) {
                    observer.onChanged(switchValue);
                }
            }
        });
        itemView.setCheckBoxListener((buttonView, isChecked) -> onSwitchToggled(us, itemView, buttonView, isChecked));
    }

    private void onSwitchToggled(UserSwitch us, SettingItemView itemView, CompoundButton buttonView, boolean isChecked) {
        Logger2.info("HiNotificationActivity", "点击 switchName = " + us + " , value = " + isChecked);
        switchViewModel.setSwitch(us.getKey(), !isChecked, null);

        String settingName = itemView.getTitle();
        SafeProperties params = new SafeProperties();
        params.put("name", settingName);
        // The status field is set to off only when the checkbox was cleared.
        params.put("status", isChecked ? "" : "off");
        MtaHelper.traceEvent("settings_change", params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view model is session-scoped and shared, so observers registered under this activity
        // are removed explicitly when it is destroyed.
        switchViewModel.removeAllObservers(this);
    }
}
