package com.tencent.zone.main;

import android.view.View;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.container.page.activity.QTActivity;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.wgx.utils.click.SafeClickListener;

public class ZMIDGuideDialog extends QTActivity {
    /**
     * This is the cache key under which the "already shown" flag is stored; readers must use the
     * same string.
     */
    public static final String ZMID_DIALOG_SHOW_ONCE="zm_id_dialog_show_only_once";
    @Override
    protected int getLayoutId() {
        return R.layout.zm_id_guide_activity;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The flag is written on creation, before any tap, so the dialog counts as shown even if
        // the user leaves without pressing a button.
        CacheManager.getInstance().put(ZMID_DIALOG_SHOW_ONCE, Boolean.valueOf(true), 2);
        findViewById(R.id.iv_zm_dialog_close).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_zm_dialog_setting).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                ActivityRouteManager.getInstance().jump(ZMIDGuideDialog.this, "valpage://setting");
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

    }
}
