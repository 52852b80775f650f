/*
 * Shows a dialog with a three-column grid of maps built from a caller-supplied ItemInfo list, and
 * reports the chosen map on confirm. The constructor tells the shared item factory to render each
 * ItemInfo as a MapItem. onCreate inflates the layout, binds the adapter and listens for cell
 * clicks posted on the adapter's bridge. Each click rewrites the selected flags in the caller's
 * list and stores the match in currentItem. The confirm button passes that item to the
 * MapSelectListener and dismisses.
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
import com.tencent.mlol.agame.map.item.MapItem;
import com.tencent.mlol.agame.map.protocol.ItemInfo;
import com.tencent.mlol.base.ui.decoration.ItemSpaceDecoration;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.dialog.CommonDialog;

import java.util.List;

public class ValFilterMapDialog extends CommonDialog {

    private Context mContext;
    private RecyclerView recyclerView;
    private Button btnConfirm;
    private BaseBeanAdapter adapter;
    private List<ItemInfo> mValMapList;
    private ImageView ivColse;
    /**
     * Null until a click matches an id in the list; confirm forwards whatever value it holds at
     * that moment.
     */
    private ItemInfo currentItem;

    /**
     * Optional. Without a listener, confirm just closes the dialog.
     */
    public void setOnDialogClickItemListener(MapSelectListener onDialogClickItemListener) {
        this.onDialogClickItemListener = onDialogClickItemListener;
    }

    private MapSelectListener onDialogClickItemListener;

    public ValFilterMapDialog(Context context, List<ItemInfo> mValMapList) {
        super(context, R.style.mmalertdialog);
        mContext = context;
        this.mValMapList = mValMapList;
        // Overridden by the false value set in onCreate, which is the value in force while the
        // dialog is visible.
        setCanceledOnTouchOutside(true);
        // Registers MapItem as the view for ItemInfo beans on the factory's single shared
        // instance.
        LegoItemFactory.getInstance().register(ItemInfo.class, new ItemBuilder() {
            @Override
            public LegoItem build(Context context, Object itemInfo) {
               return createItem(context, (ItemInfo) itemInfo);
            }

            public LegoItem createItem(Context context, ItemInfo itemInfo) {
                return new MapItem(context, itemInfo);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.val_dialog_map_layout);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // A clear window background plus full width and content height lets the layout alone set
        // the dialog's look and size.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ivColse =findViewById(R.id.iv_close);
        recyclerView = findViewById(R.id.recycler_view);
        btnConfirm =  findViewById(R.id.btn_confirm);
        // Three columns here, matched by the first argument of the 7dp spacing decoration below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new ItemSpaceDecoration(3, SizeUtils.dp2px(7f), false));
        adapter = new BaseBeanAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Only ItemInfo messages posted under this key change the selection.
        adapter.getItemBridge().register("click_item_map_key", new BridgeListener() {
            @Override
            public void onBridge(Object sender, String actionKey, Object newMsg) {
                if (newMsg instanceof ItemInfo) {
                    ItemInfo itemInfo = (ItemInfo) newMsg;


                    if (adapter != null && itemInfo != null && mValMapList != null) {
                        // Walks the whole list, so a selection is exclusive. For example, clicking
                        // the second of three maps leaves only that one selected and makes it
                        // currentItem.
                        for (int i = 0; i < mValMapList.size(); i++) {
                            ItemInfo info = mValMapList.get(i);
                            // An empty clicked id matches no entry, so all flags are cleared while
                            // currentItem is left as it was.
                            if (!TextUtils.isEmpty(itemInfo.getId()) && info != null && itemInfo.getId().equals(info.getId())) {
                                mValMapList.get(i).setSelected(true);
                                currentItem = mValMapList.get(i);
                            } else {
                                mValMapList.get(i).setSelected(false);
                            }
                        }
                        if (mValMapList != null) {
                            // Rebinds the grid so the cells reflect the rewritten flags.
                            adapter.refreshBeans(mValMapList);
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
                if(onDialogClickItemListener != null){
                    // If no map was ever clicked, currentItem is still null at this point.
                    onDialogClickItemListener.onMapConfirmed(currentItem);
                }
                dismiss();
            }
        });

        // Initial binding, drawn from whatever selected flags the caller's list already has.
        adapter.refreshBeans(mValMapList);

    }

    public interface MapSelectListener {
        void onMapConfirmed(ItemInfo currentItem);
    }
}
