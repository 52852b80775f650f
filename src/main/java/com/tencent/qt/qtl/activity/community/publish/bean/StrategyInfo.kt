package com.tencent.qt.qtl.activity.community.publish.bean

/**
 * 攻略信息: the guide a post is published with. It travels as JSON ("strategy_info") from the
 * publish intent into the post; nothing in the code reads a field of it.
 */
class StrategyInfo
