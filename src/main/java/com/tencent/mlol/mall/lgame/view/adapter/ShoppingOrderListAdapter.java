/*
 * Shows a list of shop orders in a ListView, where each row is either a single-item layout or a
 * multi-item layout. updateOrders supplies the data, and the adapter then asks the list to redraw.
 * getItemViewType and createItemView both use the same test, more than one entry in order.items,
 * so a recycled row always has a matching holder class. Each row stores its holder in the view
 * tag. getView reuses that holder and calls bind, which fills in time, status, name, price and
 * pictures. Row clicks and long clicks go to the one OrderItemListener given through
 * setOrderItemListener.
 */
package com.tencent.mlol.mall.lgame.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.mlol.mall.lgame.util.OrderStatusUtil;
import com.tencent.mlol.mall.lgame.data.Order;
import com.tencent.mlol.mall.lgame.data.PriceFormatter;
import com.tencent.mlol.mall.lgame.view.OrderItemView;
import com.tencent.qtl.mall.lgame.R;
import com.tencent.wgx.utils.click.SafeClickListener;

import java.util.List;

public class ShoppingOrderListAdapter extends BaseAdapter {
    /**
     * Holds the list object passed in, not a copy, so paging appends with addAll go into the
     * caller's own list.
     */
    private List<Order> orders;
    /**
     * Server clock value from the latest update. It is read only when a row's holder is created,
     * and each holder divides it by 1000 before asking for the status.
     */
    private long serverTime;
    private OrderItemListener listener;

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    public interface OrderItemListener {
        void onItemClick(View view, Order order);

        void onItemLongClick(View view, Order order);
    }

    /**
     * If no list is held yet, or isRefresh is true, the incoming list replaces the current one,
     * and it may be null, which gives a count of 0. Otherwise a non-empty list is appended and a
     * null or empty one is ignored. In every case serverTime is replaced and a redraw is
     * requested.
     */
    public void updateOrders(List<Order> orders, long serverTime, boolean isRefresh) {
        if(this.orders == null){
            this.orders = orders;
        }else{
            if(isRefresh){
                this.orders = orders;
            }else{
                if(ObjectUtils.isNotEmpty(orders)){
                    this.orders.addAll(orders);
                }
            }
        }

        this.serverTime = serverTime;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders != null ? orders.size() : 0;
    }

    public Order getOrder(int position) {
        // Returns null for any position at or past the end, so getItem and getItemViewType fall
        // back safely when the list shrinks.
        return orders != null && position < orders.size() ? orders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values returned by getItemViewType, 0 and 1. The ListView only passes
        // back a convertView of the same type, so the cast of the tag in getView gets the right
        // holder.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Order order = getOrder(position);
        // A null order or null items counts as single. For example, an order with 2 items is type
        // 1 and uses the multi layout, while an order with 1 item or with null items is type 0.
        if (order != null && order.items != null && order.items.size() > 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Order order = getOrder(position);
        if (order != null) {
            View view = convertView;
            // New rows are built only when nothing can be recycled. A recycled row keeps the
            // holder created for it and is just bound again.
            if (view == null) {
                view = createItemView(parent, order);
            }

            OrderViewHolder viewHolder = (OrderViewHolder) view.getTag();
            viewHolder.bind(order);
            return view;
        }
        return convertView;
    }

    public void setOrderItemListener(OrderItemListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates with attachToRoot false, so the parent's layout params apply but the ListView adds
     * the row itself. The order passed here only picks the layout and sets the holder's first
     * order, because bind replaces it afterwards.
     */
    private View createItemView(ViewGroup parent, Order order) {
        View view;

        OrderViewHolder orderViewHolder;
        if (order.items != null && order.items.size() > 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mall_lgame_layout_item_shopping_order_multi, parent, false);
            orderViewHolder = new MultiOrderViewHolder().init(order, view, serverTime, listener);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mall_lgame_layout_item_shopping_order, parent, false);
            orderViewHolder = new SingleOrderViewHolder().init(order, view, serverTime, listener);
        }

        view.setTag(orderViewHolder);
        return view;
    }

