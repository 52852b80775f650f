/*
 * Opens the version-change query screen through a view intent whose URI carries the since-version
 * key, the default tab and the user type, then reads those values back on start. The launch
 * overloads pass null for missing arguments down to the four-argument form, which builds the URI
 * from a string-resource base URL. parseIntent stores the tab and the user type. createFragment
 * hands the default tab to a new NewVerAccMainFragment once and then clears it.
 */
package com.tencent.qt.qtl.activity.newversion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.common.log.Logger2;
import com.tencent.lol.info.version.R;

public class NewVerAccMainActivity extends NewVerSinceActivity {
    private String defaultTabId;
    private String userType;

    public static void launch(Context context, String sinceVersionKey, String defaultTabId, String userType) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.setData(Uri.parse(buildUrl(Utils.getApp().getString(R.string.newver_acc_ver_main),
                    sinceVersionKey, defaultTabId, userType)));

            // Any failure to parse or start, such as no matching activity, is printed and
            // swallowed, so the caller gets no signal.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launch(Context context, String sinceVersionKey, String defaultTabId) {
        launch(context, sinceVersionKey, defaultTabId, null);
    }

    public static void launch(Context context, String sinceVersionKey) {
        launch(context, sinceVersionKey, null);
    }

    public static void launch(Context context) {
        launch(context, null);
    }

    protected static String buildUrl(String baseUrl, String sinceVersionKey, String defaultTabId, String userType) {
        Uri.Builder builder = Uri.parse(buildSinceUri(baseUrl, sinceVersionKey)).buildUpon();

        // Null becomes an empty string, so both parameters are always present; a null tab yields
        // default_tab_id with an empty value.
        defaultTabId = StringUtils.null2Length0(defaultTabId);
        builder.appendQueryParameter("default_tab_id", defaultTabId);

        userType = StringUtils.null2Length0(userType);
        builder.appendQueryParameter("newver_user_type", userType);

        return builder.build().toString();
    }

    @Override
    protected boolean parseIntent() {
        super.parseIntent();
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    defaultTabId = uri.getQueryParameter("default_tab_id");
                    userType = uri.getQueryParameter("newver_user_type");
                    Logger2.info(logTag, String.format("[parseIntent] defaultTabId=%s, userType=%s", defaultTabId, userType));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even when the intent or its URI is missing.
        return true;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected Fragment createFragment(String sinceVer) {
        NewVerAccMainFragment fragment = new NewVerAccMainFragment();

        fragment.setArguments(NewVerAccMainFragment.newArguments(sinceVer, defaultTabId, getReportSource()));

        // Cleared after first use, so any later fragment built here carries no default tab.
        defaultTabId = null;

        return fragment;
    }

    @Override
    protected NewVerReportHelper.ReportSource getReportSource() {
        return NewVerReportHelper.ReportSource.ACC_VERSION_MAIN_PAGE;
    }

    @Override
    protected String getTitleText() {
        return "版本改动查询";
    }
}
