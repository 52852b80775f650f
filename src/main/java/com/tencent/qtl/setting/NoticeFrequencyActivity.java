/*
 * Lets the user pick one of four notification frequencies from a list and returns the choice to
 * the caller. Each option is shown as a FrequencyItem made by a builder registered with the item
 * factory. A tap marks the item selected and publishes it over the adapter's item bridge. The
 * activity listens on the same bridge to remember the picked value, and each item listens so it
 * can clear its own selection unless it is the one sent; a data-set refresh then redraws the list.
 * Leaving through finish or back sets RESULT_OK with the remembered value.
 */
package com.tencent.qtl.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.container.page.activity.QTActivity;
import com.tencent.lego.factory.LegoItemFactory;
import com.tencent.lego.adapter.bridge.BridgeListener;
import com.tencent.lego.adapter.core.LegoItem;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.lego.adapter.bean.BaseBeanAdapter;
import com.tencent.lego.adapter.bean.BaseBeanItem;
import com.tencent.lego.adapter.bean.ItemBuilder;

import java.util.ArrayList;
import java.util.List;

public class NoticeFrequencyActivity extends QTActivity {

    @Override
    protected void initTitle() {
        setTitle("");
    }

    private RecyclerView recyclerView;
    private BaseBeanAdapter adapter;

    private BridgeListener bridgeListener;
    private List<FrequencyOption> options = new ArrayList<>();
    /**
     * Holds the value passed in the index extra, which initOptions compares against each option's
     * value rather than its position.
     */
    private int selectedIndex;
    /**
     * Value returned to the caller. It starts at 120 and changes only when an option is tapped, so
     * leaving without a tap returns 120 whatever was preselected.
     */
    private int selectedValue = 120;

    @Override
    protected void onCreate() {
        super.onCreate();

        setContentView(R.layout.activity_notice_frequency);

        // Tells the factory how FrequencyOption beans become list items; done before the adapter
        // is given the options.
        LegoItemFactory.getInstance().register(FrequencyOption.class, new FrequencyItemBuilder());

        // Defaults to 120 when the extra is missing, which preselects the 120 option.
        selectedIndex = getIntent().getIntExtra("index", 120);
        recyclerView = (RecyclerView) findViewById(R.id.notice_frequency_lv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        initOptions();
        adapter = new BaseBeanAdapter(this);
        adapter.addBeans(options);

        recyclerView.setAdapter(adapter);
        // The listener is kept in a field so onDestroy can unregister the same instance.
        adapter.getItemBridge().register("EVENT_NOTICE_FREQUENCY", bridgeListener = new BridgeListener() {
            @Override
            public void onBridge(Object sender, String event, Object arg) {
                // Only FrequencyOption payloads update the stored value; any other argument on
                // this event is ignored.
                if (arg instanceof FrequencyOption) {
                    selectedValue = ((FrequencyOption) arg).value;
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        adapter.getItemBridge().unregister("EVENT_NOTICE_FREQUENCY", bridgeListener);

        super.onDestroy();
    }


    private void initOptions() {
        FrequencyOption f1 = new FrequencyOption("", 30, false);
        FrequencyOption f2 = new FrequencyOption("", 120, false);
        FrequencyOption f3 = new FrequencyOption("", 600, false);
        FrequencyOption f4 = new FrequencyOption("", 30 * 60, false);
        options.add(f1);
        options.add(f2);
        options.add(f3);
        options.add(f4);
        // Marks every option whose value equals the incoming one. With the default of 120 only the
        // second option starts selected, and a value that matches nothing leaves no option
        // selected.
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).value == selectedIndex) {
                options.get(i).selected = true;
            }
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("result", selectedValue);
        setResult(RESULT_OK, intent);

        super.finish();
    }


    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed so it is already in place when the activity
        // finishes; finish then sets the same result again.
        Intent intent = new Intent();
        intent.putExtra("result", selectedValue);
        setResult(RESULT_OK, intent);

        super.onBackPressed();
    }

    static class FrequencyOption {
        String label;
        int value;
        boolean selected;

        FrequencyOption(String label, int value, boolean selected) {
            this.label = label;
            this.value = value;
            this.selected = selected;
        }
    }

    public static class FrequencyItem extends BaseBeanItem<FrequencyOption> {

        public FrequencyItem(Context context, FrequencyOption bean) {
            super(context, bean);

        }

        @Override
        public int getLayoutId() {
            return R.layout.notice_frequency_item;
        }

        @Override
        public void onBindViewHolder(LegoViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);


            TextView showActivityTv = (TextView) holder.findView(R.id.title_tv);
            ImageView checkIv = (ImageView) holder.findView(R.id.check_iv);


            showActivityTv.setText(bean.label);
            // Selected rows use colour C1 and show the check mark; the others use C7 and hide it.
            showActivityTv.setTextColor(bean.selected ?
                    context.getResources().getColor(R.color.C1) :
                    context.getResources().getColor(R.color.C7));

            checkIv.setVisibility(bean.selected ? View.VISIBLE : View.GONE);

            holder.itemView.setOnClickListener(v -> onItemClicked(v));
        }


        private void onItemClicked(View v) {
            // Marks itself selected, publishes itself so the other items deselect and the activity
            // records its value, and then asks the adapter to redraw every row.
            bean.selected = true;
            publishEvent("EVENT_NOTICE_FREQUENCY", bean);
            publishEvent("Event_Adapter_NotifyDataSetChanged", null);
        }


        @Override
        public void onAttachAdapter() {
            super.onAttachAdapter();
            // Subscribing on attach and unsubscribing on detach means only items currently in the
            // adapter receive the selection event.
            subscribe("EVENT_NOTICE_FREQUENCY");
        }

        @Override
        public void onDetachAdapter() {
            super.onDetachAdapter();
            unSubscribe("EVENT_NOTICE_FREQUENCY");
        }

        @Override
        public void onBridge(Object sender, String event, Object arg) {
            super.onBridge(sender, event, arg);
            // Only the clicked option stays selected
            if ("EVENT_NOTICE_FREQUENCY".equals(event)) {
                // Compares by reference, so two options that hold equal values still count as
                // different.
                bean.selected = bean == arg;
            }
        }
    }

    static class FrequencyItemBuilder implements ItemBuilder {
        @Override
        public LegoItem build(Context context, Object item) {
            // Casts without a check; this builder is registered in onCreate only for
            // FrequencyOption.
            return createItem(context, (FrequencyOption) item);
        }

        public LegoItem createItem(Context context, FrequencyOption item) {
            return new FrequencyItem(context, item);
        }

    }

}
