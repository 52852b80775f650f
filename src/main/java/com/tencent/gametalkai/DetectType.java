/*
 * Detection modes and pipeline stages; GTRecognition rejects ROUND_KDA_ROUGH and ROUND_KDA_PRECISE
 * as entry types.
 */
package com.tencent.gametalkai;

public enum DetectType {
    LOLM_KDA_ROUGH,
    LOLM_KDA_PRECISE,
    LOLM_CONTENT_PRECISE,
    LOLM_KDA_AND_PRECISE,

    ROUND_KDA_DET,
    ROUND_KDA_ROUGH,
    ROUND_KDA_PRECISE
}
