/*
 * Shows a recommended lineup in a bottom-anchored dialog. The dialog holds a title, a close
 * button, a refresh button and a vertical list of entries; each entry shows a quality badge, a
 * name and a row of hero tiles with equipment icons. The lineup and module id given to the
 * constructor drive everything. onCreateView styles the window and calls bindViews, which sends an
 * exposure event, wires the buttons and fills the RecyclerView through a LegoItemFactory
 * registration that turns each RecommendLineupItem bean into a LegoItem from createItemAdapter.
 * Every click on close, refresh or an entry first sends a tracking event through
 * reportLineupAction; onResume then widens the window to the full screen width.
 */
package com.tencent.game.common.widget;

import com.tencent.lego.factory.LegoItemFactory;

import com.tencent.lego.adapter.core.LegoItem;

import com.tencent.lego.adapter.core.LegoViewHolder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.game.common.R;
import com.tencent.game.common.datashare.HeroItem;
import com.tencent.game.common.datashare.RecommendLineup;
import com.tencent.game.common.datashare.RecommendLineupItem;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.lego.adapter.bean.BaseBeanAdapter;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegame.common.mta.SafeProperties;
import com.tencent.wgx.utils.click.SafeClickListener;

public class RecommendLineUpDialog extends DialogFragment {

    /**
     * Receives the lineup's next-baton value when refresh is tapped; loadNextBaton is the only
     * caller.
     */
    public interface NextBatonCallback {
        void onNextBaton(String nextBaton);
    }

    /**
     * Fragment recreation uses this constructor, and it leaves lineup null, so bindViews returns
     * before filling views or attaching click listeners.
     */
    public RecommendLineUpDialog() {

    }

