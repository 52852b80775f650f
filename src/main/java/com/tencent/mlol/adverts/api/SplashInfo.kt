package com.tencent.mlol.adverts.api

/**
 * The splash ad configuration the server gives: its data holds the time range the ad is shown in.
 */
class SplashInfo {
    var data: Data? = null

    class Data {
        var amsStartTime: String? = null
        var amsEndTime: String? = null
    }
}
