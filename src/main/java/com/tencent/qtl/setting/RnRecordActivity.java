/*
 * Debug screen that lists the React Native bundles recorded by the RN context manager and, in
 * debug builds, offers a switch that stores an RN flag and restarts the app. onCreate registers
 * the row builder, shows the debug switch when it applies, copies the load records into a list,
 * and either shows the empty view or fills the adapter. Only when records exist does it apply an
 * optional mode parameter, which can trigger the same store-and-restart path as the switch.
 */
package com.tencent.qtl.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.container.app.AppConfig2;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.lego.factory.LegoItemFactory;
import com.tencent.lego.adapter.core.LegoItem;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.lego.adapter.bean.BaseBeanAdapter;
import com.tencent.lego.adapter.bean.BaseBeanItem;
import com.tencent.wgx.rn.RNContextManager;
import com.tencent.wgx.rn.extend.upgrade.PatchHelper;
import com.tencent.wgx.rn.extend.upgrade.RNJSBundleUpgradeManager;
import com.tencent.wgx.rn.loader.RnBundleInfo;
import com.tencent.wgx.rn.loader.RnLoadRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RnRecordActivity extends LolActivity {


    private RecyclerView recyclerView;
    private TextView emptyView;
    private BaseBeanAdapter adapter;
    /**
     * Snapshot copied from the manager's record map at creation, so bundles loaded later are not
     * shown until the screen is recreated.
     */
    private List<RnLoadRecord> records;

    public static void launch(Context context) {
        Intent intent = new Intent(context, RnRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitle("");
        enableBackBarButton();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rn_record;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // A lambda builder turns each RnLoadRecord bean into an RnRecordItem row; it is registered
        // before the adapter receives the records.
        LegoItemFactory.getInstance().register(RnLoadRecord.class, (context, info) -> {
            return createItem(context, (RnLoadRecord) info);
        });

        recyclerView = (RecyclerView) findViewById(R.id.rn_record_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyView = findViewById(R.id.rn_record_empty);

        SettingItemView rn_debug = findViewById(R.id.switch_rn_debug);
        // The switch row is made visible and wired only in debug builds, where it starts from the
        // cached flag and falls back to false.
        if (AppConfig2.isDebug()) {
            Boolean isChecked = CacheManager.getInstance().get("react_native_switch_key", false);
            rn_debug.setVisibility(View.VISIBLE);
            rn_debug.setCheckBoxState(isChecked);
            rn_debug.setCheckBoxListener(new SettingItemView.CheckBoxListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Any change restarts the app at once, so the stored flag is the only thing
                    // that persists from this toggle.
                    restartWithRnSwitch(isChecked);
                }
            });
        }

        Collection<RnLoadRecord> installRecords = RNContextManager.getInstance().getLoadRecordMap().values();
        records = new ArrayList<>(installRecords);
        // With no records the list is hidden and the method returns early, so the adapter stays
        // null and the mode parameter is never applied.
        if (records.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        adapter = new BaseBeanAdapter(this);
        adapter.addBeans(records);
        recyclerView.setAdapter(adapter);

        applyModeExtra();
    }

    private static LegoItem createItem(Context context, RnLoadRecord item) {
        return new RnRecordItem(context, item);
    }

    private void applyModeExtra() {
        Integer mode = getParam("mode", -1);
        // -1 is the fallback, and any negative value leaves the flag alone; for example, mode 1
        // stores true and restarts, while mode 0 stores false and restarts.
        if (mode < 0) {
            return;
        }

        restartWithRnSwitch(mode == 1);
    }

    // Stores the switch, then relaunches the app so the new setting takes effect
    private void restartWithRnSwitch(boolean isOpen) {
        CacheManager.getInstance().put("react_native_switch_key", isOpen, 2);

        // The package's launch intent is started with CLEAR_TOP before the process is killed, so
        // the app comes back up in a new process from its launcher activity.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // Killing the process ends the current activity stack, so the flag has to be written
        // before this point.
        Process.killProcess(Process.myPid());
    }

    public static class RnRecordItem extends BaseBeanItem<RnLoadRecord> {

        public RnRecordItem(Context context, RnLoadRecord bean) {
            super(context, bean);
        }

        @Override
        public int getLayoutId() {
            return R.layout.listitem_rn_record;
        }

        @Override
        public void onBindViewHolder(LegoViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            TextView module = (TextView) holder.findView(R.id.module);
            TextView url = (TextView) holder.findView(R.id.url);
            TextView uri = (TextView) holder.findView(R.id.uri);
            TextView fileVersion = (TextView) holder.findView(R.id.fileVersion);
            TextView yoVersion = (TextView) holder.findView(R.id.yoVersion);
            TextView patch_url = (TextView) holder.findView(R.id.patch_url);

            // Fields are filled only when bundle info is present; the bundle URL, yo version and
            // patch URL are looked up by module name rather than read from the record.
            RnBundleInfo rnInfo = bean.getBundleInfo();
            if (rnInfo != null) {
                module.setText(rnInfo.moduleName);
                uri.setText(rnInfo.uri);
                fileVersion.setText(rnInfo.fileVersion);
                url.setText(RNJSBundleUpgradeManager.getInstance().getBundleUrl(rnInfo.moduleName));
                yoVersion.setText(RNJSBundleUpgradeManager.getInstance().getYoVersion(rnInfo.moduleName));
                patch_url.setText(PatchHelper.getPatchUrl(patch_url.getContext(), rnInfo.moduleName));
            }

        }

    }


}