    /**
     * lineup and modId live only in fields, not in an arguments Bundle, so an instance rebuilt
     * through the no-arg constructor has neither.
     */
    public RecommendLineUpDialog(final Context mContext, RecommendLineup lineup, int modId) {
        setStyle(STYLE_NO_TITLE, R.style.DialogPopTheme);
        this.lineup = lineup;
        this.modId = modId;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is applied again here so it also holds for instances built by the no-arg
        // constructor; setStyle has to run before the dialog is created, which happens after
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.DialogPopTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //显示在底部居中
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        //设置显示动画
        params.windowAnimations = R.style.Animation_Design_BottomSheetDialog;
        window.setAttributes(params);
        // requestFeature must be called before content is added to the window, which is why it
        // runs before the layout is inflated and returned.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Outside touches do not dismiss, but setCancelable(true) in bindViews keeps the back key
        // working.
        getDialog().setCanceledOnTouchOutside(false);
        //设置背景色透明
        window.setBackgroundDrawable(new ColorDrawable(0));
        View rootView = inflater.inflate(R.layout.dialog_battle_recommend_lineup_layout, container);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        // Runs before the null check, so back-key dismissal works even when there is no lineup.
        setCancelable(true);

        if (lineup == null) {
            return;
        }

        // Exposure event sent once per view creation with the game id, a fixed page_type "2" and
        // the lineup id; the event id depends on whether is_double() returns 1, like the pair used
        // in reportLineupAction.
        SafeProperties properties = new SafeProperties();
        properties.put("gameid", lineup.getGame_id());
        properties.put("page_type", "2");
        properties.put("lineup_id", lineup.getId());
        MtaHelper.traceEvent(lineup.is_double() == 1 ? "66032" : "66030", modId, properties);

        ImageView ivClose = rootView.findViewById(R.id.iv_share_dialog_close);
        titleView = rootView.findViewById(R.id.tv_title);
        refreshView = rootView.findViewById(R.id.tv_refresh);
        titleView.setText(lineup.getTitle());

        ivClose.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                // Action codes: "3" for close and "2" for refresh, both against the whole lineup
                // id; entry clicks use "1" with the entry's own id.
                reportLineupAction(lineup.getId(), "3");
                dismiss();
            }
        });

        refreshView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                reportLineupAction(lineup.getId(), "2");
                // Refresh does not reload the list here; it only passes the next baton on to the
                // callback, if one is set.
                loadNextBaton();
            }
        });

        // Registered on the shared factory instance; the lambda captures this dialog, so the items
        // it builds report through this dialog's lineup and modId.
        LegoItemFactory.getInstance().register(RecommendLineupItem.class, (context, item) -> createItemAdapter(context, item));

        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BaseBeanAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // A null or empty list leaves the adapter empty, and only the title and buttons show.
        if (CollectionUtils.isNotEmpty(lineup.getList())) {
            adapter.addBeans(lineup.getList());
        }
    }

    private LegoItem createItemAdapter(Context context, RecommendLineupItem item) {
        // Each LegoItem holds its own bean through the closure, so binding reads item rather than
        // looking anything up by position.
        return new LegoItem(getContext()) {
            @Override
            public int getLayoutId() {
                return R.layout.item_battle_recommend_lineup_layout;
            }

            @Override
            public void onBindViewHolder(LegoViewHolder h, int position) {

                if (item == null) {
                    return;
                }

                ImageView iv_item_type = h.findView(R.id.iv_item_type);
                TextView tv_item_name = h.findView(R.id.tv_item_name);
                LinearLayout ll_container = h.findView(R.id.ll_container);

                tv_item_name.setText(item.getLineup_title());

                // Only "A" and "S" set a badge; any other quality, including null, leaves the
                // ImageView's current image as it is.
                if ("A".equals(item.getQuality())) {
                    iv_item_type.setImageResource(R.drawable.ic_battle_a);
                } else if ("S".equals(item.getQuality())) {
                    iv_item_type.setImageResource(R.drawable.ic_battle_s);
                }

                // Rows are recycled, so without this clear the hero tiles from an earlier bind
                // would stay and the new ones would be appended after them.
                ll_container.removeAllViews();

                if (CollectionUtils.isNotEmpty(item.getHero_list())) {

                    for (int i = 0; i < item.getHero_list().size(); i++) {
                        HeroItem heroItem = item.getHero_list().get(i);
                        // Null heroes are skipped, so a row can have fewer tiles than hero_list
                        // has entries.
                        if (heroItem != null) {
                            View view = createHeroView(ll_container, heroItem);
                            ll_container.addView(view);
                        }
                    }
                }

                // Tapping anywhere on the row reports action "1" with the entry id, then routes to
                // the entry's intent.
                h.itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View view) {

                        reportLineupAction(item.getId(), "1");
                        ActivityRouteManager.getInstance().jump(view.getContext(), item.getIntent());
                    }
                });
            }
        };
    }

    /**
     * Source of the title, the list, the tracking fields and the next baton; null only after the
     * no-arg constructor.
     */
    private RecommendLineup lineup;
    private int modId;

    private RecyclerView recyclerView;
    private BaseBeanAdapter adapter;

    private TextView titleView;

    private TextView refreshView;

    /**
     * Read only by loadNextBaton; when it is null, refresh only sends its tracking event.
     */
    private NextBatonCallback nextBatonCallback;

    /**
     * Uses the same gameid and page_type as the exposure event and adds a user_action code. It
     * reads the lineup field, which is non-null here because listeners are attached only after the
     * null check in bindViews.
     */
    private void reportLineupAction(String lineupId, String actionId) {
        SafeProperties properties = new SafeProperties();
        properties.put("gameid", lineup.getGame_id());
        properties.put("page_type", "2");
        properties.put("user_action", actionId);
        properties.put("lineup_id", lineupId);
        MtaHelper.traceEvent(lineup.is_double() == 1 ? "66033" : "66031", modId, properties);
    }


    private void loadNextBaton() {
        if (nextBatonCallback != null) {
            nextBatonCallback.onNextBaton(lineup.getNext_baton());
        }
    }

    /**
     * Inflated with attachToRoot false, so the caller adds the tile itself. A null hero yields
     * null.
     */
    private View createHeroView(LinearLayout container, HeroItem heroItem) {
        if (heroItem == null) {
            return null;
        }

        View view =
                LayoutInflater.from(container.getContext()).inflate(R.layout.item_battle_lineup_layout, container, false);
        LinearLayout ll_three_star = view.findViewById(R.id.ll_three_star);
        LinearLayout ll_equip_container = view.findViewById(R.id.ll_equip_container);
        ImageView iv_hero = view.findViewById(R.id.iv_hero);
        ImageView iv_is_carry_hero = view.findViewById(R.id.iv_is_carry_hero);
        // Max star (is_max_star() == 1) gets a yellow border and a visible star row. Otherwise the
        // star row is INVISIBLE and keeps its space, while the carry badge below uses GONE and
        // gives up its space.
        if (heroItem.is_max_star() == 1) {
            iv_hero.setBackgroundResource(R.drawable.shape_border_yellow_rectangle);
            ll_three_star.setVisibility(View.VISIBLE);
        } else {
            iv_hero.setBackgroundResource(R.color.transparent);
            ll_three_star.setVisibility(View.INVISIBLE);
        }

        if (heroItem.is_carry_hero() == 1) {
            iv_is_carry_hero.setVisibility(View.VISIBLE);
        } else {
            iv_is_carry_hero.setVisibility(View.GONE);
        }

        ImageLoader3.load(iv_hero.getContext(), heroItem.getHero_icon(),
                iv_hero, R.drawable.default_l_light);


        // One equipment view per URL in equip_list, each loaded with the same placeholder as the
        // hero icon; a null or empty list leaves the container empty.
        if (CollectionUtils.isNotEmpty(heroItem.getEquip_list())) {

            for (int i = 0; i < heroItem.getEquip_list().size(); i++) {
                String item = heroItem.getEquip_list().get(i);
                View equipView =
                        LayoutInflater.from(container.getContext()).inflate(R.layout.item_battle_equip_kit_layout,
                                ll_equip_container, false);
                ImageView iv_equip = equipView.findViewById(R.id.iv_equip);
                ImageLoader3.load(iv_hero.getContext(), item
                        , iv_equip, R.drawable.default_l_light);
                ll_equip_container.addView(equipView);
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        // This runs after onStart, where DialogFragment shows the dialog, so the width reaches the
        // live window; the height wraps the content.
        super.onResume();
        //画面适应宽度
        getDialog().getWindow().setLayout(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // show can throw once state has been saved; the exception is caught and printed, and the
        // dialog simply does not appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
