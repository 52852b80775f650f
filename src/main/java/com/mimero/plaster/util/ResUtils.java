/*
 * Resolves attribute strings of the form "@type/name" into Android resource values for ids,
 * colors, dimensions, integers, drawables and raw files. Each getter strips the prefix. If the
 * remainder parses as a number it is used as a resource id; otherwise the name is looked up in the
 * app's own package. Nothing found yields null. Colors can first pass through an optional
 * converter set with setColorConvert, which is static state shared by all callers.
 */
package com.mimero.plaster.util;

import android.content.Context;

public class ResUtils {
    public static final String PREFIX_ID = "id";
    public static final String PREFIX_COLOR = "color";
    public static final String PREFIX_DIMEN = "dimen";
    public static final String PREFIX_INTEGER = "integer";
    public static final String PREFIX_DRAWABLE = "drawable";
    public static final String PREFIX_RAW = "raw";

    public interface ValueConvert<Type> {
        Type convert(String src);
    }

    /**
     * Static, so the one converter set by setColorConvert applies to every getColor call in the
     * process; null disables it.
     */
    private static ValueConvert<Integer> sColorConvert = null;

    public static boolean matchRes(String val, String prefix) {
        return val.startsWith(getResField(prefix));
    }

    public static void setColorConvert(ValueConvert convert) {
        sColorConvert = convert;
    }

    public static Integer getDrawable(Context context, String attrVal) {
        int drawableId = 0;

        String resName = getResName(attrVal, PREFIX_DRAWABLE);
        if (resName != null) {
            try {
                drawableId = Integer.parseInt(resName);
            } catch (NumberFormatException e) {
                drawableId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
            }
        }

        if (drawableId != 0) {
            return drawableId;
        } else {
            return null;
        }
    }

    public static Integer getColor(Context context, String attrVal) {
        int colorId = 0;

        String resName = getResName(attrVal, PREFIX_COLOR);

        // a custom converter takes precedence over resource lookup
        if (sColorConvert != null) {
            // The converter receives the full attribute string, prefix included, not the stripped
            // name. Returning null falls through to the resource lookup below.
            Integer color = sColorConvert.convert(attrVal);
            if(color != null) {
                return color;
            }
        }

        if (resName != null) {
            try {
                colorId = Integer.parseInt(resName);
            } catch (NumberFormatException e) {
                colorId = context.getResources().getIdentifier(resName, "color", context.getPackageName());
            }
        }

        // Any exception while reading the color resource is turned into null.
        if (colorId != 0) {
            try {
                //noinspection deprecation
                return context.getResources().getColor(colorId);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static Integer getDimen(Context context, String attrVal) {
        int dimenId = 0;

        String resName = getResName(attrVal, PREFIX_DIMEN);
        if (resName != null) {
            try {
                dimenId = Integer.parseInt(resName);
            } catch (NumberFormatException e) {
                dimenId = context.getResources().getIdentifier(resName, "dimen", context.getPackageName());
            }
        }

        if (dimenId != 0) {
            // Returns the dimension converted to whole pixels for the current display, not the
            // resource id.
            return context.getResources().getDimensionPixelSize(dimenId);
        } else {
            return null;
        }
    }

    public static Integer getId(Context context, String attrVal) {
        int id = 0;

        String resName = getResName(attrVal, PREFIX_ID);
        if (resName != null) {
            try {
                id = Integer.parseInt(resName);
            } catch (NumberFormatException e) {
                id = context.getResources().getIdentifier(resName, "id", context.getPackageName());
            }
        }

        if (id != 0) {
            return id;
        } else {
            return null;
        }
    }


    public static Integer getInteger(Context context, String attrVal) {
        Integer result = 0;

        String resName = getResName(attrVal, PREFIX_INTEGER);
        if (resName != null) {
            try {
                result = Integer.parseInt(resName);
            } catch (NumberFormatException e) {
                result = context.getResources().getIdentifier(resName, "integer", context.getPackageName());
            }
        }

        // Unlike the id getters, a non-zero result is treated as a resource id and the integer
        // stored there is returned. So "@integer/5" reads the resource with id 5 rather than
        // yielding 5.
        if (result != 0) {
            return context.getResources().getInteger(result);
        } else {
            return null;
        }
    }

    public static Integer getRaw(Context context, String attrVal) {
        Integer id = 0;

        String resName = getResName(attrVal, PREFIX_RAW);
        if (resName != null) {
            try {
                id = Integer.parseInt(resName);
            } catch (NumberFormatException e) {
                id = context.getResources().getIdentifier(resName, "raw", context.getPackageName());
            }
        }

        if (id != 0) {
            return id;
        } else {
            return null;
        }
    }

    public static String getResName(String attrVal, String prefix) {
        int l = getResField(prefix).length();
        String resName = attrVal.substring(l);
        if (resName.isEmpty()) {
            return null;
        } else {
            return resName;
        }
    }

    private static String getResField(String prefix) {
        // Builds "@prefix/", for example "@color/" for PREFIX_COLOR.
        return String.format("@%s/", prefix);
    }
}
