package com.tencent.mlol.score

/** Posted when the user has published a score for a target (a rate id), so pages showing it reload. */
data class ScorePublishedEvent(val targetId: String?)
