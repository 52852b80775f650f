package com.tencent.base.route.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qt.qtl.R;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Deeplink schemes allowed from outside, container uris, and whether another app (by package or
 * scheme) is there to open.
 */
public class SchemeCheckUtils {
    /** INSTALLED: the package is there; LOW_VERSION: older than asked; LOCAL_SCHEME: only the scheme opens. */
    public enum AppOrSchemeState {
        INSTALLED, LOW_VERSION, LOCAL_SCHEME, UNINSTALLED
    }

    private static final Set<String> schemes = new CopyOnWriteArraySet<>();

    /** Allows a deeplink, given as scheme://host[/path]. */
    public static void addScheme(String scheme) {
        if (!TextUtils.isEmpty(scheme)) {
            schemes.add(scheme);
        }
    }

    /** Whether the uri already opens the fragment container (page_scheme://container or halfContainer). */
    public static boolean isContainerUri(Context context, Uri uri) {
        return uri != null && TextUtils.equals(uri.getScheme(), context.getString(R.string.page_scheme))
                && ("container".equals(uri.getHost()) || "halfContainer".equals(uri.getHost()));
    }

    public static boolean canOpen(Context context, Uri uri) {
        if (context == null || uri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** Installed (not older than minVersionCode when that is above 0), or the scheme opens. */
    public static boolean isInstalled(Context context, String packageName, String scheme, Integer minVersionCode) {
        AppOrSchemeState state = getAppOrSchemeState(context, packageName, scheme, minVersionCode);
        return state == AppOrSchemeState.INSTALLED || state == AppOrSchemeState.LOCAL_SCHEME;
    }

    public static AppOrSchemeState getAppOrSchemeState(Context context, String packageName, String scheme, Integer minVersionCode) {
        if (context == null) {
            return AppOrSchemeState.UNINSTALLED;
        }
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                if (minVersionCode != null && minVersionCode > 0 && info.versionCode < minVersionCode) {
                    return AppOrSchemeState.LOW_VERSION;
                }
                return AppOrSchemeState.INSTALLED;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed: the scheme may still open
            }
        }
        if (!TextUtils.isEmpty(scheme)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                return AppOrSchemeState.LOCAL_SCHEME;
            }
        }
        return AppOrSchemeState.UNINSTALLED;
    }
}
