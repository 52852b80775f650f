package com.tencent.base.route.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.base.route.api.RouteHandler;

/**
 * Takes a uri that FragmentRouter routes to a DialogFragment (the scheme resolver leaves such uris
 * as they are: a dialog, not a page for the container) and shows that dialog over the calling
 * activity. Other uris go on to the next route.
 */
public class InterceptRouteHandler extends RouteHandler {
    @Override
    public boolean handle(Context context, String uri, Bundle bundle, int requestCode) {
        if (!(context instanceof FragmentActivity) || TextUtils.isEmpty(uri)) {
            return false;
        }
        Class<? extends Fragment> cls = FragmentRouter.getInstance().findFragmentClass(uri);
        if (cls == null || !DialogFragment.class.isAssignableFrom(cls)) {
            return false;
        }
        Fragment dialog = FragmentRouter.getInstance().create(context, uri);
        if (dialog == null) {
            return false;
        }
        if (bundle != null) {
            dialog.getArguments().putAll(bundle);
        }
        ((DialogFragment) dialog).show(((FragmentActivity) context).getSupportFragmentManager(), cls.getName());
        return true;
    }
}
