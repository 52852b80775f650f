package com.tencent.container.page.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.container.page.PageParamsHelper;
import com.tencent.container.page.activity.title.TitleBar;
import com.tencent.qt.qtl.R;

/**
 * The base of the app's activities. When {@link #getLayoutId()} names a layout it becomes the
 * content, below a {@link TitleBar} unless {@link #isTitleBarVisible()} is false; a page without
 * a layout id sets its own content in {@link #onCreate()}. Parameters come from the extras and
 * the query of the uri that opened the page.
 */
public class QTActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    private TitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            if (isTitleBarVisible()) {
                setContentView(R.layout.pages_activity_frame);
                titleBar = new TitleBar(findViewById(R.id.nav_bar));
                ViewGroup content = findViewById(R.id.pages_content);
                LayoutInflater.from(this).inflate(layoutId, content, true);
            } else {
                setContentView(layoutId);
            }
        }
        initTitle();
        onCreate();
    }

    /** Called before {@link #onCreate()}: pages set their title and buttons here. */
    protected void initTitle() {
    }

    /** Called from onCreate(Bundle) once the layout is set. */
    protected void onCreate() {
    }

    protected int getLayoutId() {
        return 0;
    }

    protected boolean isTitleBarVisible() {
        return true;
    }

    /** The title bar, or null for a page without one. */
    public TitleBar getTitleView() {
        return titleBar;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    protected <T> T getParam(String key, T defaultValue) {
        return PageParamsHelper.getParam(this, key, defaultValue);
    }
}
