/*
 * Holds the version beans that a RequestPoster delivers on success.
 */
package com.tencent.qt.qtl.activity.newversion;

import com.tencent.qt.qtl.activity.newversion.bean.BaseVersionBean;

import java.util.List;

public class VersionListResult {
    public List<BaseVersionBean> versionBeans;
}
