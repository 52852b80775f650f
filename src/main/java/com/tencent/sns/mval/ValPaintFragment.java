/*
 * Shows a spray-paint picker made of two panels: a wheel of up to eight icons driven by a gesture
 * layout, and a searchable three-column grid. A paint chosen in either panel is sent, and on
 * success its image fades in and flies off screen over a flash video. The host calls runWhenReady,
 * which fetches the wheel items with a page size equal to MAX_ICON_COUNT. That page size is what
 * makes searchPaints route the result to bindItems instead of the grid's showPaintList. The loaded
 * flag and pendingAction are shared between runWhenReady and the search callbacks. The close
 * listener fires after a finished animation, after a failed send, or from the close icon.
 */
package com.tencent.sns.mval;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.lego.adapter.bean.BaseBeanAdapter;
import com.tencent.lego.adapter.bean.ItemBuilder;
import com.tencent.lego.adapter.bridge.BridgeListener;
import com.tencent.lego.adapter.core.LegoItem;
import com.tencent.lego.factory.LegoItemFactory;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.util.ScaleType;
import com.tencent.qt.qtl.game_role.GameRoleHelper;
import com.tencent.qtl.module_account.game_role.data.MainRoleInfo;
import com.tencent.qtl.sns.R;
import com.tencent.sns.mval.paint.PaintItem;
import com.tencent.sns.mval.protocol.PaintItemBean;
import com.tencent.sns.mval.protocol.PaintSearchProtocol;
import com.tencent.sns.mval.protocol.PaintSendProtocol;
import com.tencent.wegamex.components.search.SearchBarView;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 喷漆选择器, 选择后发送并播放动画
 */
public class ValPaintFragment extends FragmentEx {
    /**
     * Number of wheel slots, matching the eight entries of iconIds and textIds; also used as a
     * marker page size telling searchPaints that a fetch is for the wheel.
     */
    private static final int MAX_ICON_COUNT = 8;

    /**
     * May be null; every caller checks before invoking it.
     */
    private OnCloseListener closeListener;
    private View rootView;
    private ImageView iconView;
    private View panWrapper;
    private View searchWrapper;
    private TextView emptyView;

    /**
     * Read from the fragment arguments in onCreate, defaulting to an empty string, and passed with
     * the paint id to PaintSendProtocol.
     */
    private String uuid;

    private SearchBarView searchBar;
    private TextView cancelView;

    private BaseBeanAdapter adapter;
    private RecyclerView recyclerView;

    private FrameLayout panFrame;
    private GestureListenerLayout gestureLayout;
    private View searchIconView;
    private View closeView;
    private ImageView paoView;
    private Button sendButton;
    private AnimView flashView;

    /**
     * Set to the first item by bindItems and replaced by each wheel selection; null when the
     * chosen slot holds no item. The send button always sends this value.
     */
    private PaintItemBean selectedItem;

    /**
     * Slot i on the wheel uses iconIds[i] for its image, textIds[i] for its label and items[i] for
     * its data, so the three must stay in the same order.
     */
    int[] iconIds = {
            R.id.iv_icon0, R.id.iv_icon1, R.id.iv_icon2, R.id.iv_icon3,
            R.id.iv_icon4, R.id.iv_icon5, R.id.iv_icon6, R.id.iv_icon7
    };
    int[] textIds = {
            R.id.tv_icon0, R.id.tv_icon1, R.id.tv_icon2, R.id.tv_icon3,
            R.id.tv_icon4, R.id.tv_icon5, R.id.tv_icon6, R.id.tv_icon7
    };

    /**
     * Wheel items in slot order, filled only by bindItems; the gesture layout's slot index is used
     * directly as an index into this list.
     */
    List<PaintItemBean> items = new ArrayList<>();

    /**
     * Page size for grid searches; it must differ from MAX_ICON_COUNT or grid results would be
     * bound to the wheel instead.
     */
    private int pageSize = 100;

