package com.tencent.mlol.mall.lgame.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.mlol.mall.lgame.data.Order;
import com.tencent.mlol.mall.lgame.data.PriceFormatter;
import com.tencent.qtl.mall.lgame.R;

/** One goods row of an order: picture, name, count and price in the order's currency. */
public class OrderItemView extends LinearLayout {
    private final ImageView picView;
    private final TextView nameText;
    private final TextView countText;
    private final TextView priceText;
    private final TextView statusText;

    public OrderItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mall_lgame_layout_order_item_view, this, true);
        picView = findViewById(R.id.image);
        nameText = findViewById(R.id.name);
        countText = findViewById(R.id.count);
        priceText = findViewById(R.id.price);
        statusText = findViewById(R.id.status);
    }

    /**
     * showStatus shows statusText next to the item; with showDiscount a positive discount is taken
     * off the item's price. Price types 3 and 2 show the raw number, others a money price.
     */
    public void bind(Order.OrderItem item, boolean showStatus, String statusText, int discount, boolean showDiscount, int priceType) {
        picView.setImageResource(R.drawable.default_l_light);
        if (item == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.picUrl)) {
            ImageLoader3.load(getContext(), item.picUrl, picView);
        }
        nameText.setText(item.name);
        countText.setText("x" + item.count);
        int price = showDiscount && discount > 0 ? item.price - discount : item.price;
        priceText.setText(priceType == 3 || priceType == 2 ? String.valueOf(price) : PriceFormatter.format(price));
        this.statusText.setVisibility(showStatus ? View.VISIBLE : View.GONE);
        this.statusText.setText(statusText);
    }
}
