package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.BaseInfoEntity;

/**
 * The download state bar fixed on top of a feed list; it carries no data of its own.
 */
public class DownloadStateEntity extends BaseInfoEntity<Object, Object, Object> {

    public static DownloadStateEntity create() {
        return new DownloadStateEntity();
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
