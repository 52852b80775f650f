package com.tencent.qt.qtl.rn.activity;

import com.tencent.base.route.api.RouteInfo;
import com.tencent.wgx.rn.extend.bridge.core.RnBridge;

/** The React Native page of valpage://rn_page (qtpage://rn_page on the personal info page), shown in the page container. */
@RouteInfo(values = {"valpage://rn_page?bundle=xxx&entry=xxx&title=xxx", "qtpage://rn_page"})
public class RNFragment extends BaseRNFragment {
    public RnBridge getRnBridge() {
        return getRnPage();
    }
}
