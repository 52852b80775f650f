package com.tencent.mlol.floatingview.api

/**
 * Marks a screen over which floating views (tips, balls) are not shown, such as the splash ad and the
 * update dialog.
 */
interface FloatingViewCallback
