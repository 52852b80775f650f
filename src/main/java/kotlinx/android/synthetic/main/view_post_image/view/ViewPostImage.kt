/*
 * Extension properties that find the post image layout's views by id under the receiver view on
 * each read; nothing is cached, so a loop that reads one repeatedly searches each time.
 */
package kotlinx.android.synthetic.main.view_post_image.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.tencent.community.R
import com.tencent.wegamex.components.ratio.RatioFrameLayout

/** Views of layout view_post_image, as the Kotlin Android extensions named them. */
val View.image_layout: RatioFrameLayout get() = findViewById(R.id.image_layout)
val View.view_pager: ViewPager2 get() = findViewById(R.id.view_pager)
val View.pager_indicator: LinearLayout get() = findViewById(R.id.pager_indicator)
val View.index_num: TextView get() = findViewById(R.id.index_num)
