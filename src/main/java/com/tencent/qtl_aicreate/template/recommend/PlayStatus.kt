package com.tencent.qtl_aicreate.template.recommend

/** Whether the template preview plays. */
enum class PlayStatus { PLAY, PAUSE }
