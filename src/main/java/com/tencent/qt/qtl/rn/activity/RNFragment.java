package com.tencent.qt.qtl.rn.activity;

import com.tencent.base.route.api.RouteInfo;
import com.tencent.wgx.rn.extend.bridge.core.RnBridge;

/** The React Native page of valpage://rn_page, shown in the page container. */
@RouteInfo("valpage://rn_page?bundle=xxx&entry=xxx&title=xxx")
public class RNFragment extends BaseRNFragment {
    public RnBridge getRnBridge() {
        return getRnPage();
    }
}