    /**
     * Common type stored in each row's tag, so getView can rebind without knowing which layout the
     * row uses.
     */
    interface OrderViewHolder {
        void bind(Order order);
    }

    public static class SingleOrderViewHolder implements OrderViewHolder {
        private Order order;
        private long serverTime;
        private OrderItemListener listener;

        private TextView timeText;
        private TextView statusText;
        private ImageView picView;
        private TextView nameText;
        private TextView priceText;
        private View priceTypeView;
        private View giftIcon;
        private View timeMark;

        /**
         * Looks up all child views once and wires the click handlers. It returns this so
         * createItemView can build and store the holder in one expression.
         */
        public SingleOrderViewHolder init(Order order, View itemView, long serverTime, OrderItemListener listener) {
            this.serverTime = serverTime;
            this.order = order;

            giftIcon = itemView.findViewById(R.id.gift_icon);
            timeMark = itemView.findViewById(R.id.time_mark);
            timeText = (TextView) itemView.findViewById(R.id.time);
            statusText = itemView.findViewById(R.id.status);
            picView = itemView.findViewById(R.id.image);
            nameText = itemView.findViewById(R.id.name);
            priceTypeView = itemView.findViewById(R.id.price_t);
            priceText = itemView.findViewById(R.id.price);

            this.listener = listener;
            // Long click reads the order field when it fires, so it reports the order from the
            // most recent bind, not the one given to init.
            itemView.setOnLongClickListener(view -> onLongClick(listener, view));

            // The handler reads SingleOrderViewHolder.this.order, the field, so a recycled row
            // reports the order it currently shows.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, SingleOrderViewHolder.this.order);
                    }
                }
            });
            return this;
        }

        private boolean onLongClick(OrderItemListener listener, View view) {
            if (listener != null) {
                listener.onItemLongClick(view, order);
            }
            // Returning false leaves the long press unconsumed, so the view's click handling can
            // still run when the finger lifts.
            return false;
        }

        @Override
        public void bind(Order order0) {
            order = order0;

            // the gift icon is shown when the two types differ
            if(TextUtils.equals(order.sellerType, order.buyerType)) {
                // TextUtils.equals treats two null types as equal, so an order with neither type
                // set shows the time mark and no gift icon.
                giftIcon.setVisibility(View.GONE);
                timeMark.setVisibility(View.VISIBLE);
            }else{
                giftIcon.setVisibility(View.VISIBLE);
                timeMark.setVisibility(View.GONE);
            }

            timeText.setText(order.timeText);


            // serverTime is divided by 1000 with integer division. For example, 1234567 becomes
            // 1234.
            OrderStatusUtil.OrderStatus status = OrderStatusUtil.getStatus(order0,serverTime / 1000);
            // When there is no status, only the text is cleared and the text color is left as it
            // was.
            if (status == null) {
                statusText.setText("");
            } else {
                statusText.setText(status.text);
                statusText.setTextColor(statusText.getContext().getResources().getColor(status.colorRes));
            }

            nameText.setText(OrderStatusUtil.getOrderName(order0));

            // The shown price is the base price minus any positive discount. For example, a price
            // of 500 with a discount of 120 shows 380. A discount of zero or less leaves the price
            // unchanged.
            int priceType = order0.getPriceType();
            int price = order0.price;
            if(order0.discount > 0){
                price = order0.price - order0.discount;
            }
            // Price types 3 and 2 show the integer as plain text, each with its own icon. Every
            // other type goes through PriceFormatter.format and gets the remaining icon.
            if (priceType == 3) {
                priceText.setTextColor(priceText.getResources().getColor(R.color.C1));
                priceText.setText(price+"");
                priceTypeView.setBackgroundResource(R.drawable.mall_lgame_icon_dq);
            }else if(priceType == 2){
                priceText.setText(price+"");
                priceText.setTextColor(priceText.getResources().getColor(R.color.C1));
                priceTypeView.setBackgroundResource(R.drawable.mall_lgame_icon_jingcui);
            }else{
                priceText.setTextColor(priceText.getResources().getColor(R.color.C1));
                priceText.setText(PriceFormatter.format(price));
                priceTypeView.setBackgroundResource(R.drawable.mall_lgame_icon_rmb);
            }

            loadPic();
        }

        private void loadPic() {
            // The placeholder is set first, so a recycled row never keeps the previous order's
            // picture while loading or when there is no URL.
            picView.setImageResource(R.drawable.default_l_light);

            // Only the first item's picture is shown. If the list is empty or the first item has
            // no URL, the placeholder stays.
            if (order != null && order.items != null && order.items.size() > 0) {
                Order.OrderItem item = order.items.get(0);
                if (item != null && !TextUtils.isEmpty(item.picUrl)) {
                    ImageLoader3.load(picView.getContext(), item.picUrl, picView);
                }
            }
        }
    }

    public static class MultiOrderViewHolder implements OrderViewHolder {
        private Order order;
        private long serverTime;
        private OrderItemListener listener;

        private TextView timeText;
        private TextView statusText;
        private TextView priceText;
        private View priceTypeView;
        private LinearLayout goodsSetLayout;

        /**
         * Same wiring as the single holder. Here the ids point to a price type view and a goods
         * container, and there is no picture, name or gift view.
         */
        public MultiOrderViewHolder init(Order order, View itemView, long serverTime, OrderItemListener listener) {
            this.serverTime = serverTime;
            this.order = order;

            timeText = (TextView) itemView.findViewById(R.id.time);
            statusText = itemView.findViewById(R.id.status);
            priceText = itemView.findViewById(R.id.price);
            priceTypeView = itemView.findViewById(R.id.priceType);
            goodsSetLayout = itemView.findViewById(R.id.goodsSet);

            this.listener = listener;

            // Like the single holder, the long click reports the order field at the time it fires,
            // and returning false leaves the event unconsumed.
            itemView.setOnLongClickListener(view -> onLongClick(listener, view));

            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, MultiOrderViewHolder.this.order);
                    }
                }
            });
            return this;
        }

        private boolean onLongClick(OrderItemListener listener, View view) {
            if (listener != null) {
                listener.onItemLongClick(view, order);
            }
            return false;
        }

        @Override
        public void bind(Order order0) {
            // Status and price follow the same rules as the single holder, including serverTime
            // divided by 1000 and the price minus a positive discount.
            order = order0;

            timeText.setText(order.timeText);
            OrderStatusUtil.OrderStatus status = OrderStatusUtil.getStatus(order0,serverTime / 1000);

            if (status == null) {
                statusText.setText("");
            } else {
                statusText.setText(status.text);
                statusText.setTextColor(statusText.getContext().getResources().getColor(status.colorRes));
            }

            int priceType = order0.getPriceType();
            int price = order0.price;
            if(order0.discount > 0){
                price = order0.price - order0.discount;
            }
            if (priceType == 3) {
                priceText.setTextColor(priceText.getResources().getColor(R.color.C1));
                priceText.setText(price+"");
                priceTypeView.setBackgroundResource(R.drawable.mall_lgame_icon_dq);
            }else if(priceType == 2){
                priceText.setText(price+"");
                priceTypeView.setBackgroundResource(R.drawable.mall_lgame_icon_jingcui);
                priceText.setTextColor(priceText.getResources().getColor(R.color.C1));
            }else{
                priceText.setTextColor(priceText.getResources().getColor(R.color.C1));
                priceText.setText(PriceFormatter.format(price));
                priceTypeView.setBackgroundResource(R.drawable.mall_lgame_icon_rmb);
            }

            // The container is emptied before the loop, so a recycled row does not pile up the
            // previous order's items. Every bind builds the whole set of item views again.
            goodsSetLayout.removeAllViews();
            // Adds one OrderItemView per entry in order.items. Each one gets the order's price
            // type, so its prices use the same kind as the total.
            for (Order.OrderItem item : order.items) {
                OrderItemView itemView = new OrderItemView(goodsSetLayout.getContext());
                itemView.bind(item, false, "",0,false,priceType);
                goodsSetLayout.addView(itemView);
            }
        }
    }

}
