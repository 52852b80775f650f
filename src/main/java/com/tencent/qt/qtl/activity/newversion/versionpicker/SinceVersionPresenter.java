/*
 * Tracks a selected version from a VersionHistory, shows its publish date and name, and lets the
 * user pick another from a list dialog. updateHistory and the picker both go through
 * findVersionPair. The old pair is kept as previous, the found version with its 1-based position
 * becomes current, then the listener is told if the version changed and the views are rebound.
 * bindView writes into two TextViews under rootView, and the date view opens the picker only when
 * it has text. Picker rows follow the history's order, and each row label maps back to its
 * VersionBasicInfo.
 */
package com.tencent.qt.qtl.activity.newversion.versionpicker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.lol.info.version.R;
import com.tencent.qt.qtl.activity.newversion.NewVerUtils;
import com.tencent.qt.qtl.activity.newversion.pojo.VersionBasicInfo;
import com.tencent.qt.qtl.activity.newversion.pojo.VersionHistory;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.dialog.DialogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SinceVersionPresenter {
    public interface OnVersionChangeListener {
        void onVersionChanged(VersionBasicInfo previous, VersionBasicInfo current);
    }

    /**
     * Both pairs start as an empty VersionBasicInfo at position 0, so the first update is compared
     * against that empty entry.
     */
    private VersionHistory history = new VersionHistory();
    private Pair<VersionBasicInfo, Integer> current = createEmptyPair();
    private Pair<VersionBasicInfo, Integer> previous = createEmptyPair();
    private Context context;
    private View rootView;
    /**
     * May be null, in which case version changes are not reported.
     */
    private OnVersionChangeListener listener;

    public SinceVersionPresenter(Context context, OnVersionChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Views are bound only after a root view is set; earlier updates change state without touching
     * any view.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    private void notifyIfChanged() {
        // Relies on VersionBasicInfo.equals; the listener receives the old and the new info in
        // that order.
        if (!current.first.equals(previous.first)) {
            if (this.listener != null) {
                this.listener.onVersionChanged(previous.first, current.first);
            }
        }
    }

    public void updateHistory(VersionHistory history, String sinceVersionName) {
        // A null history is replaced by an empty one, and an empty sinceVersionName falls back to
        // the history's default since-version key.
        this.history = history != null ? history : new VersionHistory();
        previous = current;
        current = findVersionPair(this.history.getVersionDescendingHistory(), TextUtils.isEmpty(sinceVersionName) ? this.history.getDefaultSinceVersionKey() : sinceVersionName);
        notifyIfChanged();
        bindView(rootView);
    }

    private static Pair<VersionBasicInfo, Integer> createEmptyPair() {
        return Pair.create(new VersionBasicInfo(), 0);
    }

    /**
     * Returns the matching item with its 1-based index. For example, keys [a, b, c] with name b
     * give (b, 2), an unknown name gives (a, 1), and an empty list gives the empty pair at 0.
     */
    private static Pair<VersionBasicInfo, Integer> findVersionPair(List<VersionBasicInfo> items, String versionName) {
        if (ObjectUtils.isEmpty(items)) return createEmptyPair();

        for (int i = 0; i < items.size(); ++i) {
            VersionBasicInfo item = items.get(i);
            if (item.getVersionKey().equals(versionName))
                return Pair.create(item, i + 1);
        }
        // 没找到, 则设置为第一项
        return Pair.create(items.get(0), 1);
    }

    /**
     * Same steps as updateHistory but keeps the current history; called when a row is picked in
     * the dialog.
     */
    private void selectVersion(String versionName) {
        previous = current;
        current = findVersionPair(history.getVersionDescendingHistory(), versionName);
        notifyIfChanged();
        bindView(rootView);
    }

    private String getCurrentPublishDate() {
        return current.first.getPublishDate();
    }

    protected void bindView(View rootView) {
        if (rootView == null) {
            return;
        }

        TextView currentVersionTv = rootView.findViewById(R.id.since_version_view);
        currentVersionTv.setText(getCurrentPublishDate());
        // With no date the view is made unclickable; otherwise a tap opens the picker.
        if (TextUtils.isEmpty(getCurrentPublishDate())) {
            currentVersionTv.setClickable(false);
        } else {
            currentVersionTv.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View view) {
                    // this::onInfoPicked is the anonymous listener's own method, which forwards
                    // the picked version key to selectVersion.
                    showVersionPicker(this::onInfoPicked);
                }

                private void onInfoPicked(VersionBasicInfo info) {
                    selectVersion(info.getVersionKey());
                }
            });
        }

        TextView versionCountTv = rootView.findViewById(R.id.version_count_view);
        versionCountTv.setText(String.format("%s版本", current.first.getVersionName()));
    }

    private void showVersionPicker(NewVerUtils.ItemClickListener<VersionBasicInfo> listener) {
        LinkedHashMap<String, NewVerUtils.ItemClickListener<String>> map = buildPickerItems(listener);
        // Keys come out in insertion order, so each dialog row position matches its map entry.
        String[] choices = keysToArray(map);
        DialogUtil.showListDialog(
                context,
                getLastPlayDateText(),
                choices,
                (parent, view, position, id) -> onPickerItemClick(choices, map, parent, view, position, id));
    }

    private static void onPickerItemClick(String[] choices, LinkedHashMap<String, NewVerUtils.ItemClickListener<String>> map, AdapterView parent, View view, int position, long id) {
        // Out-of-range positions and labels with no listener are ignored.
        if (position >= 0 && position < choices.length) {
            String key = choices[position];
            NewVerUtils.ItemClickListener<String> r = map.get(key);
            if (r != null)
                r.onClickItem(key);
        }
    }

    private String getLastPlayDateText() {
        String lastPlayGameDate = history.getLastPlayGameDate();
        // The dialog title is empty when no last play date is known.
        return TextUtils.isEmpty(lastPlayGameDate) ? "" : String.format("最近游戏时间%s", lastPlayGameDate);
    }

    private static String[] keysToArray(LinkedHashMap<String, NewVerUtils.ItemClickListener<String>> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        return keys.toArray(new String[keys.size()]);
    }

    private LinkedHashMap<String, NewVerUtils.ItemClickListener<String>> buildPickerItems(NewVerUtils.ItemClickListener<VersionBasicInfo> listener) {
        LinkedHashMap<String, NewVerUtils.ItemClickListener<String>> map = new LinkedHashMap<>();
        for (VersionBasicInfo info : history.getVersionDescendingHistory()) {
            // Two versions with the same name and date produce the same label, and the later put
            // replaces the earlier one. The dialog then shows one row, and that row selects the
            // later version.
            String key = String.format("%s版本 (%s)", info.getVersionName(), info.getPublishDate());
            map.put(key, s -> notifyItemClick(listener, info, s));
        }
        return map;
    }

    /**
     * The label string is ignored; the captured VersionBasicInfo is what reaches the picker
     * listener.
     */
    private static void notifyItemClick(NewVerUtils.ItemClickListener listener, VersionBasicInfo info, String s) {
        listener.onClickItem(info);
    }
}
