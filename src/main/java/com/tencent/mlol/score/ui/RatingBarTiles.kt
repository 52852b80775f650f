/*
 * Rebuilds a layer-list star drawable so each layer becomes one star drawn into a bitmap and
 * repeated across the bar's width. The progress and secondary-progress layers are wrapped so that
 * the RatingBar's level shows them only partly, from the start edge.
 */
package com.tencent.mlol.score.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.widget.RatingBar

/**
 * Sets a star drawable (layer-list of background, secondaryProgress and progress stars) as the
 * progress drawable, each star repeated across the bar as RatingBar does for its own style.
 */
fun RatingBar.setProgressDrawableTiled(drawable: Drawable?) {
    // Anything but a layer-list, including null, is set untiled.
    if (drawable !is LayerDrawable) {
        progressDrawable = drawable
        return
    }
    val layers = Array(drawable.numberOfLayers) { i ->
        val id = drawable.getId(i)
        val tile = tile(drawable.getDrawable(i))
        // Only these two layers are clipped, so the level the RatingBar sets uncovers them from
        // the start; the background stays whole.
        if (id == android.R.id.progress || id == android.R.id.secondaryProgress) {
            ClipDrawable(tile, Gravity.START, ClipDrawable.HORIZONTAL)
        } else {
            tile
        }
    }
    val tiled = LayerDrawable(layers)
    // The LayerDrawable constructor keeps no ids, and the RatingBar finds its progress layers by
    // id, so the ids are copied back.
    for (i in layers.indices) {
        tiled.setId(i, drawable.getId(i))
    }
    progressDrawable = tiled
}

private fun RatingBar.tile(star: Drawable): Drawable {
    // A star with no intrinsic size (-1) or size 0 gets 1 px, since createBitmap rejects sizes
    // below 1.
    val width = star.intrinsicWidth.coerceAtLeast(1)
    val height = star.intrinsicHeight.coerceAtLeast(1)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    star.setBounds(0, 0, width, height)
    star.draw(Canvas(bitmap))
    return BitmapDrawable(resources, bitmap).apply {
        setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
    }
}
