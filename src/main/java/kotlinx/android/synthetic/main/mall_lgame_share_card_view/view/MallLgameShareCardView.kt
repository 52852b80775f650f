package kotlinx.android.synthetic.main.mall_lgame_share_card_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.qtl.mall.lgame.R

// View properties of layout mall_lgame_share_card_view (what the Kotlin Android Extensions made).
val View.img: ImageView get() = findViewById(R.id.img)
val View.quality_icon: ImageView get() = findViewById(R.id.quality_icon)
val View.goods_name: TextView get() = findViewById(R.id.goods_name)
val View.data_text: TextView get() = findViewById(R.id.data_text)
