package com.tencent.mlol.mall.lgame.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** An order of the mall as the order list shows it: its goods, price, status and the two parties' types. */
public class Order {
    /** Status codes (OrderStatusUtil maps them to texts). */
    public static final int STATUS_UNPAID = 0;
    public static final int STATUS_PAID = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_REFUNDED = 3;
    public static final int STATUS_CANCELED = 4;

    @SerializedName("order_id") public String orderId;
    @SerializedName("status") public int status;
    /** Seconds; an unpaid order past it counts as canceled. */
    @SerializedName("pay_expire_time") public long payExpireTime;
    @SerializedName("time_text") public String timeText;
    @SerializedName("seller_type") public String sellerType;
    @SerializedName("buyer_type") public String buyerType;
    @SerializedName("price_type") public int priceType;
    @SerializedName("price") public int price;
    @SerializedName("discount") public int discount;
    @SerializedName("items") public List<OrderItem> items;

    public int getPriceType() {
        return priceType;
    }

    /** One goods item of an order. */
    public static class OrderItem {
        @SerializedName("name") public String name;
        @SerializedName("pic_url") public String picUrl;
        @SerializedName("price") public int price;
        @SerializedName("count") public int count;
    }
}
