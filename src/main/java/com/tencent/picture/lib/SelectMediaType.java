/*
 * Tags a selected item's source; setDetectMediaData assigns DETECT_PART.
 */
package com.tencent.picture.lib;

/**
 * 图片数据类型分类
 */
public enum SelectMediaType {
    /**
     * 本地图片选择
     */
    LOCAL,
    /**
     * 检测图片片段
     */
    DETECT_PART,
    /**
     * 素材库选择
     */
    MATERIAL,
    A_GAME,
    L_GAME,
}
