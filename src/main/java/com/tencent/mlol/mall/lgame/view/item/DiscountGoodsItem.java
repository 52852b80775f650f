/*
 * Binds a goods tile with a discount badge, a picture, a name and current prices into the layout's
 * fixed child views. onBind casts the data to DiscountItemData and then fills each container. The
 * name and price methods fill as many children as there are values and hide the rest. Price slots
 * stay INVISIBLE when there are no prices and become GONE once at least one price is shown.
 * onClick does nothing, and DiscountItemBuilder returns the key "discount" for data that
 * implements the interface.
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
import com.tencent.qtl.mall.lgame.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiscountGoodsItem extends BaseItem {

    public DiscountGoodsItem(Context context, Bundle args, Object data, int position, String uuid) {
        super(context, args, data, position, uuid);
    }

    @Override
    public void onClick(Context context) {
    }

    @Override
    protected void onBind(ViewHolder holder, int adapterPosition, int position, boolean hasExpose) {
        DiscountGoodsItem.DiscountItemData itemData = (DiscountGoodsItem.DiscountItemData) this.data;

        TextView discountView = (TextView) holder.findView(R.id.left_top_corner_discount_flag_view);
        // The badge text is built from the integer. For example, a discount of 25 gives "-25%".
        discountView.setText("-" + itemData.getDiscount() + "%");
        // Visibility comes only from isDiscountVisible, so the text is set even when the badge is
        // hidden.
        discountView.setVisibility(itemData.isDiscountVisible() ? View.VISIBLE : View.GONE);

        ImageView picView = (ImageView) holder.findView(R.id.pic_view);
        ImageLoader3.load(context, itemData.getPicUrl(), picView);

        ViewGroup namesContainerView = (ViewGroup) holder.findView(R.id.names_container_view);
        bindNames(namesContainerView, itemData);

        ViewGroup pricesContainerView = (ViewGroup) holder.findView(R.id.prices_container_view);
        bindPrices(pricesContainerView, itemData);
    }

    private void bindNames(ViewGroup containerView, final DiscountGoodsItem.DiscountItemData itemData) {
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
     * Shows up to the smaller of the slot count and the price count, each with its golden icon.
     * With 2 slots and 1 price, the second slot is GONE. With 0 prices, both are INVISIBLE, so the
     * tile keeps its height.
     */
    private void bindPrices(ViewGroup containerView, final DiscountGoodsItem.DiscountItemData itemData) {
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

        while (i < containerView.getChildCount()) {
            TextView priceView = (TextView) containerView.getChildAt(i);
            priceView.setVisibility(hasText ? View.GONE : View.INVISIBLE);
            ++i;
        }
    }

    /**
     * getPrices must return a list and not null, because bindPrices reads its size directly.
     */
    public interface DiscountItemData {
        /**
         * 商品折扣
         */
        int getDiscount();

        /**
         * 是否显示商品折扣
         */
        boolean isDiscountVisible();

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
    }

    /**
     * 构建{@link DiscountGoodsItem.DiscountItemData}类型的Item的构建者
     */
    public static class DiscountItemBuilder extends ItemBuilder {

        public DiscountItemBuilder(Map<String, Class<? extends BaseItem>> itemClasses) {
            super(itemClasses);
        }

        /**
         * Returns null for any data that does not implement DiscountItemData.
         */
        @Override
        protected String getItemKey(Object data) {
            if (data instanceof DiscountGoodsItem.DiscountItemData) {
                return "discount";
            }
            return null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mall_lgame_layout_goods_list_item_discount;
    }
}
