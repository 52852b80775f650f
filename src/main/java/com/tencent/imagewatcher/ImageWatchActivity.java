/*
 * Shows a full-screen image viewer for a list of image URLs, opened either from a tapped ImageView
 * with its sibling views or from a plain index into the list. The static launch methods park the
 * views, URLs and report data in static fields, with views and URLs behind SoftReferences, and
 * pass only the background color, full-screen flag or start index as Intent extras. onCreate picks
 * the theme, sets the window flags and builds the ImageWatcher. The first onResume reads the
 * static fields back and calls show or showUrl, finishing at once if the data is gone or out of
 * range.
 */
package com.tencent.imagewatcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 图片查看器的Activity承载容器
 */
public class ImageWatchActivity extends AppCompatActivity {
    // 是否第一次运行
    private boolean launched = false;
    /**
     * Built in onCreate, so it is set before onResume or onBackPressed use it.
     */
    protected ImageWatcher imageWatcher;
    private int curPosition = 0;
    /**
     * Static so the data crosses the Intent hop. The SoftReference lets the collector reclaim the
     * views under memory pressure, and onResume then gets null and finishes.
     */
    protected static SoftReference<ImageView> sourceView;

    protected static SoftReference<List<ImageView>> sourceViews;
    protected static SoftReference<List<String>> imageUrls;
    // 上报点名称
    protected static String downEventName;
    // 上报点名称需要传递的properties
    protected static Properties properties;


    /**
     * Passed to the LayoutParamsEx flag call in setFullScreenWindowLayoutInDisplayCutout.
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;// 允许window延伸到刘海屏区域(开启全屏模式);

    /**
     * @param context 上下文
     * @param sourceView 当前点击的ImageView
     * @param sourceViews 图片浏览区域内的所有ImageView列表
     * @param imageUrls 图片浏览区域的所有图片
     */
    public static void launch(Context context, ImageView sourceView, List<ImageView> sourceViews, List<String> imageUrls) {
        // Defaults: no report event or properties, a black background, and full-screen cutout mode
        // on.
        launch(context, sourceView, sourceViews, imageUrls, null, null, Color.BLACK,true);
    }

    /**
     * @param context 上下文
     * @param sourceView 当前点击的ImageView
     * @param sourceViews 图片浏览区域内的所有ImageView列表
     * @param imageUrls 图片浏览区域的所有图片
     * @param downEventName 上报点名称
     * @param properties 透传的properties
     * @param backgroundColor 背景颜色
     */
    public static void launch(Context context, ImageView sourceView, List<ImageView> sourceViews, List<String> imageUrls, String downEventName, Properties properties, int backgroundColor, boolean setFullScreenDisplayCutout) {
        if (context == null) {
            return;
        }
        // Each launch overwrites the static fields, so the viewer shows whatever the most recent
        // launch stored when its first onResume runs.
        ImageWatchActivity.sourceView = new SoftReference<>(sourceView);

        ImageWatchActivity.sourceViews = new SoftReference<>(sourceViews);

        ImageWatchActivity.imageUrls = new SoftReference<>(imageUrls);

        ImageWatchActivity.downEventName = downEventName;
        ImageWatchActivity.properties = properties;

        // Only primitives go through the Intent; the views and lists stay in the static fields.
        Intent intent = new Intent(context, ImageWatchActivity.class);
        intent.putExtra("backgroundColor", backgroundColor);
        intent.putExtra("fullScreen", setFullScreenDisplayCutout);
        context.startActivity(intent);
    }

    /**
     * 显示图片
     *
     * @param context    上下文
     * @param curPosition 当前点击的图片下标
     * @param imageUrls 图片浏览区域的所有图片
     */
    public static void launch(Context context, int curPosition, List<String> imageUrls) {
        launch(context, curPosition, imageUrls, null);
    }

