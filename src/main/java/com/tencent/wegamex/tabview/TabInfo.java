/*
 * Describes one tab: its class name, target URI, title, tag, key and extra data. The URI is kept
 * in three fields. setUri and the five-argument constructor fill all three of them, while the
 * two-argument constructor sets only uri. getUri and getTag read these fields back with fallbacks
 * when some of them are empty.
 */
package com.tencent.wegamex.tabview;

import android.text.TextUtils;

public class TabInfo {

    private String clazz;
    /**
     * tab 页面 需要跳转的url
     */
    private String uri;
    private String schemeUrl;
    private String scheme_url;
    /**
     * 用于区分所有的tab
     */
    private String tag;
    /**
     * tab的title
     */
    private String title;
    private String key;
    private String extraData;

    public String getClazz() {
        return clazz;
    }

    /**
     * Returns the first non-empty of schemeUrl, scheme_url and uri, so uri is only reached when
     * both scheme fields are empty.
     */
    public String getUri() {
        if (!TextUtils.isEmpty(schemeUrl)) {
            return schemeUrl;
        }
        if (!TextUtils.isEmpty(scheme_url)) {
            return scheme_url;
        }
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
        this.scheme_url = uri;
        this.schemeUrl = uri;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getTag() {
        if (!TextUtils.isEmpty(tag)) {
            return tag;
        } else {
            return String.format("%s_%s_%s", title, uri, schemeUrl);
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves schemeUrl and scheme_url null, so getUri returns uri and the fallback tag ends in
     * "_null".
     */
    public TabInfo(String uri, String title) {
        this.uri = uri;
        this.title = title;
    }

    public TabInfo(String clazz, String uri, String tag, String title, String key) {
        this.clazz = clazz;
        this.tag = tag;
        setUri(uri);
        this.title = title;
        this.key = key;
    }


    @Override
    public String toString() {
        return "TabInfo{" +
                "clazz='" + clazz + '\'' +
                ", uri='" + uri + '\'' +
                ", schemeUrl='" + schemeUrl + '\'' +
                ", tag='" + tag + '\'' +
                ", title='" + title + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
