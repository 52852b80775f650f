/*
 * Extension properties for the goods share layout's views, each a findViewById on every read. img,
 * quality_icon, goods_name and data_text also appear in the share card file with the same R class,
 * so either import resolves the same ids.
 */
package kotlinx.android.synthetic.main.mall_lgame_goods_share_final_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.qtl.mall.lgame.R

// View properties of layout mall_lgame_goods_share_final_view (what the Kotlin Android Extensions made).
val View.top_mask: View get() = findViewById(R.id.top_mask)
val View.nick: TextView get() = findViewById(R.id.nick)
val View.avatar: ImageView get() = findViewById(R.id.avatar)
val View.img: ImageView get() = findViewById(R.id.img)
val View.blur_img: ImageView get() = findViewById(R.id.blur_img)
val View.quality_icon: ImageView get() = findViewById(R.id.quality_icon)
val View.goods_name: TextView get() = findViewById(R.id.goods_name)
val View.data_text: TextView get() = findViewById(R.id.data_text)
val View.qr_code: ImageView get() = findViewById(R.id.qr_code)