    public static void launch(Context context, int curPosition, List<String> imageUrls, Properties properties) {
        if (context == null) {
            return;
        }
        // This path leaves sourceView and sourceViews untouched. onResume takes the index branch
        // only when either of them is null.
        ImageWatchActivity.imageUrls = new SoftReference<>(imageUrls);

        ImageWatchActivity.properties = properties;

        Intent intent = new Intent(context, ImageWatchActivity.class);

        // No backgroundColor or fullScreen extra is sent, so onCreate falls back to black and full
        // screen.
        intent.putExtra("curPosition", curPosition);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the window being created. API 28
        // and above get ImageWatcher, and older releases get the _API_26 variant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setTheme(R.style.ImageWatcher);//设置主题
        } else {
            setTheme(R.style.ImageWatcher_API_26);//设置主题
        }
        super.onCreate(savedInstanceState);
        int backgroundColor = getIntent().getIntExtra("backgroundColor", Color.BLACK);
        curPosition = getIntent().getIntExtra("curPosition", 0);
        boolean setFullScreenDisplayCutout = getIntent().getBooleanExtra("fullScreen", true);
        if (setFullScreenDisplayCutout) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setFullScreenDisplayCutout(this);
        }
        // The field is assigned both inside getImageWatcher and here, to the same instance.
        imageWatcher = getImageWatcher(backgroundColor);
    }

    public ImageWatcher getImageWatcher(int backgroundColor) {
        // Closing the watcher finishes the activity, and a long press goes to the overridable
        // onLongPressed hook.
        imageWatcher = ImageWatcher.Builder.with(this)
                .setOption(false)
                .setBackgroundColor(backgroundColor)
                .setListener(new ImageWatcher.OnActionListener() {
                    @Override
                    public void onFinish() {
                        ImageWatchActivity.this.finish();
                    }

                    @Override
                    public void onLongPress() {
                        onLongPressed();
                    }
                })
                .build();

        return imageWatcher;
    }

    /**
     * Empty hook; subclasses override it to react to a long press on an image.
     */
    protected void onLongPressed() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the viewer only on the first resume, so coming back from another screen does not
        // reopen it.
        if (!launched) {
            launched = true;
            // Null if the reference was never set, was cleared by finish, or was reclaimed by the
            // collector.
            List<String> urls = imageUrls != null ? imageUrls.get() : null;

            if (urls == null || urls.size() == 0) {
                finish();
                return;
            }

            // The event name is added only when non-empty and the properties only when non-null,
            // so the map may be empty.
            Map<String, Object> map = new HashMap<>();
            if (!TextUtils.isEmpty(downEventName)) {
                map.put("downEventName", downEventName);
            }
            if (properties != null) {
                map.put("properties", properties);
            }

            // 如果sourceView != null 说明是由ImageView跳转过来的
            if (sourceView != null && sourceViews != null) {
                ImageView sourceView = ImageWatchActivity.sourceView.get();
                List<ImageView> sourceViews = ImageWatchActivity.sourceViews.get();

                // Finishes if a view was collected, the view list is empty, or there are fewer
                // URLs than views; for example, 3 views with 2 URLs closes the viewer.
                if (sourceView == null || sourceViews == null || sourceViews.size() == 0 || urls.size() < sourceViews.size()) {
                    finish();
                    return;
                }
                imageWatcher.show(sourceView, sourceViews, urls, map);
            } else {
                // Valid indexes run from 0 to size-1, so with 4 URLs a curPosition of -1 or 4
                // finishes.
                if (curPosition < 0 || curPosition > urls.size()-1) {
                    finish();
                    return;
                }
                imageWatcher.showUrl(urls.get(curPosition), urls, map);
            }
        }
    }




    @Override
    public void onBackPressed() {
        // The watcher gets the back press first, and the activity handles it only when the watcher
        // returns false.
        if (!imageWatcher.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Drops the three soft references so the static fields no longer point at this viewer's
        // views and URLs.
        super.finish();
        if (sourceView != null) {
            sourceView = null;
        }
        if (sourceViews != null) {
            sourceViews = null;
        }
        if (imageUrls != null) {
            imageUrls = null;
        }
    }
    /**
     * 设置刘海区域显示模式，设置页面内容是否全屏
     * 适配android 9 以上的
     * @param activity
     */
    public static void setFullScreenDisplayCutout(Activity activity) {

        // Reflection reads LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES and writes
        // layoutInDisplayCutoutMode. On releases without these fields the exception is only
        // printed and the later steps still run.
        try {
            //设置刘海屏区域的显示模式，设置页面内容是否全屏
            Window window = activity.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                Class class_LayoutParams = WindowManager.LayoutParams.class;
                // 设置状态短边模式
                int layoutInDisplayCutoutMode = class_LayoutParams.getDeclaredField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES").getInt(class_LayoutParams);
                class_LayoutParams.getField("layoutInDisplayCutoutMode").setInt(layoutParams, layoutInDisplayCutoutMode);
                // Edits to the LayoutParams object take effect only once it is handed back to the
                // window.
                window.setAttributes(layoutParams);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Runs whether or not the reflection above succeeded.
        setFullScreenWindowLayoutInDisplayCutout(activity.getWindow());


        try {
            // Looks up a Window method by reflection; if it is missing or the call fails, the
            // error is only printed.
            Method addExtraFlags = Window.class.getMethod("addExtraFlags", int.class);
            addExtraFlags.invoke(activity.getWindow(), 0x00000700);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 开启刘海屏全屏显示
     */
    public static void setFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (null == window) {
            return;
        }
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            // The class is loaded by name, so on devices without it ClassNotFoundException is
            // printed and the method returns.
            Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
