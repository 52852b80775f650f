// Stand-in for the Matisse image picker (a forked build the app ships; not served by any registry): the picker's settings.
// The picker screen can't be had, so forResult opens nothing and no result comes back.
// f, g, a(), e and a(float, float) keep the fork's names (their meaning is not known here).
package com.zhihu.matisse;

import com.zhihu.matisse.c.a_2;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

public class SelectionCreator {
    final Set<MimeType> mimeTypes;
    int themeId;
    boolean capture;
    CaptureStrategy captureStrategy;
    a_2 cameraPermissionHook;

    SelectionCreator(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        this.captureStrategy = strategy;
        return this;
    }

    public SelectionCreator a(a_2 hook) {
        this.cameraPermissionHook = hook;
        return this;
    }

    public SelectionCreator f(boolean enable) {
        return this;
    }

    public SelectionCreator g(boolean enable) {
        return this;
    }

    public SelectionCreator a() {
        return this;
    }

    public SelectionCreator e(int maskRes) {
        return this;
    }

    public SelectionCreator a(float width, float height) {
        return this;
    }

    public void forResult(int requestCode) {
    }
}
