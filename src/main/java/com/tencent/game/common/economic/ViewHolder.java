package com.tencent.game.common.economic;

import android.view.View;
import android.widget.TextView;

import com.tencent.game.common.R;
import com.tencent.game.common.economic.model.BattleEconomicPlayer;

/**
 * One player of the filter window: the client-side player name, marked while selected and greyed
 * while disabled.
 */
class ViewHolder {
    final View contentView;
    private final TextView nameView;

    ViewHolder(View itemView) {
        contentView = itemView.findViewById(R.id.economic_filter_content);
        nameView = itemView.findViewById(R.id.economic_filter_name);
    }

    void bind(BattleEconomicPlayer player) {
        nameView.setText(player.getHeroName());
        contentView.setSelected(player.isSelected());
        contentView.setEnabled(!player.isDisAble());
    }
}
