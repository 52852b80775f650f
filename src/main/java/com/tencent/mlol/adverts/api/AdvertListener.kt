package com.tencent.mlol.adverts.api

/**
 * Marks a screen over which no splash ad is shown (the splash itself, the update dialog).
 */
interface AdvertListener
