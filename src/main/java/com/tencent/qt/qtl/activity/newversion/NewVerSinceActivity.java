/*
 * Base screen for content since a chosen version. It reads since_version_key from the launching
 * URI, fetches the version history over HTTP, and gives it to a SinceVersionPresenter. Each time
 * the presenter reports a version change, it swaps in a fragment that the subclass builds, and
 * subclasses also supply the title and the report source. onCreate finishes the activity when the
 * key is absent, shows an offline error when not connected, and otherwise requests the history.
 * One empty-state container covers the page while loading or after a failure, and its retry click
 * sends the request again.
 */
package com.tencent.qt.qtl.activity.newversion;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.container.net.url.UrlEncoder;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.lol.info.version.R;
import com.tencent.mlol.base.ui.empty.EmptyStateView;
import com.tencent.qt.qtl.MainRoleManager;
import com.tencent.qt.qtl.activity.newversion.pojo.VersionBasicInfo;
import com.tencent.qt.qtl.activity.newversion.pojo.VersionHistory;
import com.tencent.qt.qtl.activity.newversion.versionpicker.SinceVersionPresenter;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.nio.charset.Charset;

import org.json.JSONObject;

public abstract class NewVerSinceActivity extends LolActivity {
    protected final String logTag = String.format("", "newver", getClass().getSimpleName());

    protected String sinceVersionKey;

    protected View versionSelectView;
    protected SinceVersionPresenter versionSelectPresenter;

    protected View emptyContainerView;
    protected EmptyStateView emptyStateView;
    protected abstract String getTitleText();

    protected abstract Fragment createFragment(String sinceVersionKey);

    protected abstract NewVerReportHelper.ReportSource getReportSource();

    /**
     * Builds the URI that parseIntent reads back: the scheme comes from the route manager, the
     * host is passed in, and since_version_key is the only query parameter. A null key becomes an
     * empty value, which parseIntent then rejects.
     */
    protected static String buildSinceUri(String host, String sinceVersionKey) {
        return new Uri.Builder()
                .scheme(ActivityRouteManager.getInstance().getName())
                .authority(host)
                .appendQueryParameter("since_version_key",
                        StringUtils.null2Length0(sinceVersionKey)
                ).build().toString();
    }

