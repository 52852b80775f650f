/*
 * Shows a player filter panel over a FrameLayout and reports which player the user picks. The
 * constructor inflates and places the panel, then connects an item click listener and the adapter
 * to the player row. Choosing a row updates the selection flags on every adapter entry, notifies
 * the select listener, then dismisses. Tapping the panel background also dismisses. Dismissing
 * only hides the view, so the same instance can be shown again.
 */
package com.tencent.game.common.economic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.CollectionUtils;
import com.tencent.game.common.R;
import com.tencent.game.common.economic.model.BattleEconomicPlayer;
import com.tencent.wegamex.components.linearlayout.AverageLinearLayout;

import java.util.List;

/**
 * 对局经济的选手筛选弹窗
 */
public class BattleEconomicFilterWindow {
    private View view;
    private OnDismissListener dismissListener;
    private BattleEconomicFilterAdapter adapter;
    private OnPlayerSelectListener selectListener;

    public BattleEconomicFilterWindow(Context context, FrameLayout parent, int height, int topMargin) {
        // Inflating with the parent but without attaching gives the view FrameLayout layout
        // params, so the cast below works and the margin and height can be set before the view is
        // added.
        view = LayoutInflater.from(context).inflate(R.layout.battle_economic_filter_window, parent, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = topMargin;
        layoutParams.height = height;
        parent.addView(view, layoutParams);

        AverageLinearLayout playerList = view.findViewById(R.id.player_list);
        playerList.setOnItemClickListener(new AverageLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View viewGroup, View view, int i, long l) {
                // The adapter is assigned further down, but clicks only arrive after the
                // constructor returns, so it is set by then.
                BattleEconomicPlayer item = adapter.getPlayer(i);
                if (item == null) {
                    return;
                }
                //重置选中状态
                int count = adapter.getCount();
                for (int i1 = 0; i1 < count; i1++) {
                    BattleEconomicPlayer entity = adapter.getPlayer(i1);
                    // Only entries with the clicked non-zero fakeId become selected. An entry
                    // whose fakeId is 0, such as an empty placeholder, is never marked selected,
                    // even after a click on itself.
                    entity.setSelected(entity.getFakeId() != 0 && entity.getFakeId() == item.getFakeId());
                    // Every entry loses its greyed-out state on any selection.
                    entity.setDisAble(false);
                }
                if (selectListener != null) {
                    selectListener.onPlayerSelected(item);
                }
                // The listener runs before dismiss, so it still sees the panel as visible.
                dismiss();
            }
        });
        adapter = new BattleEconomicFilterAdapter(context);
        playerList.setAdapter(adapter);

        // A click on the panel background, outside any item, closes the panel.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        // INVISIBLE keeps the view in the parent and keeps its space in the layout, so it can be
        // shown again without re-adding it.
        view.setVisibility(View.INVISIBLE);
        if(dismissListener != null){
            dismissListener.onDismiss();
        }
    }

    public static class BattleEconomicFilterAdapter extends BaseAdapter {

        List<BattleEconomicPlayer> players = null;
        Context context = null;

        @Override
        public Object getItem(int position) {
            return getPlayer(position);
        }

        public BattleEconomicFilterAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null or empty list gives a count of 0, so the row shows no items.
            return CollectionUtils.isNotEmpty(players) ? players.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public BattleEconomicPlayer getPlayer(int position) {
            // Returns null only when the list is null or empty. Otherwise an out-of-range position
            // is passed straight to List.get.
            return CollectionUtils.isNotEmpty(players) ? players.get(position) : null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and ignores convertView.
            View view = LayoutInflater.from(context).inflate(R.layout.battle_economic_filteritem, parent, false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
            if (players != null && position < players.size()) {
                BattleEconomicPlayer entity = players.get(position);
                // Placeholder entries keep their slot but hide their content and skip bind, so the
                // rows around them stay aligned.
                if (entity.isInvisible()) {
                    holder.contentView.setVisibility(View.INVISIBLE);
                } else {
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.bind(entity);
                }
            }
            return view;
        }
    }

    public interface OnPlayerSelectListener {
        void onPlayerSelected(BattleEconomicPlayer entity);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
