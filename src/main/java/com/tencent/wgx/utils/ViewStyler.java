package com.tencent.wgx.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Colours views from server colour strings ("#RRGGBB" or "RRGGBB", e.g. a game's colour). An
 * alpha of 0..255 replaces the colour's alpha; -1 keeps it. A missing or bad colour leaves the
 * view as it is.
 */
public class ViewStyler {

    public static void setTextColor(TextView view, String colorHex) {
        Integer color = parse(colorHex, -1);
        if (view != null && color != null) {
            view.setTextColor(color);
        }
    }

    /** option 0 is the plain colour; another value is the alpha the text colour gets. */
    public static void setTextColorWithOption(TextView view, String colorHex, int option) {
        Integer color = parse(colorHex, option == 0 ? -1 : option);
        if (view != null && color != null) {
            view.setTextColor(color);
        }
    }

    /** Tints the view's background drawable (e.g. a rounded label shape), or fills a view without one. */
    public static void setBackgroundColor(View view, String colorHex, int alpha) {
        Integer color = parse(colorHex, alpha);
        if (view == null || color == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.mutate().setTint(color);
        } else {
            view.setBackgroundColor(color);
        }
    }

    /** Sets the drawable as the view's background, tinted with the colour. */
    public static void setBackgroundTint(View view, int drawableRes, String colorHex, int alpha) {
        Integer color = parse(colorHex, alpha);
        if (view == null || color == null) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableRes);
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setTint(color);
        }
        view.setBackground(drawable);
    }

    private static Integer parse(String colorHex, int alpha) {
        if (TextUtils.isEmpty(colorHex)) {
            return null;
        }
        try {
            int color = Color.parseColor(colorHex.startsWith("#") ? colorHex : "#" + colorHex);
            return alpha < 0 ? color : (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
