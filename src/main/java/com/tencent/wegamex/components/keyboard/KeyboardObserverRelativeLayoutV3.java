/*
 * Adds a second keyboard detector on top of the size-change one: a bottom placeholder whose
 * on-screen y is sampled before each draw while the view is attached. The first sample becomes
 * `baseTop`. A different top seen on two frames in a row becomes `shownTop`, and after that only
 * exact matches with either top switch `keyboardShown` and notify the listener. The inherited
 * size-change callbacks keep reporting to the same listener. The back key is also forwarded to an
 * optional `OnBackListener`.
 */
package com.tencent.wegamex.components.keyboard;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测软键盘的布局, 在软键盘弹起和关闭的时候发送消息
 *
 */

public class KeyboardObserverRelativeLayoutV3 extends KeyboardObserverRelativeLayoutEx {

    private View placeholder;
    private Integer baseTop;
    private Integer shownTop;
    private boolean keyboardShown;
    private OnBackListener backListener;

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        // Holds the tops seen while calibrating. It grows only while `shownTop` is still unknown.
        private List<Integer> positions = new ArrayList<>();

        @Override
        public boolean onPreDraw() {
            int[] arr = new int[]{0, 0};
            placeholder.getLocationOnScreen(arr);
            int top = arr[1];
            // Once calibrated, tops between the two values, such as animation frames, are ignored.
            // Listeners are notified only when the state actually changes.
            if (baseTop != null && shownTop != null) {
                if (top == baseTop.intValue()) {
                    boolean shown = keyboardShown;
                    keyboardShown = false;
                    if (shown != keyboardShown) {
                        notifyKeyboardState();
                    }
                } else if (top == shownTop.intValue()) {
                    boolean shown = keyboardShown;
                    keyboardShown = true;
                    if (shown != keyboardShown) {
                        notifyKeyboardState();
                    }
                }
            } else {
                // For example, frames at 1800, 1500, 1200, 1100 and 1100 set `baseTop` to 1800.
                // The repeated 1100 sets `shownTop` to 1100 and reports shown with a height of
                // 700. Frames equal to `baseTop` are skipped while calibrating.
                if (positions.isEmpty()) {
                    positions.add(top);
                    baseTop = top;
                } else if (top != baseTop.intValue()) {
                    // 位置连续两次相同时, 认为键盘已弹起
                    if (positions.get(positions.size() - 1).intValue() != top) {
                        positions.add(top);
                    } else {
                        shownTop = top;
                        keyboardShown = true;
                        notifyKeyboardState();
                    }
                }
            }
            // Returning true lets every draw proceed.
            return true;
        }
    };

    public KeyboardObserverRelativeLayoutV3(Context context) {
        super(context);
        initPlaceholder();
    }

    public KeyboardObserverRelativeLayoutV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlaceholder();
    }

    public KeyboardObserverRelativeLayoutV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlaceholder();
    }

    private void initPlaceholder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            enableFitsSystemWindows();
        }
        placeholder = new View(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        placeholder.setVisibility(INVISIBLE);
        addView(placeholder, params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on attach and removed on detach, so sampling happens only while
        // the view is in a window.
        placeholder.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        placeholder.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    private void enableFitsSystemWindows() {
        setFitsSystemWindows(true);
    }

    @Override
    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    private void notifyKeyboardState() {
        if (keyboardShown) {
            if (keyboardObserverListener != null) {
                // The reported height is the calibrated gap between the two tops, the same value
                // for every show.
                keyboardObserverListener.onKeyboardShown(baseTop - shownTop);
            }
        } else {

            if (keyboardObserverListener != null) {
                keyboardObserverListener.onKeyboardHidden();
            }
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back listener runs for every back key event, both down and up. The event is still
        // dispatched normally afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (backListener != null) {
                backListener.onBack();
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public void setOnBackListener(OnBackListener l) {
        backListener = l;
    }

    public interface OnBackListener {
        void onBack();
    }

}
