package com.tencent.videocut.reduxcore

/** A state held by the editor's store. */
interface StateType
