package com.tencent.game.common.home;

/**
 * What a battle home page offers the pages of its tabs; a tab page that is {@link BattleTabAware}
 * is handed the page's listener when it is made.
 */
public interface BattleTabListener {

    interface BattleTabAware {
        void setBattleTabListener(BattleTabListener listener);
    }
}
