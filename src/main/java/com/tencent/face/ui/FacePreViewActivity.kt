/*
 * Shows one face picture alone on the screen. launch puts the face's url into the intent, and
 * onCreate builds a single fit-centered ImageView that closes the page on a tap. Glide loads the
 * url into it only when one was passed.
 */
package com.tencent.face.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.tencent.face.bean.Face

/** Shows a face (sticker) of a comment at full size; a tap closes it. */
class FacePreViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(this)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        image.setOnClickListener { finish() }
        setContentView(image)
        val url = intent.getStringExtra(KEY_FACE_URL)
        // A missing or empty url leaves the image blank instead of handing Glide nothing to load.
        if (!url.isNullOrEmpty()) {
            Glide.with(this).load(url).into(image)
        }
    }

    companion object {
        const val KEY_FACE_URL = "face_url"

        @JvmStatic
        fun launch(context: Context, face: Face) {
            val intent = Intent(context, FacePreViewActivity::class.java).putExtra(KEY_FACE_URL, face.faceUrl)
            // A context that is not an Activity has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK there.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
