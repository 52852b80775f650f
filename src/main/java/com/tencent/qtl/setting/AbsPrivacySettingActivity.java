package com.tencent.qtl.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.switches.protocol.UserSwitch;
import com.tencent.switches.viewmodel.UserSwitchViewModel;

import java.util.List;

/**
 * The privacy page: the rows a flavour adds in {@link #initSettingViews()}, switches of the
 * user's account bound with {@link #bindSwitch}, and one row per system permission group
 * ({@link #getPages()}) telling whether the app holds it, opening the app's system settings on a
 * tap and the page that explains the use of it.
 */
public abstract class AbsPrivacySettingActivity extends LolActivity {
    protected View rootView;
    private UserSwitchViewModel switchViewModel;

    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PrivacySettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_setting;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        enableBackBarButton();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        rootView = getContentView();
        switchViewModel = getSessionScopeViewModel(UserSwitchViewModel.class);
        initSettingViews();
        for (Page page : getPages()) {
            rootView.findViewById(page.stateViewId).setOnClickListener(v -> PermissionUtils.launchAppDetailsSettings());
            rootView.findViewById(page.detailViewId).setOnClickListener(v ->
                    ActivityRouteManager.getInstance().jump(AbsPrivacySettingActivity.this, page.url));
        }
        switchViewModel.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // permissions may have changed in the system settings meanwhile
        for (Page page : getPages()) {
            boolean granted = PermissionUtils.isGranted(PermissionConstants.getPermissions(page.permission));
            ((TextView) rootView.findViewById(page.stateViewId)).setText(
                    granted ? R.string.start_setting_permission_on : R.string.start_setting_permission_off);
        }
    }

    /** Shows the switch on the row and stores a tap on it. */
    protected void bindSwitch(UserSwitch us, int viewResId) {
        SettingItemView itemView = rootView.findViewById(viewResId);
        LiveData<Integer> switchLiveData = switchViewModel.getSwitchLiveData(us.getKey());
        SettingItemView.CheckBoxListener listener = (buttonView, isChecked) -> {
            switchViewModel.setSwitch(us.getKey(), !isChecked, null);
            SettingReporter.reportSwitch(itemView.getTitle(), isChecked);
        };
        switchLiveData.observe(this, switchValue -> {
            itemView.setCheckBoxListener(null);
            itemView.setCheckBoxState(us.isOn(switchValue));
            itemView.setCheckBoxListener(listener);
        });
        itemView.setCheckBoxListener(listener);
    }

    abstract void initSettingViews();

    abstract List<Page> getPages();

    /** A permission group's row: the view showing its state, the one opening its page. */
    static class Page {
        final int stateViewId;
        final int detailViewId;
        final String url;
        /** A group of PermissionConstants: STORAGE, CAMERA, LOCATION, CALENDAR... */
        final String permission;

        Page(int stateViewId, int detailViewId, String url, String permission) {
            this.stateViewId = stateViewId;
            this.detailViewId = detailViewId;
            this.url = url;
            this.permission = permission;
        }
    }
}
