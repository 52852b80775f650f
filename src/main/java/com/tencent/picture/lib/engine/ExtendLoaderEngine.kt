package com.tencent.picture.lib.engine

/** A page's own loader of the picker's media, used instead of the media store's (none is given in the app). */
interface ExtendLoaderEngine
