/*
 * Keeps the picked media in one static list shared by every caller. getSelectedResult returns that
 * list itself, not a copy, so adding or removing through it changes the selection directly.
 * clearSelectResult empties the list before a new pick, and the album shown now is read from
 * PickerConstants.
 */
package com.tencent.picture.lib.manager;

import com.tencent.picture.lib.PickerConstants;
import com.tencent.picture.lib.entity.LocalMedia;
import com.tencent.picture.lib.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

/** The media picked so far in the picker, in pick order. */
public class SelectedManager {
    private static final List<LocalMedia> SELECTED = new ArrayList<>();

    public static List<LocalMedia> getSelectedResult() {
        return SELECTED;
    }

    public static int getSelectCount() {
        return SELECTED.size();
    }

    public static void clearSelectResult() {
        SELECTED.clear();
    }

    /** The album shown now. */
    public static LocalMediaFolder getCurrentLocalMediaFolder() {
        return PickerConstants.INSTANCE.getCurrentLocalMediaFolder();
    }
}
