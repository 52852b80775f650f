/*
 * Reports soft-keyboard show and hide from this layout's own size changes, assuming the window
 * resizes when the keyboard appears. A shrink larger than 180 px reports shown with its height,
 * and a matching growth reports hidden. When touch-hide is on, a touch down that no child consumed
 * reaches `onTouchEvent` and runs `touchDownListener`, which defaults to hiding the soft input.
 */
package com.tencent.wegamex.components.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.tencent.wegamex.components.qtl.R;

/**
 * 支持键盘状态监听，和一些交互接口
 */

public class KeyboardObserverRelativeLayoutEx extends RelativeLayout
        implements KeyboardObserver {

    protected KeyboardObserverListener keyboardObserverListener;

    /**
     * 点击时是否隐藏键盘
     */
    private boolean touchHideEnabled;
    /**
     * 外部监听点击事件
     */
    private OnTouchDownListener touchDownListener;

    public KeyboardObserverRelativeLayoutEx(Context context) {
        super(context);
        initAttributes(null);
    }

    public KeyboardObserverRelativeLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public KeyboardObserverRelativeLayoutEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public void initAttributes(AttributeSet attrs) {
        // Unlike the other layout, this version reads the styled attributes even when `attrs` is
        // null, using the same styleable.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.KeyboardObserverRelativeLayout);
        boolean enableTouchHide = array.getBoolean(R.styleable.KeyboardObserverRelativeLayout_enable_touch_hide_keyboard, false);
        array.recycle();
        setEnableTouchHide(enableTouchHide);
    }

    /**
     * 点击时, 是否隐藏键盘, 将会影响到子View点击、长按事件
     */
    public void setEnableTouchHide(boolean enable) {
        touchHideEnabled = enable;
        // As in the other layout, the listener is installed whatever the flag's value, and
        // `touchHideEnabled` alone gates it in `onTouchEvent`.
        setOnTouchDownListener(new OnTouchDownListener() {
            @Override
            public void onTouchDown(View view) {
                KeyboardUtils.hideSoftInput(KeyboardObserverRelativeLayoutEx.this);
            }
        });
    }

    @Override
    public void setKeyboardObserver(KeyboardObserverListener listener) {
        keyboardObserverListener = listener;
    }

    public boolean isKeyboardShown() {
        throw new UnsupportedOperationException();
    }

    /**
     * 这个接口回调位于{@link #onTouchEvent(MotionEvent)} 当前View已拦截事件, 在子View点击事件前回调 */
    public void setOnTouchDownListener(OnTouchDownListener listener) {
        this.touchDownListener = listener;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The first sizing (`oldHeight` 0) and unchanged heights become -1 and are ignored, as is
        // any change of 180 px or less. For example, 1800 to 1100 reports shown with 700, and 1100
        // to 1800 reports hidden.
        final int keyboardHeight = oldHeight == 0 || height == oldHeight ? -1 : Math.abs(height - oldHeight);
        if (keyboardHeight <= 180) {
            return;
        }
        if (height <= oldHeight) {
            showKeyboard(keyboardHeight);
        } else {
            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        if (keyboardObserverListener != null) {
            keyboardObserverListener.onKeyboardHidden();
        }
    }

    private void showKeyboard(int keyboardHeight) {
        if (keyboardObserverListener != null) {
            keyboardObserverListener.onKeyboardShown(keyboardHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is left to the default, so children get touches first and only unconsumed
        // ones reach `onTouchEvent`.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down runs the listener only when touch-hide is on, and every event is consumed whether
        // or not it does.
        if (touchHideEnabled && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchDownListener != null) {
                touchDownListener.onTouchDown(KeyboardObserverRelativeLayoutEx.this);
            }
        }
        return true;
    }

    /**
     * 按下事件回调 */
    public interface OnTouchDownListener {
        void onTouchDown(View view);
    }

}
