package com.tencent.picture.lib.interfaces;

import java.util.List;

/** Gets the albums the loader found. */
public interface OnQueryAllAlbumListener<T> {
    void onComplete(List<T> result);
}
