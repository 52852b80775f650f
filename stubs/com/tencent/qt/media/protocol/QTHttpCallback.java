package com.tencent.qt.media.protocol;

/** Stand-in for the QT player SDK's live-info callback: the parsed streams, or an error code. */
public interface QTHttpCallback {
    void onParsed(VideoInfo info);

    void onError(int code);
}
