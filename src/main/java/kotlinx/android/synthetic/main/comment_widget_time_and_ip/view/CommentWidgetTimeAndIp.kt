package kotlinx.android.synthetic.main.comment_widget_time_and_ip.view

import android.view.View
import android.widget.TextView
import com.tencent.mlol.comment.impl.R

// View properties of layout comment_widget_time_and_ip (what the Kotlin Android Extensions made).
val View.comment_item_time: TextView get() = findViewById(R.id.comment_item_time)
val View.comment_item_ip: TextView get() = findViewById(R.id.comment_item_ip)
