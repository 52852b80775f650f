/*
 * Gives any view properties for the comment text layout's views, each looked up by id under the
 * receiver on every access, with nothing cached. The receiver has to be the inflated layout or one
 * of its ancestors; an id not found there fails at the access rather than giving null.
 */
package kotlinx.android.synthetic.main.comment_text_with_gif_view.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.mlol.base.ui.CollapsibleTextView
import com.tencent.mlol.comment.impl.R
import com.tencent.wegame.comment.view.CommentTimeView

// View properties of layout comment_text_with_gif_view (what the Kotlin Android Extensions made).
val View.comment_text_trend_content: CollapsibleTextView get() = findViewById(R.id.comment_text_trend_content)
val View.comment_text_img: ImageView get() = findViewById(R.id.comment_text_img)
val View.comment_item_pic_gif_tag: TextView get() = findViewById(R.id.comment_item_pic_gif_tag)
val View.comment_text_face_img: ImageView get() = findViewById(R.id.comment_text_face_img)
val View.comment_text_bottom_container: LinearLayout get() = findViewById(R.id.comment_text_bottom_container)
val View.comment_text_time: CommentTimeView get() = findViewById(R.id.comment_text_time)
val View.iv_vote_info_tip: ImageView get() = findViewById(R.id.iv_vote_info_tip)
val View.comment_item_state_text: TextView get() = findViewById(R.id.comment_item_state_text)
val View.comment_checkout_entry: TextView get() = findViewById(R.id.comment_checkout_entry)