    /**
     * Splits a fixed gap between grid columns so every cell gets the same total horizontal offset.
     * With spanCount 3 and spacing 30 without edges, columns get left/right 0/20, 10/10 and 20/0,
     * so each loses 20. With edges they get 30/10, 20/20 and 10/30, plus a bottom gap of 30.
     */
    private static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            // Column is taken from the adapter position, which assumes every item spans exactly
            // one column.
            int column = position % spanCount;
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                outRect.bottom = spacing;
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
            }
        }
    }

    /**
     * Builds the arguments that onCreate reads back with getParam under the same "uuid" key.
     */
    public static Bundle createArguments(String uuid) {
        Bundle args = new Bundle();
        args.putString("uuid", uuid);
        return args;
    }

    public void setListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * True until bindItems stores items, and true again after a wheel fetch that returned no
     * items.
     */
    public boolean hasNoItems() {
        return items.isEmpty();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuid = getParam("uuid", "");
        // Registers on the shared factory so the adapter can turn each PaintItemBean into a
        // PaintItem view; this runs again on every onCreate.
        LegoItemFactory.getInstance().register(PaintItemBean.class, new ItemBuilder<PaintItemBean>() {
            @Override
            public LegoItem build(Context context, PaintItemBean data) {
                return new PaintItem(context, data);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_val_paint, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        panWrapper = view.findViewById(R.id.ll_pan_wrapper);
        searchWrapper = view.findViewById(R.id.ll_search_wrapper);

        emptyView = view.findViewById(R.id.empty_view);

        initPanViews(view);
        initSearchBar(view);
        initIconViews(view);

        recyclerView = view.findViewById(R.id.recycler_view);
        // Three columns; the span count given to GridSpacingDecoration below must match it for the
        // offsets to balance.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, SizeUtils.dp2px(28), false));

        // 数据源
        adapter = new BaseBeanAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // A grid item click reaches the fragment through the item bridge under this key, and the
        // bean goes straight to showPaintItem, which sends it with no confirm step.
        adapter.getItemBridge().register("click_item_paint_key", new BridgeListener() {
            @Override
            public void onBridge(Object lego, String key, Object data) {
                if (data instanceof PaintItemBean) {
                    PaintItemBean item = (PaintItemBean) data;
                    showPaintItem(item);
                }
            }
        });
        // Touching the grid hides the soft keyboard; returning false leaves scrolling and item
        // clicks working as usual.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideSoftInput(getActivity());
                // 不影响原事件
                return false;
            }
        });
    }

    private void initPanViews(View view) {
        panFrame = view.findViewById(R.id.frame_pan);
        gestureLayout = view.findViewById(R.id.gesture);
        // The gesture layout rotates panFrame and reports which slot ends up selected.
        gestureLayout.setNeedRotateView(panFrame);

        searchIconView = view.findViewById(R.id.iv_search);
        closeView = view.findViewById(R.id.iv_close);
        paoView = view.findViewById(R.id.iv_pao);
        sendButton = view.findViewById(R.id.tv_send);

        // Opening search first loads an unfiltered list (empty keyword, not search mode, so an
        // empty result shows a blank message), then swaps the wheel panel for the search panel.
        searchIconView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // 搜索
                searchPaints("", pageSize, false);
                panWrapper.setVisibility(View.GONE);
                searchWrapper.setVisibility(View.VISIBLE);
            }
        });

        closeView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });

        ImageLoader3.loadResource(getActivity(), R.drawable.ic_pan_current_pao, paoView);

        sendButton.setClickable(true);

        // Sends the wheel's current selection; sendPaint ignores a null item, though the button is
        // also disabled in that case.
        sendButton.setOnClickListener((new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                sendPaint(selectedItem);
            }
        }));

        // A slot past the end of items, such as slot 5 with three items, clears the selection and
        // disables sending. highlightItem still receives that index.
        gestureLayout.setOnSelectedItemListener(new GestureListenerLayout.OnSelectedItemListener() {
            @Override
            public void onItemSelected(int iconIndex) {
                if (iconIndex < items.size()) {
                    selectedItem = items.get(iconIndex);
                } else {
                    selectedItem = null;
                }
                sendButton.setEnabled(selectedItem != null);
                highlightItem(iconIndex);
            }
        });
    }

    private void initIconViews(View view) {
        iconView = view.findViewById(R.id.iv_icon);
        flashView = view.findViewById(R.id.iv_flash_vap);
    }

    /**
     * Does nothing for a null item or a null id. On success it first loads the paint image as a
     * bitmap and only then animates, so the close listener runs only once that image has arrived
     * and the animation has ended.
     */
    private void sendPaint(PaintItemBean item) {
        if (item == null || item.getId() == null) {
            return;
        }

        PaintSendProtocol protocol = new PaintSendProtocol(uuid, item.getId());
        protocol.post(getActivity(), new ProtocolCallback<List<Object>>() {
            @Override
            public void onSuccess(List<Object> data, boolean fromCache) {
                // The untyped target casts the resource to Bitmap, relying on loadBitmap to
                // deliver a Bitmap.
                ImageLoader3.loadBitmap(getActivity(), item.getImage(), new CustomTarget() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        applyBitmap((Bitmap) resource, transition);
                    }

                    // Puts the sent paint into iconView before the animation starts, so the flying
                    // icon shows what was sent.
                    private void applyBitmap(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        iconView.setImageBitmap(resource);
                        playSendAnimation();
                    }
                });
            }

            // A failed send shows the server's message and closes right away, with no animation.
            @Override
            public void onFail(int errCode, String errMessage) {
                ToastUtil.show(errMessage);
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    /**
     * Returns early when the fragment is detached. Otherwise it starts the flash video from the
     * app assets, then runs a 300 ms fade-in followed by an 850 ms upward flight, about 1150 ms in
     * total.
     */
    private void playSendAnimation() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        flashView.setScaleType(ScaleType.FIT_CENTER);
        flashView.startPlay(context.getAssets(), "video/paint_send_flash.mp4");

        // 动画1： 渐显动画. 通过alpha参数控制透明度.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(iconView,
                "alpha", 0.1f, 1f);
        alphaAnimator.setDuration(300);

        // 动画2： 位移动画, 垂直飞出
        int translationY = ScreenUtils.getScreenHeight();

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(iconView,
                "translationY", 0, -translationY);
        animator2.setDuration(850);

        AnimatorSet set = new AnimatorSet();
        // Sequential play makes the flight begin only after the icon is fully opaque.
        set.playSequentially(alphaAnimator, animator2);
        set.start();
        // Start shows the icon. End restores alpha and translation so the next send starts from
        // the original spot, hides the icon and closes the picker.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                iconView.setAlpha(1);
                iconView.setTranslationY(0);
                iconView.setVisibility(View.GONE);
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                iconView.setVisibility(View.VISIBLE);
            }
        });

        set.start();
    }

    /**
     * Path for a grid click: returns to the wheel panel and hides the keyboard, then sends the
     * item at once.
     */
    private void showPaintItem(PaintItemBean item) {
        if (item == null) {
            return;
        }

        panWrapper.setVisibility(View.VISIBLE);
        searchWrapper.setVisibility(View.GONE);

        KeyboardUtils.hideSoftInput(getActivity());
        sendPaint(item);
    }

    private void initSearchBar(View view) {
        cancelView = view.findViewById(R.id.tv_cancel);
        searchBar = view.findViewById(R.id.searchBar);

        searchBar.setTextSize(12);
        searchBar.setHint("");
        searchBar.getETInput().setHintTextColor(getResources().getColor(R.color.VAL_C5));

        // Each text change searches with the trimmed keyword in search mode, so an empty result
        // shows the "nothing found" message.
        searchBar.setTextChangeObserver(new SearchBarView.TextChangeObserver() {
            @Override
            public void onTextChange(CharSequence text) {
                String keyword = text.toString().trim();
                searchPaints(keyword, pageSize, true);
            }
        });

        // Enter on key-up searches the untrimmed text and consumes the event; other keys return
        // false so typing still reaches the input.
        searchBar.getETInput().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //输入键盘中的回车键
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String keyword = searchBar.getETInput().getText().toString();
                    searchPaints(keyword, pageSize, true);
                    return true;
                }
                return false;
            }
        });

        // Cancel returns to the wheel panel but leaves the grid contents and search text as they
        // are.
        cancelView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                panWrapper.setVisibility(View.VISIBLE);
                searchWrapper.setVisibility(View.GONE);
                KeyboardUtils.hideSoftInput(getActivity());
            }
        });

    }

    /**
     * A null or empty list clears the adapter and shows the empty view. The message is shown only
     * in search mode and is blank when browsing. A non-empty list hides the empty view and
     * replaces the adapter beans.
     */
    private void showPaintList(List<PaintItemBean> items, boolean isSearchMode) {
        if (CollectionUtils.isEmpty(items)) {
            emptyView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.refreshBeans(new ArrayList<>());
            }
            if (isSearchMode) {
                emptyView.setText("没有搜到相关喷漆，换个关键词试试吧");
            } else {
                emptyView.setText("");
            }
        } else {
            emptyView.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.refreshBeans(items);
            }
        }
    }

    /**
     * Shared fetch for both panels; the page size chooses where results go. The network check
     * applies only to grid fetches, so a wheel fetch made offline goes ahead and ends up in
     * onFail.
     */
    private void searchPaints(String keyword, int pageSize, boolean isSearchMode) {
        if  (pageSize != MAX_ICON_COUNT && !NetworkUtils.isConnected()) {
            ToastUtil.show("");
            return;
        }

        // The request needs the scene of the current user's main game role.
        MainRoleInfo mainRole = GameRoleHelper.getMainRole(AppConfig2.getUserId());
        String scene = null;
        if (mainRole != null) {
            scene = mainRole.getScene();
        }

        // With no scene no request is made, and any pending action runs at once. loaded stays
        // false, so the next runWhenReady call fetches again.
        if (TextUtils.isEmpty(scene)) {
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }
            return;
        }

        PaintSearchProtocol protocol = new PaintSearchProtocol(keyword, pageSize, scene);
        protocol.post(getActivity(), new ProtocolCallback<List<PaintItemBean>>() {
            @Override
            public void onSuccess(List<PaintItemBean> data, boolean fromCache) {
                // Wheel result: bind it, mark loaded, then run the pending action once and clear
                // it so a later response cannot run it again.
                if (pageSize == MAX_ICON_COUNT) {
                    bindItems(data);
                    loaded = true;
                    if (pendingAction != null) {
                        pendingAction.run();
                        pendingAction = null;
                    }
                } else {
                    showPaintList(data, isSearchMode);
                }
            }

            @Override
            public void onFail(int errCode, String errMessage) {
                // A failed wheel fetch still counts as loaded and releases the pending action,
                // leaving the wheel empty; a failed grid fetch changes nothing on screen.
                if (pageSize == MAX_ICON_COUNT) {
                    loaded = true;
                    if (pendingAction != null) {
                        pendingAction.run();
                        pendingAction = null;
                    }
                }
            }
        });
    }

    /**
     * First resets all eight slots to the placeholder image and a blank label, so slots from an
     * earlier, longer list do not keep old content. It then copies the items, selects the first
     * one and fills slot i with item i.
     */
    private void bindItems(List<PaintItemBean> items) {
        this.items.clear();
        // 先绑定默认
        for (int iconIndex = 0; iconIndex < iconIds.length; iconIndex++) {
            ImageView iconView = rootView.findViewById(iconIds[iconIndex]);
            TextView textView = rootView.findViewById(textIds[iconIndex]);
            iconView.setImageResource(R.drawable.ic_say_hi_empty);
            iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            textView.setText("");
        }

        if (items != null) {
            this.items.addAll(items);
        }
        if (CollectionUtils.isNotEmpty(this.items)) {
            int itemCount = this.items.size();
            // 默认选中
            selectedItem = this.items.get(0);
            highlightItem(0);
            for (int iconIndex = 0; iconIndex < itemCount; iconIndex++) {
                PaintItemBean item = this.items.get(iconIndex);
                // A null entry keeps its placeholder but still takes its index, so selecting that
                // slot gives a null selection and disables sending.
                if (item != null && rootView != null) {
                    ImageView iconView = rootView.findViewById(iconIds[iconIndex]);
                    TextView textView = rootView.findViewById(textIds[iconIndex]);
                    ImageLoader3.load(getActivity(), item.getImage(), iconView);
                    textView.setText(item.getName());
                }
            }
        }
    }

    /**
     * Recolours the label of each slot that holds an item, taking the selected branch for the slot
     * whose index equals index; slots without items are left untouched.
     */
    private void highlightItem(int index) {
        if (CollectionUtils.isNotEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                if (rootView != null) {
                    TextView textView = rootView.findViewById(textIds[i]);
                    if (index == i) {
                        textView.setTextColor(ColorUtils.string2Int(""));
                    } else {
                        textView.setTextColor(ColorUtils.string2Int(""));
                    }
                }
            }
        }
    }

    /**
     * Set once the first wheel fetch answers, with success or failure, and never reset.
     */
    private boolean loaded = false;

    /**
     * Holds a single action; a second runWhenReady call made before loading finishes replaces the
     * first action.
     */
    private Runnable pendingAction = null;

    /**
     * Runs the action at once when loaded. Otherwise it stores the action and starts a wheel
     * fetch, so each call made before loading finishes starts another fetch. The first response
     * runs the last stored action.
     */
    public void runWhenReady(Runnable action) {
        if (loaded) {
            if (action != null) {
                action.run();
            }
        } else {
            pendingAction = action;
            searchPaints("", MAX_ICON_COUNT, false);
        }
    }
}
