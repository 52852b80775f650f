/*
 * Converts layout values according to the type that LayoutArgs takes from the LayoutForm
 * annotation: type 0 passes a non-empty string through unchanged, and type 1 parses JSON into a
 * LayoutInfo.
 */
package com.mimero.plaster.annotations.converter;

import android.text.TextUtils;

import com.mimero.plaster.annotations.LayoutForm;
import com.mimero.plaster.annotations.args.LayoutArgs;
import com.mimero.plaster.compat.LayoutInfo;

public class LayoutConverter implements IConverter<LayoutArgs, LayoutForm> {
    @Override
    public LayoutArgs getArgs(LayoutForm form) {
        return new LayoutArgs(form);
    }

    @Override
    public <T> T convert(String rawValue, LayoutArgs args) {

        if (args.type == 0) {
            if (TextUtils.isEmpty(rawValue)) {
                return null;
            } else {
                return (T) rawValue;
            }
        } else if (args.type == 1) {
            LayoutInfo layoutInfo = LayoutInfo.fromJson(rawValue);
            // A parsed LayoutInfo is returned only if isValid accepts it, and any other type value
            // also falls through to null.
            if (layoutInfo != null && layoutInfo.isValid()) {
                return (T) layoutInfo;
            }
        }
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

}
