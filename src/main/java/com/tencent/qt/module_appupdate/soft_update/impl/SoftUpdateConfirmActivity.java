/*
 * Shows an update prompt whose release notes come from an intent extra. Tapping update disables
 * the button, reveals the progress bar and starts the upgrade through UpgradeManager. Download
 * progress arrives as events on onDownloadProgress and fills the bar. Tapping cancel, or touching
 * outside the dialog root, closes the screen; only the cancel button also posts UpdateCancelEvent
 * first. The activity registers with EventCenter in onCreate and unregisters in onDestroy, so it
 * receives progress events only between those two calls.
 */
package com.tencent.qt.module_appupdate.soft_update.impl;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.container.page.activity.QTActivity;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.mlol.adverts.api.AdvertListener;
import com.tencent.mlol.floatingview.api.FloatingViewCallback;
import com.tencent.qt.module_appupdate.R;
import com.tencent.qt.module_appupdate.soft_update.UpdateCancelEvent;
import com.tencent.qt.module_appupdate.soft_update.components.NumberProgressBar;
import com.tencent.upgrade.core.UpgradeManager;

import org.greenrobot.eventbus.Subscribe;

/**
 * 升级提示框
 */
public class SoftUpdateConfirmActivity extends QTActivity implements View.OnClickListener, AdvertListener, FloatingViewCallback {
    /**
     * Intent extra key for the release notes, where "|" marks a line break.
     */
    public static final String VERSION_DESCRIPTION = "version_description";
    public static final String VERSION_URL = "version_url";
    public static final String VERSION_MD5 = "version_md5";
    private View updateRoot;
    private View updateButton;
    private View cancelButton;
    private NumberProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.common_update;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
        EventCenter.getInstance().register(this);
    }

    private void initViews() {
        // A missing extra stays null, and setText(null) then shows empty text.
        String versionContent = getIntent().getStringExtra(VERSION_DESCRIPTION);
        if (versionContent != null) {
            // For example "fix crash|faster start" is shown as two lines.
            versionContent = versionContent.replace("|", "\n");
        }
        ((TextView)findViewById(R.id.tv_update_content)).setText(versionContent);

        updateRoot = findViewById(R.id.update_root);
        updateButton = findViewById(R.id.btn_update_update);
        cancelButton = findViewById(R.id.btn_update_cancel);

        updateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        progressBar = findViewById(R.id.pb_update_progress);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_update_update) {
            // Disabling the button stops repeated taps from calling startUpgrade again while a
            // download runs.
            updateButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            UpgradeManager.getInstance().startUpgrade();
        } else if (v.getId() == R.id.btn_update_cancel) {
            // The cancel event is posted before finish so other subscribers hear of the cancel
            // even as this screen closes.
            EventCenter.getInstance().post(new UpdateCancelEvent());
            finish();
        }
    }

    /**
     * Closes the screen for any touch outside updateRoot and returns true only when it closed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        boolean hideDialog = false;
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE){
            hideDialog = true;
        } else {
            // close when the touch lands outside the dialog content
            Rect rect = new Rect(0, 0, updateRoot.getWidth(), updateRoot.getHeight());
            int[] location = new int[2];
            updateRoot.getLocationOnScreen(location);
            rect.offset(location[0], location[1]);
            hideDialog = !rect.contains((int)event.getRawX(), (int)event.getRawY());
        }

        if (hideDialog) {
            finish();
        }
        return hideDialog;
    }

    /**
     * Annotated for the event bus, so this only fires while the activity is registered.
     */
    @Subscribe
    public void onDownloadProgress(DownloadProgressEvent e) {
        progressBar.setProgress(e.progress);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(this);
    }
}
