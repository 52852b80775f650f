/*
 * Drives a grid editor of tools laid out as one adapter range: a header, the chosen ("channel")
 * tools, a second header, then the remaining ("other") tools. Outside edit mode, taps go to a
 * ToolListener. A long press switches to edit mode: tiles shake and show edit badges, drags
 * reorder channel tools through the ProgressCallback methods, and taps move a tile between the two
 * lists. Each tap move first reads target coordinates from the current layout, then changes both
 * shared lists in place and notifies the RecyclerView, then slides a bitmap snapshot of the tile
 * while the real tile is hidden. The editMode flag is read by binding and click handling, while
 * enterEditMode and exitEditMode restyle only the children attached at that moment.
 */
package com.tencent.sns.mval.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.tencent.common.log.Logger2;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.qtl.sns.R;
import com.tencent.sns.mval.tool.callback.ProgressCallback;
import com.tencent.sns.mval.tool.callback.ResultCallback;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ToolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ProgressCallback {

    /**
     * Public flag read on every bind and click; assigning it directly does not restyle attached
     * views, which only enterEditMode and exitEditMode do.
     */
    public boolean editMode = false;
    final private Handler handler = new Handler();
    private ToolViewHolder dragHolder;
    private LayoutInflater inflater;
    private ToolListener listener;
    private ViewGroup parentView;
    private ItemTouchHelper itemTouchHelper;
    /**
     * The move and drag methods change this list in place, so a caller holding the same list
     * object sees every change.
     */
    private List<ToolItemBean> otherItems;
    /**
     * Changed in place just like otherItems; getChannelItems hands out this same object.
     */
    private List<ToolItemBean> channelItems;
    private Context context;

    public ToolAdapter(Context context,ItemTouchHelper itemTouchHelper, List<ToolItemBean> channelItems, List<ToolItemBean> otherItems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemTouchHelper = itemTouchHelper;
        this.channelItems = channelItems;
        this.otherItems = otherItems;
    }

    /**
     * Replaces both list references and rebinds everything, since the positions of both headers
     * and of every tile may shift.
     */
    public void updateItems(List<ToolItemBean> channelItems,List<ToolItemBean> otherItems){
        this.channelItems = channelItems;
        this.otherItems = otherItems;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == channelItems.size() + 1) {
            return 2;
        } else if (position > 0 && position < channelItems.size() + 1) {
            return 1;
        } else if (position > channelItems.size() + 1) {
            return 3;
        }
        return 3;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so onComplete can reach the RecyclerView, which is the parent passed in here.
        parentView = parent;
        ToolViewHolder holder;

        switch (viewType) {
            case 0:
                View v = inflater.inflate(R.layout.val_tool_item_header, parent, false);
                return new HeaderViewHolder(v);
            case 1:
                View mChannelView = inflater.inflate(R.layout.val_tool_item, parent, false);
                holder = new ToolViewHolder(mChannelView);
                // Channel and other tile holders are not returned to the recycled pool, so each
                // bound holder keeps its own view, listeners and running animation.
                holder.setIsRecyclable(false);
                return holder;
            case 2:
                View header = inflater.inflate(R.layout.val_tool_item_other_header, parent, false);

                return new RecyclerView.ViewHolder(header) {
                };
            case 3:

                View otherView = inflater.inflate(R.layout.val_tool_item_other, parent, false);
                OtherViewHolder oth = new OtherViewHolder(otherView);
                oth.setIsRecyclable(false);
                return oth;
            default:
                break;
        }

        // Reached only for a view type outside 0 to 3, which getItemViewType never returns.
        return null;
    }




    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ToolViewHolder) {

            final ToolViewHolder viewHolder = (ToolViewHolder) holder;
            // Channel tiles start at adapter position 1, so subtracting the header row gives the
            // list index.
            int realPosition = position - 1;

            final ToolItemBean channel = channelItems.get(realPosition);
            if (channel == null) {
                return;
            }



            //加载图标
            ImageLoader3.load(context,channel.getDark_icon(),viewHolder.iconView);

            // Title and the id tag are set before the fixed-tile check, so the -10000 tile also
            // carries its id, which enterEditMode reads to find it.
            viewHolder.titleView.setText(channel.getTitle());
            //以id作为tag
            viewHolder.itemView.setTag(channel.getId());

            //id为-10000的项不可编辑
            if (channel.getId() == -10000) {

                // The fixed tile returns before any listener is set, so it never reacts to tap or
                // long press, never shakes and never shows a badge.
                setShakeAnimation(viewHolder.itemView, false);
                viewHolder.editView.setVisibility(View.INVISIBLE);
                return;
            }

            if (editMode) {
                viewHolder.editView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.editView.setVisibility(View.INVISIBLE);
            }

            viewHolder.itemView.setOnClickListener(view -> {
                handleChannelItemClick(channel,viewHolder,position,view);
            });

            viewHolder.itemView.setOnLongClickListener(view -> {
                return startDrag(viewHolder,view);
            });

            // Rebinding in edit mode restarts the shake, so tiles scrolled into view match the
            // ones already attached.
            setShakeAnimation(viewHolder.itemView, editMode);
        } else if (holder instanceof OtherViewHolder) {
            final OtherViewHolder viewHolder = (OtherViewHolder) holder;
            // Other tiles start after both headers and all channel tiles; with three channel
            // items, position 5 maps to index 0.
            int bottomPos = position - channelItems.size() - 2;
            final ToolItemBean channel = otherItems.get(bottomPos);
            if (channel == null) {
                return;
            }

            viewHolder.itemView.setTag(channel.getId());
            if (editMode) {
                viewHolder.editView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.editView.setVisibility(View.INVISIBLE);
            }


            viewHolder.titleView.setText(channel.getTitle());

            ImageLoader3.load(context,channel.getDark_icon(),viewHolder.iconView);


            viewHolder.itemView.setOnClickListener(view -> {
                handleOtherItemClick(position,channel,viewHolder,view);

            });
            // Other tiles get no long-click listener, so drags only start from channel tiles.
            setShakeAnimation(viewHolder.itemView, editMode);
        } else if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder viewHolder = (HeaderViewHolder) holder;

            viewHolder.titleView.setVisibility(View.VISIBLE);
        }
    }

    private void handleChannelItemClick(ToolItemBean channel,final ToolViewHolder viewHolder,int position,View view) {
        if (channel.getId() == -10000) {
            return;
        }
        if (editMode) {

            //移动到第一个“其他”的位置
            RecyclerView recyclerView = (RecyclerView) viewHolder.itemView.getParent();
            // Position size+2 is the first other tile before the move; the snapshot is animated
            // only when that tile is attached, otherwise the data moves without animation.
            View otherStartView = recyclerView.getLayoutManager().findViewByPosition(channelItems.size() + 2);
            View targetView = recyclerView.getLayoutManager().findViewByPosition(position);
            if (recyclerView.indexOfChild(otherStartView) >= 0) {
                int left = 0;
                int top = 0;
                int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
                // When size minus one is a multiple of the span count, the target comes from the
                // view at position size+1, the other header, instead of the first other tile; e.g.
                // five channel items with four spans gives 4 % 4 == 0.
                if ((channelItems.size() - 1) % spanCount == 0) {
                    View lastView = recyclerView.getLayoutManager().findViewByPosition(channelItems.size() + 2 - 1);
                    left = lastView.getLeft();
                    top = lastView.getTop();
                } else {
                    left = otherStartView.getLeft();
                    top = otherStartView.getTop();
                }
                // Coordinates are read before the lists change, so they describe the layout as it
                // stands; the data move and notify follow, then the snapshot slides to the saved
                // spot.
                moveChannelToOther(viewHolder);
                animateMove(recyclerView, targetView, left, top, true);
            } else {
                moveChannelToOther(viewHolder);
            }


        } else {
            // Passes the channel list index, one less than the adapter position.
            listener.onItemClick(view, position - 1, channel);
        }
    }


    /**
     * Consumes the long press. The first long press also enters edit mode and tells the listener,
     * and every long press hands the holder to the ItemTouchHelper to drag.
     */
    private boolean startDrag(final ToolViewHolder viewHolder,View view){
        if (!editMode) {
            RecyclerView recyclerView = (RecyclerView) viewHolder.itemView.getParent();
            enterEditMode(recyclerView);
            if (listener != null) {
                listener.onEditStart(view);
            }
        }
        itemTouchHelper.startDrag(viewHolder);
        return true;
    }

    private void handleOtherItemClick(int position,final ToolItemBean channel,OtherViewHolder viewHolder,View view) {
        if (!editMode) {
            // Outside edit mode the reported index is the adapter position minus one, not the
            // index within otherItems.
            listener.onItemClick(view, position - 1, channel);
        } else {

            // Adding is refused with a toast once the channel list holds five or more items.
            if(CollectionUtils.isNotEmpty(channelItems)&&channelItems.size()>=5){
                ToastUtil.show("首页最多展示4个工具，请先移除1个再添加。");
                return;
            }
            RecyclerView otherRecyclerView = (RecyclerView) viewHolder.itemView.getParent();
            RecyclerView.LayoutManager lm = otherRecyclerView.getLayoutManager();

            int currentPosition = viewHolder.getAdapterPosition();
            View currentView = lm.findViewByPosition(currentPosition);

            //移动到最后一个频道前面
            int targetPosition = channelItems.size() - 1 + 1;
            // The new tile goes just before the current last channel tile, so the anchor is
            // position size-1, the tile before that slot; with three channel items the anchor is
            // position 2 and the new tile lands at position 3.
            int lastChannelPosition = targetPosition - 1;
            View lastChannelView = lm.findViewByPosition(lastChannelPosition);


            Logger2.log("ChannelAdapter","title="+((TextView)lastChannelView.findViewById(R.id.tv)).getText().toString());
            if (otherRecyclerView.indexOfChild(lastChannelView) >= 0) {
                //判断是否跨行
                int left = lastChannelView.getLeft();
                int top = lastChannelView.getTop();
                int targetPosition2 = channelItems.size() - 1 + 2 - 1;
                GridLayoutManager layoutManager = (GridLayoutManager) lm;
                int spanCount = layoutManager.getSpanCount();
                // (size-1) % span == 0 means the insertion slot starts a row, so the slot's
                // current occupant at position size gives the coordinates directly (size 1 with
                // four spans uses position 1); otherwise the target is one tile width right of the
                // anchor.
                if ((targetPosition2 - 1) % spanCount == 0) {
                    //新位置位于新的一行

                    View targetView = lm.findViewByPosition(targetPosition2);
                    left = targetView.getLeft();
                    top = targetView.getTop();
                } else {
                    //新位置在最后一个频道右侧
                    left = lastChannelView.getWidth() + left;
                    // Top is corrected only when the grid shows its last item and the last other
                    // tile opens its row (e.g. five others, four spans: 4 % 4 == 0). It adds the
                    // scrolled-off part of the top header if that header is partly visible, or one
                    // tile height if it is off screen.
                    if (layoutManager.findLastVisibleItemPosition() == getItemCount() - 1) {
                        int lastPosition = getItemCount() - 1;
                        int otherItemsSize = lastPosition - channelItems.size() - 2;
                        if (otherItemsSize % spanCount == 0) {

                            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                                if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                                    top += (-otherRecyclerView.getChildAt(0).getTop() - otherRecyclerView.getPaddingTop());
                                }

                            } else {
                                top += lastChannelView.getHeight();
                            }

                        }
                    } else {
                        System.out.println("current--No");
                    }
                }
                // Same order as the channel move: coordinates first, then the list change and
                // notify, then the snapshot animation.
                moveOtherToChannel(viewHolder);
                animateMove(otherRecyclerView, currentView, left, top, false);
            } else {
                moveOtherToChannel(viewHolder);
            }

        }
    }


    @Override
    public int getItemCount() {
        // The two extra slots are the two header rows.
        return channelItems.size() + otherItems.size() + 2;
    }


    /**
     * Returns the live list field, so it reflects every move and drag.
     */
    public List<ToolItemBean> getChannelItems() {
        return channelItems;
    }


    /**
     * Draws a snapshot of targetView into the RecyclerView's parent, hides the real view and
     * slides the snapshot by the offset from the view's own left and top to the given left and
     * top. The parent must accept the FrameLayout parameters that createDragImage builds.
     */
    private void animateMove(RecyclerView recyclerView, View targetView, float left, float top, final boolean isChannelToOther) {
        final ViewGroup container = (ViewGroup) recyclerView.getParent();
        final ImageView mirrorView = createDragImage(container, recyclerView, targetView);
        TranslateAnimation animator = createMoveAnimation(left - targetView.getLeft(),
                top - targetView.getTop());


        // The real view is hidden so only the moving snapshot is seen.
        targetView.setVisibility(View.INVISIBLE);
        mirrorView.startAnimation(animator);
        animator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // On end the snapshot is taken out of the container and the real view is shown
                // again.
                container.removeView(mirrorView);

                if (targetView.getVisibility() == View.INVISIBLE) {
                    targetView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    /**
     * Removes the tapped channel item and puts it at the head of otherItems. The target uses the
     * already reduced size: with three channel items and the tile at position 2, size becomes 2
     * and the tile moves to position 4, right after the other header at 3.
     */
    private void moveChannelToOther(ToolViewHolder channelHolder) {
        int currentPosition = channelHolder.getAdapterPosition();

        int from = currentPosition - 1;
        // Returns without change when the holder's position lies past the channel range.
        if (from > channelItems.size() - 1) {
            return;
        }
        ToolItemBean channel = channelItems.get(from);
        channelItems.remove(from);
        otherItems.add(0, channel);
        notifyItemMoved(currentPosition, channelItems.size() + 2);
    }

    /**
     * Moves the tapped other tile into the channel list just before its last item, then notifies
     * the move.
     */
    private void moveOtherToChannel(OtherViewHolder holder) {
        int newPosition = addToChannel(holder);
        if (newPosition == -1) {
            return;
        }
        // After addToChannel the size has grown by one, so size-1 is the new tile's adapter
        // position; [A,B,C] plus X gives size 4 and target position 3.
        notifyItemMoved(newPosition, channelItems.size() - 1 + 1 - 1);
    }


    /*
     *添加至固定频道
     */
    private int addToChannel(OtherViewHolder holder) {
        // Rebuilds the channel list as all but the last item, then the new item, then the old last
        // item, so the last channel tile stays last: [A,B,C] with X becomes [A,B,X,C]. Returns the
        // holder's adapter position before the move, or -1 when it lies past the other list.
        int currentPosition = holder.getAdapterPosition();
        int otherPosition = currentPosition - channelItems.size() - 2;
        if (otherPosition > otherItems.size() - 1) {
            return -1;
        }
        ToolItemBean channel = otherItems.get(otherPosition);
        otherItems.remove(otherPosition);
        if(CollectionUtils.isNotEmpty(channelItems)){
            List<ToolItemBean> temp = new ArrayList<>();
            for (int i = 0; i < channelItems.size(); i++) {
                if(i<channelItems.size()-1){
                    temp.add(channelItems.get(i));
                }
            }
            //插入到最后一项之前
            temp.add(channel);
            temp.add(channelItems.get(channelItems.size()-1));
            // clear and addAll keep the same list object, so references held elsewhere stay in
            // step.
            channelItems.clear();
            channelItems.addAll(temp);
        }
        return currentPosition;
    }


    /**
     * Copies the item's drawing cache into a bitmap and adds it to the container, sized to the
     * bitmap. Its margins are the item's screen x and its vertical distance from the
     * RecyclerView's top on screen.
     */
    private ImageView createDragImage(ViewGroup container, RecyclerView recyclerView, View itemView) {
        // Dropping the old cache first forces a fresh capture of how the item looks now.
        itemView.destroyDrawingCache();
        itemView.setDrawingCacheEnabled(true);
        ImageView mirrorView = new ImageView(recyclerView.getContext());
        Bitmap bitmap = Bitmap.createBitmap(itemView.getDrawingCache());
        mirrorView.setImageBitmap(bitmap);
        itemView.setDrawingCacheEnabled(false);
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        int[] loc = new int[2];
        recyclerView.getLocationOnScreen(loc);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        lp.setMargins(location[0], location[1]-loc[1], 0, 0);
        container.addView(mirrorView, lp);
        return mirrorView;
    }

    /**
     * Drag callback with adapter positions; both must lie among the channel tiles, since each is
     * shifted by one to a list index. Dragging from 2 to 3 moves index 1 to index 2.
     */
    @Override
    public void onProgress(int from, int to) {

        ToolItemBean fromChannel = channelItems.get(from - 1);
        channelItems.remove(from - 1);
        channelItems.add(to - 1, fromChannel);

        notifyItemMoved(from, to);

    }

    /**
     * Repeats the edit-mode tap path for the dragged holder: picks coordinates from the first
     * other tile or the other header, moves the item to the head of otherItems and animates the
     * snapshot.
     */
    @Override
    public void onComplete() {
        final int currentPosition = dragHolder.getAdapterPosition();

        //移动到第一个“其他”的位置
        RecyclerView recyclerView = (RecyclerView) parentView;
        View otherStartView = recyclerView.getLayoutManager().findViewByPosition(channelItems.size() + 2);
        View targetView = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
        if (recyclerView.indexOfChild(otherStartView) >= 0) {
            int left = 0;
            int top = 0;
            int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            if ((channelItems.size() - 1) % spanCount == 0) {
                View lastView = recyclerView.getLayoutManager().findViewByPosition(channelItems.size() + 2 - 1);
                left = lastView.getLeft();
                top = lastView.getTop();
            } else {
                left = otherStartView.getLeft();
                top = otherStartView.getTop();
            }
            moveChannelToOther(dragHolder);
            animateMove(recyclerView, targetView, left, top, false);
        } else {
            moveChannelToOther(dragHolder);
        }

    }

    /**
     * Sets the flag and restyles only attached children; tiles bound later pick up the flag in
     * onBindViewHolder. The child tagged -10000 has its shake stopped and gets no badge; each
     * other child shakes its my_rela_item layout and shows its badge.
     */
    public void enterEditMode(RecyclerView root) {
        if (root == null) {
            return;
        }
        editMode = true;

        int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = root.getChildAt(i);

            ImageView editView = view.findViewById(R.id.img_edit);

            RelativeLayout rela_item = view.findViewById(R.id.my_rela_item);
            Logger2.log("ChannelAdapter", "--tag->" + i + "view.getTag()=" + view.getTag());
            // The tag is the id set in onBindViewHolder, so it is compared by its string form.
            if( view.getTag() != null && "-10000".equals(view.getTag().toString())) {

                if (rela_item != null) {
                    Logger2.log("ChannelAdapter", "执行全部->" + i + " tag=" + view.getTag());
                    setShakeAnimation(rela_item, false);
                }
                continue;
            }
            if (rela_item != null) {
                Logger2.log("ChannelAdapter", "--1->" + i);
                setShakeAnimation(rela_item, true);
            }
            if (editView != null) {
                Logger2.log("ChannelAdapter", "--2->" + i);
                editView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears the flag and, for each attached child, stops the shake and hides the badge, skipping
     * views the child lacks.
     */
    public void exitEditMode(RecyclerView root) {
        if (root == null) {
            return;
        }
        editMode = false;

        int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = root.getChildAt(i);

            ImageView img_edit = view.findViewById(R.id.img_edit);

            RelativeLayout rela_item = view.findViewById(R.id.my_rela_item);
            if (rela_item != null) {
                setShakeAnimation(rela_item, false);
            }
            if (img_edit != null) {
                img_edit.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * true starts an endless rotation between -1 and 1 degrees about the view centre, 100 ms each
     * way in reverse mode after a 10 ms offset; false cancels and clears any animation on the
     * view.
     */
    private void setShakeAnimation(View view, boolean flag) {
        Logger2.log("ChannelAdapter","ViewShakeis"+flag);
        if (flag) {


            if (view.getAnimation() != null)
                view.getAnimation().start();

            // 1 is Animation.RELATIVE_TO_SELF, so the 0.5 pivots are the view centre.
            RotateAnimation localRotateAnimation = new RotateAnimation(-1F, 1F, 1, 0.5F, 1, 0.5F);
            localRotateAnimation.setInterpolator(new LinearInterpolator());
            localRotateAnimation.setDuration(100L);
            localRotateAnimation.setRepeatCount(-1);
            localRotateAnimation.setFillAfter(false);
            localRotateAnimation.setStartOffset((long) (10L));
            localRotateAnimation.setRepeatMode(Animation.REVERSE);
            view.startAnimation(localRotateAnimation);
        } else {
            if (view.getAnimation() != null)
                view.getAnimation().cancel();
            view.clearAnimation();
        }
    }

    /**
     * Starts at the view's own place and ends at the given pixel offsets, so the parameters act as
     * end deltas. fillAfter keeps the snapshot at its end point until the listener removes it.
     */
    private TranslateAnimation createMoveAnimation(float fromX, float fromY) {
        TranslateAnimation animator = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, fromX,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, fromY);
        animator.setDuration(360);
        animator.setFillAfter(true);
        return animator;
    }


    public void setListener(ToolListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick receives the adapter position minus one.
     */
    interface ToolListener {
        void onItemClick(View v, int position, ToolItemBean bean);

        void onEditStart(View view);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView tipsView;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv);
            tipsView = (TextView) itemView.findViewById(R.id.tv_tips_editor);
        }
    }

     /**
      * Both ResultCallback methods are empty, so results reported to this holder change nothing.
      */
     class ToolViewHolder extends RecyclerView.ViewHolder implements ResultCallback {


        private TextView titleView;
        private ImageView editView;
        private ImageView iconView;
        public ToolViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv);
            editView = (ImageView) itemView.findViewById(R.id.img_edit);
            iconView = (ImageView) itemView.findViewById(R.id.iv_tool);
        }


        @Override
        public void onSuccess() {


        }

        @Override
        public void onError() {

        }
    }

    class OtherViewHolder extends RecyclerView.ViewHolder{

        private TextView titleView;
        private ImageView iconView;
        private ImageView editView;
        public OtherViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv);
            iconView = (ImageView) itemView.findViewById(R.id.iv_tool);
            editView = (ImageView) itemView.findViewById(R.id.img_edit);
        }
    }
}
