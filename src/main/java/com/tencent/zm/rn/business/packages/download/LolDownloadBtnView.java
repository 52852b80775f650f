/*
 * Wraps a LauncherOrDownloadVh in a FrameLayout so that React Native can drive a game download or
 * launch button. initView inflates the layout and configures the view holder with a fixed task id,
 * event id and hidden progress. update parses a JSON string into AppLauncherInfo and rebinds it.
 * expose and setForbidDownloadMode forward to the same holder.
 */
package com.tencent.zm.rn.business.packages.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.common.log.Logger2;
import com.tencent.download.ZTReportHelper;
import com.tencent.mlol.download.extend.AppLauncherInfo;
import com.tencent.mlol.download.extend.vh.LauncherOrDownloadVh;
import com.tencent.zm.rn.business.R;

import java.util.Map;

public class LolDownloadBtnView extends FrameLayout {

    private LauncherOrDownloadVh launcherVh;

    public LolDownloadBtnView(Context context) {
        super(context);
        initView(context);
    }

    public LolDownloadBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        Logger2.info("LolDownloadBtnView","LolDownloadBtnView init hash:"+hashCode());
    }

    /**
     * Both constructors call this, so the holder exists before expose, setForbidDownloadMode or
     * update can be called.
     */
    private void initView(Context context) {
        inflate(context, R.layout.rn_bussniss_download_btn,this);
        launcherVh = new LauncherOrDownloadVh(this);
        launcherVh.setTaskId("1003");
        launcherVh.setDownloadEventId("RnGameZone");
        launcherVh.setProgressHidden(true);
    }

    /**
     * A null item is logged but not forwarded.
     */
    public void expose(Object item) {
        Logger2.info("LolDownloadBtnView","expose expose:"+item+", hash:"+hashCode());
        if(item != null){
            launcherVh.onExpose(item);
        }
    }

    /**
     * Null leaves the current mode unchanged.
     */
    public void setForbidDownloadMode(Integer forbidDownloadMode) {
        Logger2.info("LolDownloadBtnView","setForbidDownloadMode forbidDownloadMode:"+forbidDownloadMode);
        if (forbidDownloadMode != null) {
            launcherVh.setForbidDownloadMode(forbidDownloadMode.intValue());
        }
    }

    /**
     * Empty or unparsable JSON leaves ttInfo null. The algorithm and report info are then reset to
     * null, and bindData still runs with null, so stale data from an earlier update is not kept.
     */
    public void update(String data) {
        Logger2.info("LolDownloadBtnView","update  hash:"+hashCode()+"json:" + data);
        AppLauncherInfo ttInfo = null;
        try {
            if (!TextUtils.isEmpty(data)) {
                ttInfo = GsonUtils.fromJson(data, AppLauncherInfo.class);
            }
        } catch (Exception e) {
            Logger2.exception(e);
        }

        if (ttInfo != null) {
            launcherVh.setAlgorithmInfo(ttInfo.algorithmInfo,false);
            launcherVh.setReportInfo(ttInfo.ztReportInfo);
        } else {
            launcherVh.setAlgorithmInfo((Map) null,false);
            launcherVh.setReportInfo((ZTReportHelper.ZTReportInfo)null);
        }
        launcherVh.bindData(ttInfo,0);
    }
}
