package com.tencent.picture.lib.basic;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.picture.lib.utils.ActivityCompatHelper;

/** Puts a picker page over the activity's content, on the back stack under its tag, unless one stands there. */
public class FragmentInjectManager {
    public static void injectFragment(Activity activity, String tag, Fragment fragment) {
        // a rebuilt activity already holds the restored page under the tag
        if (!(activity instanceof FragmentActivity) || !ActivityCompatHelper.checkFragmentNonExits(activity, tag)) {
            return;
        }
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }
}
