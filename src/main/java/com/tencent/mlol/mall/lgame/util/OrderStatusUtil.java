package com.tencent.mlol.mall.lgame.util;

import android.text.TextUtils;

import com.tencent.mlol.mall.lgame.data.Order;
import com.tencent.qtl.mall.lgame.R;

/** Maps an order to the status text and colour the order list shows, and to the name of its row. */
public class OrderStatusUtil {

    public static class OrderStatus {
        public final String text;
        public final int colorRes;

        OrderStatus(String text, int colorRes) {
            this.text = text;
            this.colorRes = colorRes;
        }
    }

    /** serverTime in seconds: an unpaid order whose payment time has passed shows as canceled. Unknown codes give null. */
    public static OrderStatus getStatus(Order order, long serverTime) {
        if (order == null) {
            return null;
        }
        switch (order.status) {
            case Order.STATUS_UNPAID:
                if (order.payExpireTime > 0 && serverTime >= order.payExpireTime) {
                    return new OrderStatus("已取消", R.color.mall11_order_status_closed);
                }
                return new OrderStatus("待支付", R.color.mall11_order_status_pending);
            case Order.STATUS_PAID:
                return new OrderStatus("已支付", R.color.mall11_order_status_pending);
            case Order.STATUS_DONE:
                return new OrderStatus("已完成", R.color.mall11_order_status_done);
            case Order.STATUS_REFUNDED:
                return new OrderStatus("已退款", R.color.mall11_order_status_closed);
            case Order.STATUS_CANCELED:
                return new OrderStatus("已取消", R.color.mall11_order_status_closed);
            default:
                return null;
        }
    }

    /** The first goods item's name, or "" for an order without items. */
    public static String getOrderName(Order order) {
        if (order == null || order.items == null || order.items.isEmpty() || order.items.get(0) == null) {
            return "";
        }
        String name = order.items.get(0).name;
        return TextUtils.isEmpty(name) ? "" : name;
    }
}
