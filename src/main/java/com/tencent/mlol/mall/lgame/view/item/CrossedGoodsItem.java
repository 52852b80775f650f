/*
 * Binds a goods tile with a type label, a picture, a name, current prices and struck-through
 * prices into a fixed set of child TextViews in the layout. onBind casts the item's data to
 * CrossedItemData and hands each container to a bind method. Each bind method fills as many
 * children as there are values and then hides the rest. A price container with no values keeps its
 * space, while one with some values drops its unused slots. onClick does nothing, and
 * CrossedItemBuilder returns the key "crossed" for data that implements the interface.
 */
package com.tencent.mlol.mall.lgame.view.item;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.tencent.dslist.base.BaseItem;
import com.tencent.dslist.base.ViewHolder;
import com.tencent.dslist.core.ItemBuilder;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.mlol.mall.lgame.data.GoodsPrice;
import com.tencent.mlol.mall.lgame.data.GoodsType;
import com.tencent.qtl.mall.lgame.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CrossedGoodsItem extends BaseItem {

    public CrossedGoodsItem(Context context, Bundle args, Object data, int position, String uuid) {
        super(context, args, data, position, uuid);
    }

    @Override
    public void onClick(Context context) {
    }

    @Override
    protected void onBind(ViewHolder holder, int adapterPosition, int position, boolean hasExpose) {
        // The data must implement CrossedItemData. Any other type fails this cast.
        CrossedItemData itemData = (CrossedItemData) this.data;

        holder.setText(R.id.left_top_corner_goods_type_flag_view, itemData.getGoodsType().getDesc());

        ImageView picView = (ImageView) holder.findView(R.id.pic_view);
        ImageLoader3.load(context, itemData.getPicUrl(), picView);

        ViewGroup namesContainerView = (ViewGroup) holder.findView(R.id.names_container_view);
        bindNames(namesContainerView, itemData);

        ViewGroup pricesContainerView = (ViewGroup) holder.findView(R.id.prices_container_view);
        bindPrices(pricesContainerView, itemData);

        ViewGroup crossedPricesContainerView = (ViewGroup) holder.findView(R.id.crossed_prices_container_view);
        bindCrossedPrices(crossedPricesContainerView, itemData);
    }

    /**
     * Only one text is built, and null2Length0 turns a null name into an empty string. So at most
     * the first child shows the name and every other child is hidden with GONE.
     */
    private void bindNames(ViewGroup containerView, final CrossedItemData itemData) {
        // 目前只展示名字
        List<String> texts = new ArrayList<String>() {{
            add(StringUtils.null2Length0(itemData.getName()));
        }};

        int dataCount = texts.size();

        int viewCount = containerView.getChildCount();
        int i = 0;
        while (i < viewCount && i < dataCount) {
            TextView textView = (TextView) containerView.getChildAt(i);
            textView.setVisibility(View.VISIBLE);
            textView.setText(texts.get(i));
            ++i;
        }

        while (i < containerView.getChildCount()) {
            TextView textView = (TextView) containerView.getChildAt(i);
            textView.setVisibility(View.GONE);
            ++i;
        }
    }

    /**
     * Fills children in order up to the smaller of the child count and the price count, and gives
     * each one the golden icon for its price type.
     */
    private void bindPrices(ViewGroup containerView, final CrossedItemData itemData) {
        List<GoodsPrice> prices = itemData.getPrices();

        int dataCount = prices.size();
        boolean hasText = false;
        int viewCount = containerView.getChildCount();
        int i = 0;
        while (i < viewCount && i < dataCount) {
            TextView priceView = (TextView) containerView.getChildAt(i);
            priceView.setVisibility(View.VISIBLE);

            GoodsPrice price = prices.get(i);
            priceView.setText(price.getText());

            priceView.setCompoundDrawablesWithIntrinsicBounds(
                    price.getPriceType().getLightGoldenIconResId(), 0, 0, 0);
            ++i;
            hasText = true;
        }

        // If any price was shown, the leftover slots are GONE. If there were no prices at all,
        // they become INVISIBLE and keep the row height. For example, with 3 slots and 1 price,
        // slots 2 and 3 are GONE, and with 3 slots and 0 prices, all 3 are INVISIBLE.
        while (i < containerView.getChildCount()) {
            TextView priceView = (TextView) containerView.getChildAt(i);
            priceView.setVisibility(hasText ? View.GONE : View.INVISIBLE);
            ++i;
        }
    }

    /**
     * Works the same way as bindPrices but reads getCrossedPrices. The empty versus partly filled
     * rule for leftover slots is the same.
     */
    private void bindCrossedPrices(ViewGroup containerView, final CrossedItemData itemData) {
        List<GoodsPrice> prices = itemData.getCrossedPrices();

        int dataCount = prices.size();
        boolean hasText = false;
        int viewCount = containerView.getChildCount();
        int i = 0;
        while (i < viewCount && i < dataCount) {
            TextView priceView = (TextView) containerView.getChildAt(i);
            priceView.setVisibility(View.VISIBLE);

            GoodsPrice price = prices.get(i);
            priceView.setText(price.getText());

            // Uses the grey icon rather than the golden one, which sets struck-through prices
            // apart from current ones.
            priceView.setCompoundDrawablesWithIntrinsicBounds(
                    price.getPriceType().getLightGreyIconResId(), 0, 0, 0);
            ++i;
            hasText = true;
        }

        while (i < containerView.getChildCount()) {
            TextView priceView = (TextView) containerView.getChildAt(i);
            priceView.setVisibility(hasText ? View.GONE : View.INVISIBLE);
            ++i;
        }
    }

    /**
     * Contract the data object must meet. The list getters are used without a null check, so they
     * must return a list, which may be empty.
     */
    public interface CrossedItemData {
        /**
         * 商品类型描述
         */
        GoodsType getGoodsType();

        /**
         * 商品图片链接
         */
        String getPicUrl();

        /**
         * 商品名字
         */
        String getName();

        /**
         * 商品正价
         */
        List<GoodsPrice> getPrices();

        /**
         * 商品划线价
         */
        List<GoodsPrice> getCrossedPrices();
    }

    /**
     * 构建{@link CrossedItemData}类型的Item的构建者
     */
    private static class CrossedItemBuilder extends ItemBuilder {

        public CrossedItemBuilder(Map<String, Class<? extends BaseItem>> itemClasses) {
            super(itemClasses);
        }

        /**
         * Returns null for any data that does not implement CrossedItemData.
         */
        @Override
        protected String getItemKey(Object data) {
            if (data instanceof CrossedItemData) {
                return "crossed";
            }
            return null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mall_lgame_layout_goods_list_item_crossed;
    }
}
