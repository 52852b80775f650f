package kotlinx.android.synthetic.main.view_ugc_hot_label_entrance.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.community.R

/** Views of layout view_ugc_hot_label_entrance, as the Kotlin Android extensions named them. */
val View.icon: ImageView get() = findViewById(R.id.icon)
val View.name: TextView get() = findViewById(R.id.name)
val View.tips: TextView get() = findViewById(R.id.tips)
