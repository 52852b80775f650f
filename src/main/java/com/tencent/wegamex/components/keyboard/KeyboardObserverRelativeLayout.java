/*
 * Detects the soft keyboard with an invisible, zero-height placeholder pinned to the bottom of
 * this fitsSystemWindows layout. When the window shrinks for the keyboard, the placeholder's top
 * moves up, and `onLayout` compares that top with the first value it saw. A move to the raised top
 * reports shown with the difference, and a return to the original top reports hidden. Separately,
 * when touch-hide is on, a touch down is intercepted to run `touchDownListener`, which defaults to
 * hiding the soft input.
 */
package com.tencent.wegamex.components.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.tencent.wegamex.components.R;

/**
 * 支持键盘状态监听，和一些交互接口
 */

public class KeyboardObserverRelativeLayout extends RelativeLayout implements KeyboardObserver {

    protected KeyboardObserverListener keyboardObserverListener;
    private View keyboardPlaceholder;
    /**
     * `originalTop` is the first nonzero placeholder top seen, and `placeholderTop` is the first
     * top seen below it. A value of 0 in either means not yet recorded.
     */
    private int originalTop;
    private int placeholderTop;
    /**
     * Set only by `onKeyboardShown`. `keyboardActive` is the flag cleared on hide.
     */
    private boolean keyboardOpened;

    /**
     * 键盘是否已激活, 创建时状态为false
     */
    private boolean keyboardActive;
    /**
     * 点击时是否隐藏键盘
     */
    private boolean touchHideEnabled;
    /**
     * 外部监听点击事件
     */
    private OnTouchDownListener touchDownListener;

    public KeyboardObserverRelativeLayout(Context context) {
        super(context);
        initAttributes(null);
    }

    public KeyboardObserverRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public KeyboardObserverRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        boolean enableTouchHide = false;
        // Without XML attributes, touch-hide defaults to off.
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.KeyboardObserverRelativeLayout);
            enableTouchHide = array.getBoolean(R.styleable.KeyboardObserverRelativeLayout_enable_touch_hide_keyboard, false);
            array.recycle();
        }
        setEnableTouchHide(enableTouchHide);
        enableFitsSystemWindows();
        keyboardPlaceholder = new View(getContext());
        keyboardPlaceholder.setVisibility(View.INVISIBLE);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        // The placeholder is added as a child at construction, so it is part of the children this
        // layout measures and lays out.
        addView(keyboardPlaceholder, params);
    }

    /**
     * 点击时, 是否隐藏键盘, 将会影响到子View点击、长按事件
     */
    public void setEnableTouchHide(boolean enable) {
        touchHideEnabled = enable;
        // The hide-keyboard listener is installed whatever the flag's value. Only
        // `touchHideEnabled` decides whether it runs.
        setOnTouchDownListener(KeyboardUtils::hideSoftInput);
    }

    /**
     * 这个接口回调位于{@link #onInterceptTouchEvent(MotionEvent)} 当前View已拦截事件, 在子View点击事件前回调 */
    public void setOnTouchDownListener(OnTouchDownListener listener) {
        this.touchDownListener = listener;
    }

    @Override
    public void setKeyboardObserver(KeyboardObserverListener listener) {
        keyboardObserverListener = listener;
    }

    private void enableFitsSystemWindows() {
        setFitsSystemWindows(true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int top = keyboardPlaceholder.getTop();
        // For example, a first layout with top 1800 records `originalTop` 1800. A later layout
        // with top 1100 records `placeholderTop` 1100 and reports shown with 700. Each later
        // layout at 1100 reports shown again, and after the first show each layout back at 1800
        // reports hidden.
        if (originalTop == 0) {
            originalTop = top;
        }
        if (placeholderTop == 0 && top < originalTop)
            placeholderTop = top;
        if (top == placeholderTop) {
            onKeyboardShown(originalTop - placeholderTop);
        } else if (top == originalTop) {
            if (keyboardOpened) {
                onKeyboardHidden();
            }
        }
    }

    protected void onKeyboardShown(int paramInt) {
        keyboardOpened = true;
        keyboardActive = true;
        if (keyboardObserverListener != null) {
            keyboardObserverListener.onKeyboardShown(paramInt);
        }
    }

    protected void onKeyboardHidden() {
        keyboardActive = false;
        if (keyboardObserverListener != null) {
            keyboardObserverListener.onKeyboardHidden();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With touch-hide on, every down runs the listener. The gesture is then taken from the
        // children only while the keyboard is active, so that first tap does not reach them. When
        // the keyboard is inactive, `false` lets the children receive the tap, and the default
        // interception is skipped.
        if (touchHideEnabled && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchDownListener != null) {
                touchDownListener.onTouchDown(this);
            }
            return keyboardActive;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches this view is consumed, including gestures taken by
        // `onInterceptTouchEvent`.
        return true;
    }

    /**
     * 按下事件回调 */
    public interface OnTouchDownListener {
        void onTouchDown(View view);
    }

}
