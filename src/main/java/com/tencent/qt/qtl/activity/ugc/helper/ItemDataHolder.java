/*
 * Groups a small value type for one selectable list entry: an icon resource, text, a selected flag
 * and two free strings. The shorter constructors all funnel into the full one.
 */
package com.tencent.qt.qtl.activity.ugc.helper;

public class ItemDataHolder {
    public static class ItemData {
        public int iconRes;
        public String text;
        public boolean isSelected;
        public String action;
        public String opt;

        /**
         * Both short constructors chain to the full constructor with isSelected false; this one
         * also leaves action and opt null.
         */
        public ItemData(int iconRes, String text) {
            this(iconRes, text, false, null, null);
        }

        public ItemData(int iconRes, String text, String action, String opt) {
            this(iconRes, text, false, action, opt);
        }

        public ItemData(int iconRes, String text, boolean isSelected, String action, String opt) {
            this.iconRes = iconRes;
            this.text = text;
            this.isSelected = isSelected;
            this.action = action;
            this.opt = opt;
        }

        @Override
        public String toString() {
            // Output looks JSON-like after the ItemData prefix, but strings are not escaped and a
            // null prints inside quotes, e.g. "action":"null".
            return "ItemData{" +
                    "\"iconRes\":" + iconRes +
                    ",\"text\":\"" + text + '"' +
                    ",\"isSelected\":" + isSelected +
                    ",\"action\":\"" + action + '"' +
                    ",\"opt\":\"" + opt + '"' +
                    '}';
        }
    }
}
