/*
 * Inflates pages_qt_image_button into itself and keeps its image and text children. setImage and
 * setText each show their own child and hide the other, so after either call the button shows an
 * icon or a text, not both. setMode moves both children together to the start or the end of the
 * slot, centred vertically.
 */
package com.tencent.container.page.activity.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qt.qtl.R;

/**
 * A title bar button: an icon (R.id.qt_image_button_image_id) or a text, aligned to the left or
 * right side of its slot.
 */
public class QTImageButton extends FrameLayout {
    public enum Mode {
        left, right
    }

    private final ImageView imageView;
    private final TextView textView;

    public QTImageButton(Context context) {
        this(context, null);
    }

    public QTImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pages_qt_image_button, this, true);
        imageView = findViewById(R.id.qt_image_button_image_id);
        textView = findViewById(R.id.qt_image_button_text_id);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
    }

    public void setMode(Mode mode) {
        // The children were inflated with this FrameLayout as their root, which is why their
        // params can be cast to FrameLayout's LayoutParams here.
        int gravity = (mode == Mode.left ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL;
        ((LayoutParams) imageView.getLayoutParams()).gravity = gravity;
        ((LayoutParams) textView.getLayoutParams()).gravity = gravity;
        // Changing gravity inside existing params does not trigger a layout by itself, so one is
        // requested.
        requestLayout();
    }
}
