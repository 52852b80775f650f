/*
 * Reads the page's launch Uri in onCreate and keeps the video ids, full-screen flag, series name
 * and algorithm info for other slices to query. cid and vid come from the Uri's own query, or else
 * from a nested url parameter via parseUriParams. They are then joined into target and discuss ids
 * and registered as UrlEncoder placeholders. The field-backed getters return their defaults until
 * onCreate runs, and keep them when the intent has no data Uri.
 */
package com.tencent.video_center.arcane.slices;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.common.log.Logger2;
import com.tencent.container.net.url.UrlEncoder;
import com.tencent.container.page.PageParamsHelper;
import com.tencent.container.page.activity.QTActivity;
import com.tencent.container.page.slice.base.BaseSlice;

import java.util.HashMap;

/**
 * 解析页面启动参数
 */
public class ArcaneIntentSlice extends BaseSlice {
    private Intent intent;

    /*
     * cid 视频所属分类id
     * vid  视频id
     * isFullScreen 是否全屏
     */
    private String cid;
    private String vid;
    private boolean fullScreen = false;
    private String seriesName;
    public HashMap<String, Object> algorithmInfo;

    public ArcaneIntentSlice(Intent intent){
        this.intent = intent;
    }

    @Override
    public void onCreate() {
        //页面启动时的参数
        Uri uri = intent.getData();
        if (uri == null){
            return;
        }

        fullScreen = "1".equals(uri.getQueryParameter("isFullScreen"));

        seriesName = uri.getQueryParameter("seriesName");
        if (TextUtils.isEmpty(seriesName)) {
            seriesName = "arcane";
        }

        cid = uri.getQueryParameter("cid");
        vid = uri.getQueryParameter("vid");
        parseUriParams(uri);
        // Both ids use the same arcane_<cid>_<vid> form, and a missing part is joined as the text
        // null: cid null and vid v1 give arcane_null_v1.
        String discussId = "arcane_" + cid + "_" + vid;
        String targetId = "arcane_" + cid + "_" + vid;
        UrlEncoder.putPlaceholder("$TARGET_ID$", targetId);
        UrlEncoder.putPlaceholder("$DISCUSS_ID$", discussId);
        // $CID$ and $VID$ are registered only when present.
        if (!TextUtils.isEmpty(cid)) {
            UrlEncoder.putPlaceholder("$CID$", cid);
        }
        if (!TextUtils.isEmpty(vid)) {
            UrlEncoder.putPlaceholder("$VID$", vid);
        }
        String algorithmInfoJson = PageParamsHelper.getParam((QTActivity) getContext(), "algorithmInfo", "");
        if (TextUtils.isEmpty(algorithmInfoJson)) {
            algorithmInfoJson = PageParamsHelper.getParam((QTActivity) getContext(), "algorithmInfo", "");
        }
        if (!TextUtils.isEmpty(algorithmInfoJson)) {
            // sub_ch is dropped from the passed-in map; from_sub_ch from the Uri is then added
            // below, creating the map if none was parsed.
            algorithmInfo = GsonUtils.fromJson(algorithmInfoJson, HashMap.class);
            if (algorithmInfo != null) {
                algorithmInfo.remove("sub_ch");
            }
        }

        String fromSubCh = uri.getQueryParameter("from_sub_ch");
        if (!TextUtils.isEmpty(fromSubCh)) {
            if (algorithmInfo == null) {
                algorithmInfo = new HashMap<>();
            }

            algorithmInfo.put("from_sub_ch", fromSubCh);
        }
    }

    /** Plays on open unless the link says autoPlay=0. */
    public boolean isAutoPlay() {
        Uri uri = intent.getData();
        return uri == null || !"0".equals(uri.getQueryParameter("autoPlay"));
    }

    /** The album (cid) the video belongs to. */
    public String getAlbumId() {
        return cid;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Never returns null; with no algorithm info each call returns a new empty map, so writes to
     * it are not kept.
     */
    public HashMap getAlgorithmInfo() {
        try {
            if (algorithmInfo != null) {
                return algorithmInfo;
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return new HashMap<>();
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getVid() {
        return vid;
    }

    /**
     * 解析Uri中的参数
     * @param uri intent uri
     */
    private void parseUriParams(Uri uri) {
        if (uri == null) {
            return;
        }
        // Values already read from the outer Uri are never overwritten here.
        String url = uri.getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }

        //首先获取标准的查询参数
        Uri innerUri = Uri.parse(url);
        if (TextUtils.isEmpty(cid)) {
            cid = innerUri.getQueryParameter("cid");
        }
        if (TextUtils.isEmpty(vid)) {
            vid = innerUri.getQueryParameter("vid");
        }

        //如果获取不到，那么就根据?之后的参数自行解析
        if (!TextUtils.isEmpty(cid) || !TextUtils.isEmpty(vid)) {
            return;
        }

        // Reached only when neither id was found, e.g. for a url like p#/x?cid=7&vid=9, where the
        // ? sits in the fragment so getQueryParameter sees no query but this split finds cid 7 and
        // vid 9. A ? at position 0 or as the last character ends parsing.
        int index = url.indexOf("?");
        if (index <=0 || index >= url.length() - 1) {
            return;
        }

        String queryParams = url.substring(index + 1);
        String[] params = queryParams.split("&");
        if (params.length <= 0) {
            return;
        }

        for (String param : params) {
            // Pairs that do not split into exactly two parts, such as a=, a=b=c or a bare flag,
            // are skipped; values are kept as written, without URL decoding.
            String[] partParams = param.split("=");
            if (partParams.length != 2) {
                continue;
            }

            if (TextUtils.isEmpty(cid) && "cid".equals(partParams[0])) {
                cid = partParams[1];
            }
            if (TextUtils.isEmpty(vid) && "vid".equals(partParams[0])) {
                vid = partParams[1];
            }
        }
    }
}
