package com.tencent.game.common.chess.data

import java.io.Serializable

/** One equipment item worn by a TFT piece (TftPiece.equips); no caller reads its fields yet. */
data class Eequips(
        var iconId: String? = null,
        var picture: String? = null
) : Serializable
