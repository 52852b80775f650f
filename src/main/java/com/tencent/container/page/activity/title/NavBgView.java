/*
 * Scales the drawable uniformly so its width matches the view's width, through an image matrix
 * that is rebuilt each time the frame is set and each time the crop side changes. By default the
 * scaled image keeps its top at the view's top and whatever is taller than the view is cut at the
 * bottom; with cropBottom false it is shifted so its bottom meets the view's bottom instead.
 */
package com.tencent.container.page.activity.title;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The background image of a navigation bar: the image fills the width and keeps its top
 * (cropping its bottom), or with setCropBottom(false) keeps its bottom (cropping its top).
 */
public class NavBgView extends AppCompatImageView {
    private boolean cropBottom = true;

    public NavBgView(Context context) {
        this(context, null);
    }

    public NavBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setCropBottom(boolean cropBottom) {
        this.cropBottom = cropBottom;
        updateMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        updateMatrix();
        return changed;
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        // Waits until the view is laid out and has a drawable of known width; this also keeps the
        // scale from dividing by zero.
        if (drawable == null || width == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        float scale = (float) width / drawable.getIntrinsicWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        if (!cropBottom) {
            // Example: a 540×300 image in a view 1080 wide gives scale 2 and a scaled height of
            // 600; with a view 200 high it moves up by 400, so the top 400 px are cut.
            matrix.postTranslate(0, height - drawable.getIntrinsicHeight() * scale);
        }
        setImageMatrix(matrix);
    }
}
