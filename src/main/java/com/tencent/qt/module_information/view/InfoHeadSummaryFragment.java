/*
 * Shows a short feed summary whose sources are URL paths passed as a JSON argument. createLoader
 * builds an InfoDataSource from getUrls, which parses the urls argument and passes it through
 * filterUrls; each parsed page is cut to five items. filterUrls drops paths that match defaultUrls
 * in safe mode, fills the zone placeholder from the hosting activity's ZONE extra and appends a
 * subChannel query parameter. defaultUrls is filled in onCreate, which must run before URLs are
 * filtered for safe-mode blocking to apply.
 */
package com.tencent.qt.module_information.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.base.route.api.RouteInfo;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.data.model.DataRequest;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig;
import com.tencent.info.data.entity.BaseEntity;
import com.tencent.info.domain.InfoPageRsp;
import com.tencent.info.domain.source.InfoDataSource;
import com.tencent.mlol.mvvmdemo.ListMvvmFragment;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.data.InfoPageRequest;

import java.util.ArrayList;
import java.util.List;

@RouteInfo("qtview://news_feeds_single_view")
public class InfoHeadSummaryFragment extends ListMvvmFragment {
    private List<String> defaultUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultUrls = new ArrayList<>();
        defaultUrls.add("/go/recommend/platactivity");
        defaultUrls.add("/go/zone/varcache_gamecalendar");
        defaultUrls.add("/go/recommend/platnewgame");
        defaultUrls.add("/go/zone/iparticlecard");
        defaultUrls.add("/go/zone/versioncard");
        defaultUrls.add("/go/zone/minivideocard");
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zone_info_summary, container, false);
    }

    @Override
    protected DataRequest createLoader() {
        // The third flag is true only for updateType insert and the fifth only for
        // hiddenNoMoreItem 1; absent params fall back to defaults that match neither.
        return new InfoDataSource(getTag(), getUrls(), TextUtils.equals("insert", (CharSequence) this.getParam("updateType", "empty")), true, TextUtils.equals("1", (CharSequence) this.getParam("hiddenNoMoreItem", "-1"))) {
            @Override
            protected DataCallback<DataEvent, DataResult.Result<InfoPageRsp>> createRequest(String string2, boolean bl) {
                // Each page request carries the protocolLevel param, which is empty by default.
                return new InfoPageRequest(string2, bl, (String) InfoHeadSummaryFragment.this.getParam("protocolLevel", ""));
            }

            // The summary shows at most five items.
            @Override
            protected DataResult.Result<List<BaseEntity>> parseResponse(InfoPageRsp rsp, Object[] args) {
                DataResult.Result<List<BaseEntity>> result = super.parseResponse(rsp, args);
                if (result.getData() != null && result.getData().size() > 5) {
                    result.setData(result.getData().subList(0, 5));
                }
                return result;
            }
        };
    }

    /**
     * Returns null when there are no arguments, the urls param is empty, or the JSON does not
     * parse.
     */
    protected List<String> getUrls() {
        if (this.getArguments() == null) return null;
        String urlsJson = this.getParam("urls", "");
        if (TextUtils.isEmpty((CharSequence) urlsJson)) return null;
        try {
            return this.filterUrls((List<String>) GsonUtils.fromJson(urlsJson, new TypeToken<List<String>>() {
            }.getType()));
        } catch (Exception exception) {
            Logger2.printException(exception);
        }
        return null;
    }

    /**
     * Example with ZONE extra z1 and subChannel s: /a/$GAME$/b becomes /a/z1/b?subChannel=s. With
     * no ZONE extra, $GAME$ still becomes $ZONE$ and is left unfilled. Empty entries are dropped,
     * and a null or empty list is returned as given.
     */
    protected List<String> filterUrls(List<String> list) {
        if (ObjectUtils.isEmpty(list)) {
            return list;
        }
        ArrayList<String> urls = new ArrayList<String>();

        String zone = null;
        if (this.getContext() != null) {
            // Assumes the context is an Activity and reads the zone from its ZONE intent extra.
            zone = ((Activity) this.getContext()).getIntent().getStringExtra("ZONE");
        }
        if (zone == null) {
            zone = "";
        }

        String subChannel = this.getParam("subChannel", "");
        boolean safemode = AppConfig.safeMode;
        for (String url : list) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            boolean needFilter = this.isBlockedUrl(url);
            Logger2.info(TAG, "url:" + url + "; safemode:" + safemode + ";needFilter:" + needFilter);
            if (safemode && needFilter) {
                continue;
            }
            String filterUrl = url.replace("$GAME$", "$ZONE$");
            if (!TextUtils.isEmpty(zone)) {
                filterUrl = filterUrl.replace("$ZONE$", zone);
            }
            if (!TextUtils.isEmpty(subChannel)) {
                try {
                    Uri uri = Uri.parse(filterUrl);
                    Uri.Builder builder = uri.buildUpon();
                    builder.appendQueryParameter("subChannel", subChannel);
                    filterUrl = builder.build().toString();
                } catch (Exception exception) {
                    Logger2.printException(exception);
                }
            }
            urls.add(filterUrl);
        }
        return urls;
    }

    /**
     * Blocks a URL that contains any non-empty defaultUrls entry as a substring. An empty URL
     * counts as blocked, and an unset or empty defaultUrls blocks nothing.
     */
    private boolean isBlockedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (ObjectUtils.isEmpty(this.defaultUrls)) {
            return false;
        }
        for (String entry : this.defaultUrls) {
            if (TextUtils.isEmpty(entry) || !url.contains(entry)) {
                continue;
            }
            return true;
        }
        return false;
    }

    @Override
    protected DataCallback<DataEvent, DataResult.Result<List>> createRequestSource() {
        return null;
    }
}
