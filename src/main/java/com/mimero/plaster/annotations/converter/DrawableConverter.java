/*
 * Loads a Drawable, using the compat context, when the string matches a drawable resource
 * reference; otherwise returns null.
 */
package com.mimero.plaster.annotations.converter;

import com.mimero.plaster.annotations.args.Args;
import com.mimero.plaster.core.ContextHolder;
import com.mimero.plaster.util.ResUtils;

public class DrawableConverter extends BaseConverter {
    @Override
    public <T> T convert(String rawValue, Args args) {
        if (ResUtils.matchRes(rawValue, "drawable")) {
            return (T) ResUtils.getDrawable(ContextHolder.getCompatContext(), rawValue);
        }
        return null;
    }

    @Override
    public int getType() {
        // Type code 2 marks results as drawables.
        return 2;
    }
}
