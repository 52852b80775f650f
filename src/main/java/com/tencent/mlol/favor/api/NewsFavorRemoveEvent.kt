package com.tencent.mlol.favor.api

/** A favourite was removed from the favourites list. */
class NewsFavorRemoveEvent
