package com.tencent.container.page.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.container.mvvm.AppViewModelScope;
import com.tencent.container.page.PageParamsHelper;
import com.tencent.container.page.activity.title.TitleBar;
import com.tencent.container.page.activity.title.TitleView;
import com.tencent.container.page.result.ActivityResultDispatcher;
import com.tencent.container.page.slice.base.BaseSlice;
import com.tencent.container.page.slice.base.SliceGroup;
import com.tencent.qt.qtl.R;

/**
 * The base of the app's activities. When {@link #getLayoutId()} names a layout it becomes the
 * content, below a {@link TitleView} unless {@link #isTitleBarVisible()} is false; a page without
 * a layout id sets its own content in {@link #onCreate()}. A {@link TitleBar} annotation on the
 * class declares the title bar. Parameters come from the extras and the query of the uri that
 * opened the page.
 */
public class QTActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    /** This activity, for code that reads it as a field. */
    protected Context context = this;
    /** This activity, for code that starts pages from it. */
    protected android.app.Activity activityContext = this;
    /** {@link #getTitleBarMode()}: the title bar lies over the content. */
    public static final int TITLE_BAR_MODE_OVERLAY = 1;
    private TitleView titleBar;
    private View contentView;
    private boolean ignoreUIModeChange;
    private static volatile boolean launcher;
    /** Set by pages meant to draw under the status bar; the window keeps the system status bar here. */
    protected boolean useStatusBar;
    /** Set by a page in its onCreate() before calling super.onCreate() (the publish page sets it). */
    protected boolean earlyInit;
    private final SliceGroup slices = new SliceGroup(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needSetStatusBarLightMode()) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        int layoutId = getLayoutId();
        if (layoutId != 0 && !useCustomContent()) {
            if (isTitleBarVisible()) {
                boolean overlay = getTitleBarMode() == TITLE_BAR_MODE_OVERLAY;
                setContentView(overlay ? R.layout.pages_activity_frame_overlay : R.layout.pages_activity_frame);
                ViewGroup navContainer = findViewById(R.id.pages_nav_container);
                int navLayoutId = getNavigationBarLayoutId();
                LayoutInflater.from(this).inflate(navLayoutId != 0 ? navLayoutId : R.layout.pages_title_bar, navContainer, true);
                titleBar = new TitleView(navContainer);
                if (overlay) {
                    titleBar.setImmersive();
                }
                ViewGroup content = findViewById(R.id.pages_content);
                contentView = LayoutInflater.from(this).inflate(layoutId, content, false);
                content.addView(contentView);
            } else {
                setContentView(layoutId);
                contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            }
        }
        TitleBar declared = getClass().getAnnotation(TitleBar.class);
        if (declared != null && !declared.title().isEmpty()) {
            setTitle(declared.title());
        }
        initTitle();
        onCreate();
        slices.onCreate();
        slices.onViewCreated(getWindow().getDecorView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultDispatcher.getInstance().dispatch(this, requestCode, resultCode, data);
    }

    /** Adds a slice; it follows this activity's lifecycle. */
    public void addSlice(BaseSlice slice) {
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

    /** The title bar above the content (0), or over it, transparent below the status bar (1). */
    protected int getTitleBarMode() {
        TitleBar declared = getClass().getAnnotation(TitleBar.class);
        return declared != null && declared.overlapping() ? TITLE_BAR_MODE_OVERLAY : 0;
    }

    /** A layout for the title bar in place of the standard one (pages_title_bar); 0 for that. */
    protected int getNavigationBarLayoutId() {
        return 0;
    }

    /** True when the page sets its whole content itself in {@link #onCreate()}. */
    protected boolean useCustomContent() {
        return false;
    }

    /** Dark status bar icons, for a light page. */
    protected boolean needSetStatusBarLightMode() {
        TitleBar declared = getClass().getAnnotation(TitleBar.class);
        return declared == null || declared.lightMode();
    }

    /** The view inflated from {@link #getLayoutId()}, or null for a page that sets its own content. */
    public View getContentView() {
        return contentView;
    }

    /** A page that sets its own night mode asks to keep it when the system's UI mode changes. */
    public void setIgnoreUIModeChange(boolean ignore) {
        ignoreUIModeChange = ignore;
    }

    /** Set by the launcher once it has started: the app went through its launch path. */
    public static void setLauncher(boolean launched) {
        launcher = launched;
    }

    /** Drops the callbacks of the views' backgrounds and empties the groups, for a page that ends. */
    protected void releaseViews(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                releaseViews(group.getChildAt(i));
            }
            group.removeAllViews();
        }
    }

    /** The title bar, or null for a page without one. */
    public TitleView getTitleView() {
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

    public <T extends ViewModel> T getViewModel(Class<T> cls) {
        return new ViewModelProvider(this).get(cls);
    }

    /** The app-wide instance, shared with every page and data source. */
    public <T extends ViewModel> T getSessionScopeViewModel(Class<T> cls) {
        return new ViewModelProvider(AppViewModelScope.getOwner()).get(cls);
    }

    protected <T> T getParam(String key, T defaultValue) {
        return PageParamsHelper.getParam(this, key, defaultValue);
    }
}
