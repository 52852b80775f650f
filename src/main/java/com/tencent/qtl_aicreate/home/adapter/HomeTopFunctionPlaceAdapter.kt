/*
 * Shows a fixed row of PLACE_COUNT empty function cells. Each cell comes from
 * ItemHomeTopFuncBinding and is one quarter of the list's width. Nothing is ever bound into the
 * cells, so they keep the inflated layout's default look.
 */
package com.tencent.qtl_aicreate.home.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qtl_aicreate.databinding.ItemHomeTopFuncBinding

/** Empty function cells shown until the visible functions are known, so the row doesn't fill and then shrink. */
class HomeTopFunctionPlaceAdapter : RecyclerView.Adapter<HomeTopFunctionPlaceAdapter.PlaceHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceHolder {
        val binding = ItemHomeTopFuncBinding.inflate(android.view.LayoutInflater.from(parent.context))
        // Cells share the parent's width equally: a 1080 px wide list gives 270 px cells. If the
        // parent has not been laid out yet, its width is 0 and so is each cell's.
        binding.root.layoutParams = RecyclerView.LayoutParams(parent.width / PLACE_COUNT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return PlaceHolder(binding)
    }

    override fun onBindViewHolder(holder: PlaceHolder, position: Int) {
    }

    override fun getItemCount(): Int = PLACE_COUNT

    class PlaceHolder(binding: ItemHomeTopFuncBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val PLACE_COUNT = 4
    }
}
