package com.tencent.mlol.adverts.api

/** Loads the native banner ads of a page. */
abstract class BannerAdLoader
