package com.tencent.videocut.reduxcore

/** The editor's store holding a state of type S; view models are built over one. */
interface Store<S : StateType>
