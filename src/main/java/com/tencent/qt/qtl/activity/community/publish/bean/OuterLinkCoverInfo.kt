package com.tencent.qt.qtl.activity.community.publish.bean

/** The cover shown for an outer link of a post (OuterLinkInfo.coverInfo); no field is read here. */
class OuterLinkCoverInfo
