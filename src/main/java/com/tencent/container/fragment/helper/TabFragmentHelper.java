package com.tencent.container.fragment.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.container.refresh.Refreshable;

/** Walks the fragments of a fragment manager (the tabs of a page), to refresh them. */
public class TabFragmentHelper {
    /** Called for each fragment; returning true stops the walk. */
    public interface FragmentVisitor {
        boolean visit(Object fragment);
    }

    /** Refreshes every added {@link Refreshable} fragment of the manager. */
    public static void refreshFragments(FragmentManager fragmentManager) {
        traverse(fragmentManager, false, fragment -> {
            if (fragment instanceof Refreshable) {
                ((Refreshable) fragment).refresh();
            }
            return false;
        });
    }

    /**
     * Visits each added fragment, and with recursive also those of their child managers. Returns
     * true when a visitor stopped the walk.
     */
    public static boolean traverse(FragmentManager fragmentManager, boolean recursive, FragmentVisitor visitor) {
        if (fragmentManager == null || visitor == null) {
            return false;
        }
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            if (visitor.visit(fragment)) {
                return true;
            }
            if (recursive && traverse(fragment.getChildFragmentManager(), true, visitor)) {
                return true;
            }
        }
        return false;
    }
}
