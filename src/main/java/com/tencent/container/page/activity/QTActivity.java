package com.tencent.container.page.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.container.page.PageParamsHelper;
import com.tencent.container.page.activity.title.TitleBar;
import com.tencent.container.page.slice.base.BaseSlice;
import com.tencent.container.page.slice.base.SliceGroup;
import com.tencent.qt.qtl.R;

/**
 * The base of the app's activities. When {@link #getLayoutId()} names a layout it becomes the
 * content, below a {@link TitleBar} unless {@link #isTitleBarVisible()} is false; a page without
 * a layout id sets its own content in {@link #onCreate()}. Parameters come from the extras and
 * the query of the uri that opened the page.
 */
public class QTActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    /** This activity, for code that reads it as a field. */
    protected Context context = this;
    private TitleBar titleBar;
    private final SliceGroup slices = new SliceGroup(this);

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
        slices.onCreate();
        slices.onViewCreated(getWindow().getDecorView());
    }

    /** Adds a slice; it follows this activity's lifecycle. */
    public void registerSlice(BaseSlice slice) {
        slices.add(slice);
    }

    public <T extends BaseSlice> T getSlice(Class<T> cls) {
        return slices.get(cls);
    }

    @Override
    protected void onStart() {
        super.onStart();
        slices.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        slices.onResume();
    }

    @Override
    protected void onPause() {
        slices.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        slices.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        slices.onDestroyView();
        slices.onDestroy();
        super.onDestroy();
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

    /** setTitle and setTitleColor land here; the title bar shows them. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleBar != null) {
            titleBar.setTitle(title);
            if (color != 0) {
                titleBar.setTitleColor(color);
            }
        }
    }

    /** Fades the title bar's background and title; 0 is transparent, 1 opaque. */
    public void setTitleAlpha(float alpha) {
        if (titleBar != null) {
            titleBar.setTitleAlpha(alpha);
        }
    }

    protected <T> T getParam(String key, T defaultValue) {
        return PageParamsHelper.getParam(this, key, defaultValue);
    }
}
