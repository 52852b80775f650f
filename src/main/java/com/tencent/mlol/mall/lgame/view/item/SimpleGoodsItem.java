/*
 * Binds a plain goods tile with a type flag, a picture, a name and current prices into the
 * layout's fixed child views. onBind casts the data to SimpleItemData and then sets the flag,
 * picture, names and prices in that order. The name and price methods fill as many children as
 * there are values and hide the rest. onClick only logs the name of the top activity when it
 * contains neither of two expected names. SimpleItemBuilder returns the key "simple" for data that
 * implements the interface.
 */
package com.tencent.mlol.mall.lgame.view.item;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.tencent.common.log.Logger2;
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

public class SimpleGoodsItem extends BaseItem {

    public SimpleGoodsItem(Context context, Bundle args, Object data, int position, String uuid) {
        super(context, args, data, position, uuid);
    }

    @Override
    public void onClick(Context context) {

        // The name falls back to an empty string when there is no top activity, and an empty name
        // fails both contains checks, so it is logged. Any exception is caught and printed, so a
        // click never throws.
        try{
            String topActivityName = "";
            Activity activity = ActivityUtils.getTopActivity();
            if(activity != null){
                topActivityName = activity.getLocalClassName();
            }

            if(!topActivityName.contains("MallLatestShelfAllGoodsListActivity")
                    && !topActivityName.contains("MallSearchGoodsListActivity")) {
                Logger2.e("Mall","topActivityName:"+topActivityName);
            }
        }catch (Exception e){
            Logger2.printStackTrace(e);
        }
    }

    @Override
    protected void onBind(ViewHolder holder, int adapterPosition, int position, boolean hasExpose) {
        SimpleItemData itemData = (SimpleItemData) this.data;

        // Flag text and background both come from the data's GoodsType.
        bindFlag(holder,itemData);

        ImageView picView = (ImageView) holder.findView(R.id.pic_view);
        ImageLoader3.load(context, itemData.getPicUrl(), picView);

        ViewGroup namesContainerView = (ViewGroup) holder.findView(R.id.names_container_view);
        bindNames(namesContainerView, itemData);


        // 正价设置
        ViewGroup pricesContainerView = (ViewGroup) holder.findView(R.id.prices_container_view);
        bindPrices(pricesContainerView, itemData);
    }

    private void bindFlag(ViewHolder holder,SimpleItemData itemData){

        // A null itemData skips the flag. getGoodsType is still called without a null check, so it
        // must return a value.
        if(itemData != null){
            holder.setText(R.id.left_top_corner_goods_type_flag_view, itemData.getGoodsType().getDesc());

            // The same view that gets the text above also gets the background resource from
            // getFlagLable.
            holder.getView().findViewById(R.id.left_top_corner_goods_type_flag_view).setBackgroundResource(itemData.getGoodsType().getFlagLable());
        }
    }

    private void bindNames(ViewGroup containerView, final SimpleItemData itemData) {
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
     * Fills slots up to the smaller of the child count and the price count, each with the golden
     * icon for its price type.
     */
    private void bindPrices(ViewGroup containerView, final SimpleItemData itemData) {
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

        // If at least one price was shown, the leftover slots are GONE. If there were none, all
        // slots become INVISIBLE so the tile keeps its height.
        while (i < containerView.getChildCount()) {
            TextView priceView = (TextView) containerView.getChildAt(i);
            priceView.setVisibility(hasText ? View.GONE : View.INVISIBLE);
            ++i;
        }
    }

    public interface SimpleItemData {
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
    }

    /**
     * 构建{@link SimpleItemData}类型的Item的构建者
     */
    private static class SimpleItemBuilder extends ItemBuilder {

        public SimpleItemBuilder(Map<String, Class<? extends BaseItem>> itemClasses) {
            super(itemClasses);
        }

        /**
         * Returns null for any data that does not implement SimpleItemData.
         */
        @Override
        protected String getItemKey(Object data) {
            if (data instanceof SimpleItemData) {
                return "simple";
            }
            return null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mall_lgame_layout_mall_goods_list_item_simple;
    }
}
