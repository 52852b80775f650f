package com.tencent.videocut.reduxcore

/** An action dispatched to the editor's store; reducers turn it into a new state. */
interface ReAction
