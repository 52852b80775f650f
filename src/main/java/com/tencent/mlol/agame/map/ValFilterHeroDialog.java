/*
 * Shows a dialog with a five-column grid of hero entries taken from a caller-supplied ItemInfo
 * list, lets the user pick one, and reports the pick when the confirm button is pressed. The
 * constructor registers how each ItemInfo bean becomes a HeroItem, and onCreate builds the views,
 * binds the adapter and wires the click, close and confirm handlers. A click message arriving on
 * the adapter's bridge rewrites the selected flags in the list and records currentItem. Confirm
 * then passes currentItem to the HeroSelectListener and closes the dialog. The list is held by
 * reference, not copied, so the caller's own ItemInfo objects carry the new selected flags.
 */
package com.tencent.mlol.agame.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.tencent.lego.adapter.bridge.BridgeListener;
import com.tencent.lego.adapter.core.LegoItem;
import com.tencent.lego.adapter.bean.BaseBeanAdapter;
import com.tencent.lego.adapter.bean.ItemBuilder;
import com.tencent.lego.factory.LegoItemFactory;
import com.tencent.mlol.agame.impl.R;
import com.tencent.mlol.agame.map.item.HeroItem;
import com.tencent.mlol.agame.map.protocol.ItemInfo;
import com.tencent.mlol.base.ui.decoration.ItemSpaceDecoration;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.dialog.CommonDialog;

import java.util.List;

public class ValFilterHeroDialog extends CommonDialog {

    private Context mContext;
    private RecyclerView recyclerView;
    private Button btnConfirm;
    private BaseBeanAdapter adapter;
    private List<ItemInfo> mValHeroList;
    private ImageView ivColse;
    /**
     * Hero whose id last matched a click. It stays null until such a click, so confirming without
     * a pick passes null to the listener.
     */
    private ItemInfo currentItem;

    private HeroSelectListener onDialogClickItemListener;

    /**
     * Must be set before confirm is pressed to receive the choice; with no listener, confirm only
     * dismisses.
     */
    public void setOnDialogClickItemListener(HeroSelectListener onDialogClickItemListener) {
        this.onDialogClickItemListener = onDialogClickItemListener;
    }

    public ValFilterHeroDialog(Context context, List<ItemInfo> mValHeroList) {
        super(context, R.style.mmalertdialog);
        mContext = context;
        this.mValHeroList = mValHeroList;
        // onCreate sets this to false before the dialog is shown, so this value is replaced once
        // the dialog is created.
        setCanceledOnTouchOutside(true);
        // Maps every ItemInfo bean to a HeroItem view through the factory's shared instance, which
        // is how the grid turns plain beans into hero cells.
        LegoItemFactory.getInstance().register(ItemInfo.class, new ItemBuilder() {
            @Override
            public LegoItem build(Context context, Object itemInfo) {
                return createItem(context, (ItemInfo) itemInfo);
            }

            public LegoItem createItem(Context context, ItemInfo itemInfo) {
                return new HeroItem(context, itemInfo);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.val_dialog_hero_layout);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // A transparent window background leaves only the layout's own drawing visible.
        // MATCH_PARENT width with WRAP_CONTENT height spans the screen width and sizes the height
        // to the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ivColse =findViewById(R.id.iv_close);
        recyclerView = findViewById(R.id.recycler_view);
        btnConfirm =  findViewById(R.id.btn_confirm);

        // The first argument of the spacing decoration repeats this column count of 5, so both
        // values must change together.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new ItemSpaceDecoration(5, SizeUtils.dp2px(9f), false));
        adapter = new BaseBeanAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Fires when a cell posts under this key. Messages that are not ItemInfo are ignored.
        adapter.getItemBridge().register("click_item_hero_key", new BridgeListener() {
            @Override
            public void onBridge(Object sender, String actionKey, Object newMsg) {
                if (newMsg instanceof ItemInfo) {
                    ItemInfo itemInfo = (ItemInfo) newMsg;


                    if (adapter != null && itemInfo != null && mValHeroList != null) {
                        // Keeps at most one id marked. For example, with ids A, B and C, clicking
                        // B sets B selected, clears A and C, and sets currentItem to B. If ids
                        // repeat, every match is marked and the last one becomes currentItem.
                        for (int i = 0; i < mValHeroList.size(); i++) {
                            ItemInfo info = mValHeroList.get(i);
                            // A clicked item with an empty id matches nothing, so every flag is
                            // cleared but currentItem keeps its earlier value.
                            if (!TextUtils.isEmpty(itemInfo.getId()) && info != null && itemInfo.getId().equals(info.getId())) {
                                mValHeroList.get(i).setSelected(true);
                                currentItem = mValHeroList.get(i);
                            } else {
                                mValHeroList.get(i).setSelected(false);
                            }
                        }
                        if (mValHeroList != null) {
                            // Redraws the grid from the updated flags so the highlight moves to
                            // the new pick.
                            adapter.refreshBeans(mValHeroList);
                        }
                    }
                }
            }
        });

        ivColse.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                dismiss();
            }
        });


        btnConfirm.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Reads currentItem only at this moment, so the last click before confirm is what
                // gets reported.
                if(onDialogClickItemListener != null){
                    onDialogClickItemListener.onHeroConfirmed(currentItem);
                }
                dismiss();
            }
        });

        // First fill of the grid, showing the list's selected flags exactly as the caller supplied
        // them.
        adapter.refreshBeans(mValHeroList);

    }

    public interface HeroSelectListener {
        void onHeroConfirmed(ItemInfo currentItem);
    }
}