    /**
     * Returns true only when the intent has a data URI with a non-empty since_version_key, which
     * it stores in sinceVersionKey; any exception thrown while parsing also returns false.
     */
    protected boolean parseIntent() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return false;
            }
            Uri uri = intent.getData();
            if (uri == null) {
                return false;
            }
            String initialSinceVersionKey = uri.getQueryParameter("since_version_key");
            if (TextUtils.isEmpty(initialSinceVersionKey)) {
                return false;
            }
            this.sinceVersionKey = initialSinceVersionKey;
            Logger2.info(logTag,
                    String.format("[parseIntent] initialSinceVersionKey=%s", this.sinceVersionKey)
            );
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitle(getTitleText());
        enableBackBarButton();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newver_acc_ver_main;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Parsing comes before initViews, so a missing key finishes the activity before any view
        // or presenter is built.
        boolean parseIntent = parseIntent();
        Logger2.info(this.logTag, String.format("[onCreate] parseIntent=%s", parseIntent));
        if (!parseIntent) {
            finish();
            return;
        }
        // Views must exist before showError or requestVersionHistory runs, because both touch
        // emptyContainerView.
        initViews(getWindow().getDecorView());
        if (!NetworkUtils.isConnected()) {
            showError(-8002/* 断网错误码 */);
            return;
        }
        requestVersionHistory();
    }

    protected void initViews(View rootView) {
        this.versionSelectView = rootView.findViewById(R.id.version_select_entry_view);

        this.emptyContainerView = rootView.findViewById(R.id.main_empty_container_view);
        this.emptyStateView = new EmptyStateView(this.emptyContainerView);

        // Only the new version's key is used; each change replaces the fragment with one built for
        // that key.
        this.versionSelectPresenter = new SinceVersionPresenter(this, new SinceVersionPresenter.OnVersionChangeListener() {
            @Override
            public void onVersionChanged(VersionBasicInfo previous, VersionBasicInfo current) {
                switchFragment(current.getVersionKey());
            }
        });
        this.versionSelectPresenter.setRootView(this.versionSelectView);
    }
    
    /**
     * commitAllowingStateLoss lets the swap happen even after the state has been saved, though the
     * change may not survive a restore; any exception is printed and the current fragment stays.
     */
    protected void switchFragment(String versionKey) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, createFragment(versionKey));
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline calls only show a toast and leave the current loading or error state as it is.
     * Otherwise the method shows loading, formats the verInfo URL with the main role's id, encodes
     * and resolves it, and fetches it with cookies.
     */
    protected void requestVersionHistory() {
        if (!NetworkUtils.isConnected()) {
            ToastUtil.show("");
            return;
        }
        showLoading();
        String roleId = MainRoleManager.getInstance().getRoleInfo("").getId();
        String url = AppConfig2.resolveUrl(UrlEncoder.encode(NewVerUtils.buildVerInfoUrl(roleId)));
        HttpProtocolUtils.getWithCookies(url, HttpHeaders.create(), new HttpProtocol.Callback() {
            @Override
            public void onFinished(HttpProtocol.ErrorCode code, HttpProtocol.Response response) {
                // A transport failure or a null response returns here without touching the UI.
                if (code != HttpProtocol.ErrorCode.Succeeded || response == null) {
                    return;
                }
                String responseText = response.asText(Charset.defaultCharset());
                try {
                    JSONObject resObj = new JSONObject(responseText);
                    // A missing result field reads as -1 and so takes the error branch.
                    final int retCode = resObj.optInt("result", -1);
                    JSONObject dataObj = resObj.optJSONObject("data");
                    // Only result 0 parses data into VersionHistory. The parse runs on the
                    // callback's thread, and both outcomes are posted to the UI thread.
                    if (retCode == 0) {
                        // OK.
                        VersionHistory versionHistory = GsonUtils.fromJson(dataObj.toString(), VersionHistory.class);
                        ThreadUtils.runOnUiThread(() -> showVersionHistory(versionHistory, retCode));
                    } else {
                        ThreadUtils.runOnUiThread(() -> showErrorCode(retCode));
                    }
                } catch (Exception e) {
                    Logger2.error(e);
                }
            }

            private void showVersionHistory(VersionHistory versionHistory, int retCode) {
                // An empty history counts as an error; retCode is always 0 on this path, so 0
                // becomes the error code shown.
                if (versionHistory == null
                        || ObjectUtils.isEmpty(versionHistory.getVersionDescendingHistory())) {
                    showError(retCode);
                    return;
                }
                hideLoading();
                // The empty state is hidden before the history and the initial key go to the
                // presenter, whose change listener drives switchFragment.
                versionSelectPresenter.updateHistory(versionHistory, sinceVersionKey);
            }

            private void showErrorCode(int retCode) {
                showError(retCode);
            }
        });
    }

    protected void showLoading() {
        this.emptyContainerView.setVisibility(View.VISIBLE);
        this.emptyStateView.showLoading();
    }

    /**
     * Shows the error view with a retry that calls requestVersionHistory again; the extra toast
     * appears only while offline.
     */
    protected void showError(int errorCode) {
        this.emptyContainerView.setVisibility(View.VISIBLE);
        if (!NetworkUtils.isConnected()) {
            ToastUtil.show("");
        }
        this.emptyStateView.showError(errorCode, new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                requestVersionHistory();
            }
        });
    }

    /**
     * Hides the whole container, which clears an error state as well as loading.
     */
    protected void hideLoading() {
        this.emptyContainerView.setVisibility(View.GONE);
    }
}
