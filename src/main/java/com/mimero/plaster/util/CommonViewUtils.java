package com.mimero.plaster.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts that layouts name by family: the app registers each family with its asset path.
 */
public class CommonViewUtils {
    private static final Map<String, String> fontPaths = new HashMap<>();
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public static void addTextFont(String family, String assetPath) {
        fontPaths.put(family, assetPath);
    }

    /** The typeface of a registered family, loaded once; null for a family not registered. */
    public static synchronized Typeface getFontTypeface(Context context, String family) {
        Typeface typeface = typefaces.get(family);
        String path = fontPaths.get(family);
        if (typeface == null && path != null) {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            typefaces.put(family, typeface);
        }
        return typeface;
    }
}
