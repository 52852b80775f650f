package com.tencent.wegamex.tabview.normaltab;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.base.route.activity.FragmentRouter;
import com.tencent.wegamex.tabview.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a tab bar over items of any tab type: one fragment per item, routed from its uri, with
 * arguments the subclass may add to.
 */
public class NormalTabAdapter<T extends TabInfo> extends FragmentStatePagerAdapter {
    protected final Context context;
    protected List<T> items = new ArrayList<>();
    private Fragment currentFragment;
    private boolean replacingItems;

    public NormalTabAdapter(Context context, FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.context = context;
    }

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        replacingItems = true;
        notifyDataSetChanged();
        replacingItems = false;
    }

    /** Null for a position out of range. */
    public T getItemAt(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        T item = getItemAt(position);
        return item != null ? item.getTitle() : null;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        T item = getItemAt(position);
        Fragment fragment = createFragment(item, position);
        if (fragment == null) {
            // A tab whose uri routes nowhere shows an empty page.
            fragment = new Fragment();
        }
        fragment.setArguments(createFragmentArgs(fragment.getArguments(), item, position));
        return fragment;
    }

    /** The routed fragment for the item's uri; null when nothing is registered for it. */
    protected Fragment createFragment(T item, int position) {
        return item == null ? null : FragmentRouter.getInstance().create(context, item.getUri());
    }

    /**
     * The fragment's arguments; bundle is what the routed fragment holds (may be null). The tab
     * itself goes along as JSON under "arg_info_json" (read by the info feed pages).
     */
    protected Bundle createFragmentArgs(Bundle bundle, T item, int position) {
        if (item != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("arg_info_json", GsonUtils.toJson(item));
        }
        return bundle;
    }

    /** New tabs replace every page; a redraw of the same tabs (notifyDataSetChanged) keeps them. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return replacingItems ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = object instanceof Fragment ? (Fragment) object : null;
    }

    /** The page shown now; null before the pager has shown one. */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
