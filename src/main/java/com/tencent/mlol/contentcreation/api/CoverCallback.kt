package com.tencent.mlol.contentcreation.api

/** Handed to openChangeVideoCover for the changed cover. */
interface CoverCallback
