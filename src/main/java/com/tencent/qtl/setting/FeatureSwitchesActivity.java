/*
 * Shows two shop-related user switches as checkable setting rows and keeps each row in step with
 * the session-scoped switch view model. bindSwitchItem observes a switch's live value, pushes it
 * into the row's checkbox without firing the row's own listener, and then runs an extra per-switch
 * callback. A user tap goes the other way, through onSwitchToggled to the view model and the
 * setting reporter. Both extra callbacks forward the value to the React Native side as a
 * receiveBrandSignal event, and the animation callback also shows or hides the quality row.
 */
package com.tencent.qtl.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.tencent.common.log.Logger2;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.qt.qtl.rn.RnEventBus;
import com.tencent.switches.protocol.UserSwitch;
import com.tencent.switches.viewmodel.UserSwitchViewModel;

public class FeatureSwitchesActivity extends LolActivity {


    /**
     * Obtained once in the constructor and shared by every bound row, so all rows read and write
     * the same session-wide switch state.
     */
    private UserSwitchViewModel switchViewModel;

    public FeatureSwitchesActivity() {
        switchViewModel = getSessionScopeViewModel(UserSwitchViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feature_switches;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitle("");
        enableBackBarButton();
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Each binding supplies a follow-up callback that runs after the checkbox has been updated
        // for a new value, so the quality row's visibility follows the animation switch on every
        // emission.
        bindSwitchItem(UserSwitch.VAL_CLOSE_SHOP_COMMODITY_ANIMATION, R.id.feature_switch_shop_card_flip, (integer -> onAnimationSwitchChanged(integer)));

        bindSwitchItem(UserSwitch.VAL_HIDE_SHOP_COMMODITY_QUALITY, R.id.feature_switch_shop_commodity_quality, (integer -> sendHideQualitySignal(integer)));

    }

    private void onAnimationSwitchChanged(Integer switchValue) {

        Bundle bundle = new Bundle();
        // The raw switch integer goes under isSet together with the switch key, so the receiver
        // can tell which of the two switches changed even though both use the same event name.
        bundle.putInt("isSet", switchValue);
        bundle.putString("key", UserSwitch.VAL_CLOSE_SHOP_COMMODITY_ANIMATION.getKey());
        RnEventBus.getInstance().sendEvent("receiveBrandSignal", bundle);

        // The quality switch is only shown while the animation switch is on
        View qualityView = findViewById(R.id.feature_switch_shop_commodity_quality);
        if (UserSwitch.VAL_CLOSE_SHOP_COMMODITY_ANIMATION.isOn(switchValue)) {
            qualityView.setVisibility(View.VISIBLE);
        } else {
            qualityView.setVisibility(View.GONE);
        }
    }

    private static void sendHideQualitySignal(Integer switchValue) {

        Bundle bundle = new Bundle();
        bundle.putInt("isSet", switchValue);
        bundle.putString("key", UserSwitch.VAL_HIDE_SHOP_COMMODITY_QUALITY.getKey());
        RnEventBus.getInstance().sendEvent("receiveBrandSignal", bundle);
    }

    /**
     * The view id must resolve to a SettingItemView in the current layout, which is why binding
     * happens after super.onCreate(); a null observer simply skips the follow-up step.
     */
    private void bindSwitchItem(UserSwitch us, int viewResId, Observer<Integer> observer) {
        SettingItemView itemView = findViewById(viewResId);
        LiveData<Integer> switchLiveData = switchViewModel.getSwitchLiveData(us.getKey());
        switchLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer switchValue) {
                Logger2.info("FeatureSwitchesActivity", "收到 switchName = "
                        + us.getKey() + " , value = " + us.isOn(switchValue));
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
        Logger2.info("FeatureSwitchesActivity", "点击 switchName = " + us + " , value = " + isChecked);
        // Persists the tap through the view model with the switch key, then reports it under the
        // row's visible title together with the checked state.
        switchViewModel.setSwitch(us.getKey(), !isChecked, null);

        SettingReporter.reportSwitch(itemView.getTitle(), isChecked);
    }

}
