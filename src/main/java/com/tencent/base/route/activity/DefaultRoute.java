package com.tencent.base.route.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.base.route.api.Route;

/**
 * The last route: opens the activity (of this app or another) whose intent filter matches the uri.
 */
class DefaultRoute implements Route {
    @Override
    public boolean jump(Context context, String uri, Bundle bundle) {
        Intent intent = buildIntent(context, uri, bundle);
        if (intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean jumpForResult(Activity activity, String uri, Bundle bundle, int requestCode) {
        Intent intent = buildIntent(activity, uri, bundle);
        if (intent == null) {
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    private static Intent buildIntent(Context context, String uri, Bundle bundle) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.trim()));
        if (bundle != null) {
            // another app's scheme opens in the package the caller names (schemePackageName), else in any app that takes it
            intent.setPackage(bundle.getString("schemePackageName"));
            intent.putExtras(bundle);
        }
        return intent.resolveActivity(context.getPackageManager()) == null ? null : intent;
    }
}
