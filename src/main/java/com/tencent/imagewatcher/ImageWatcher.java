package com.tencent.imagewatcher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.kit.imageloader.ImageLoader3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Full-screen image viewer laid over an activity's content: one page per url, swiped sideways. A tap
 * or back closes it (the listener's onFinish), a long press goes to the listener's onLongPress.
 * Bars added with addView lie over the pages.
 */
public class ImageWatcher extends FrameLayout {

    public interface OnActionListener {
        void onFinish();

        void onLongPress();
    }

    /** Told when another image becomes the current one. */
    public interface OnPositionChangeListener {
        void onPositionChanged(int position);
    }

    private final ViewPager pager;
    private final List<String> urls = new ArrayList<>();
    private OnActionListener listener;
    private OnPositionChangeListener positionChangeListener;
    /** Whether the viewer's own long-press menu is wanted; it has none, so the listener gets every long press. */
    private boolean option;

    private ImageWatcher(Activity activity) {
        super(activity);
        pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (positionChangeListener != null) {
                    positionChangeListener.onPositionChanged(position);
                }
            }
        });
    }

    public static class Builder {
        private final ImageWatcher watcher;
        private final Activity activity;

        private Builder(Activity activity) {
            this.activity = activity;
            this.watcher = new ImageWatcher(activity);
        }

        public static Builder with(Activity activity) {
            return new Builder(activity);
        }

        public Builder setOption(boolean option) {
            watcher.option = option;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            watcher.setBackgroundColor(color);
            return this;
        }

        public Builder setListener(OnActionListener listener) {
            watcher.listener = listener;
            return this;
        }

        /** Lays the viewer over the activity's content. */
        public ImageWatcher build() {
            activity.addContentView(watcher, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return watcher;
        }
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        this.positionChangeListener = listener;
    }

    /** Shows the urls, starting at the one of the tapped view among the views. */
    public void show(ImageView sourceView, List<ImageView> sourceViews, List<String> urls, Map<String, Object> extras) {
        showAt(sourceViews.indexOf(sourceView), urls);
    }

    /** Shows the urls, starting at the given one. */
    public void showUrl(String url, List<String> urls, Map<String, Object> extras) {
        showAt(urls.indexOf(url), urls);
    }

    private void showAt(int position, List<String> list) {
        urls.clear();
        urls.addAll(list);
        pager.setAdapter(new ImagePagerAdapter());
        pager.setCurrentItem(Math.max(position, 0), false);
    }

    public int getCurrentPosition() {
        return pager.getCurrentItem();
    }

    public void setCurrentPosition(int position) {
        pager.setCurrentItem(position, false);
    }

    public String getCurrentUrl() {
        int position = pager.getCurrentItem();
        return position >= 0 && position < urls.size() ? urls.get(position) : null;
    }

    /** Closes the viewer; true when it was showing images. */
    public boolean handleBackPressed() {
        if (urls.isEmpty()) {
            return false;
        }
        finish();
        return true;
    }

    private void finish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(v -> finish());
            image.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onLongPress();
                }
                return true;
            });
            container.addView(image);
            ImageLoader3.load(container.getContext(), urls.get(position), image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
