/*
 * Shows one image per page from a FlatImage. setData replaces the source and redraws all pages.
 * The page count follows the size of the images list, and each bind loads the url at its position
 * with a default placeholder.
 */
package com.tencent.mlol.agame.map.image

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.mlol.agame.impl.R
import com.tencent.mlol.agame.impl.map.data.FlatImage

/**
 * Pages of the map point image dialog: one image of the flattened tabs per page.
 */
class MapLocationImageAdapter(private val context: Context) : RecyclerView.Adapter<MapLocationImageAdapter.ImageHolder>() {
    private var data: FlatImage? = null

    fun setData(data: FlatImage?) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        return ImageHolder(LayoutInflater.from(context).inflate(R.layout.map_location_image_item, parent, false))
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        val image = holder.itemView.findViewById<ImageView>(R.id.iv_image)
        // The holder keeps no view reference, so the ImageView is looked up on every bind.
        // Positions come from getItemCount, which reads the same list, and setData notifies the
        // adapter whenever that list is replaced.
        ImageLoader3.load(context, data?.images?.get(position)?.img_url, image, R.drawable.default_l_light)
    }

    /**
     * Null data or a null images list gives zero pages.
     */
    override fun getItemCount(): Int = data?.images?.size ?: 0

    class ImageHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView)
}
