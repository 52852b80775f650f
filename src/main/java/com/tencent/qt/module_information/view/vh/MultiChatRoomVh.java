/*
 * Turns a chat-room gallery entity into the pages of a ViewPager placed over the card view.
 * Binding keeps only the valid items of the entity's feed body and rebuilds the pager. The adapter
 * makes each page's holder from the child type whose type string matches the item's view type, and
 * records it by position. updateShown combines the attached, resumed and userVisible flags with
 * the current pager item to pick the one recorded page that hears onShown, and every other
 * recorded page hears onHidden. Page selection, lifecycle events, attach, detach, binding and page
 * creation all run updateShown again.
 */
package com.tencent.qt.module_information.view.vh;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.info.data.entity.MultiChatRoomEntity;
import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;
import com.tencent.qt.qtl.mvvm.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat-room gallery card: its valid entities are the pages of a pager, each shown by the holder
 * of its type (createChildTypes, matched on the entity's view type). The page in view is told it
 * is shown while the card is attached, its page resumed and shown to the user; the others are
 * told they are hidden. pickAutoPlayPosition names the page to play by itself: the current one.
 */
public class MultiChatRoomVh extends MvvmViewHolder<SimpleInfoEntity.MultiChatRoomInfoEntity> {

    protected SimpleInfoEntity.MultiChatRoomInfoEntity data;
    protected boolean attached;
    protected boolean resumed;
    /**
     * Starts true and nothing in this class changes it, so here only attached and resumed decide
     * whether a page is shown.
     */
    protected boolean userVisible = true;
    private final LifecycleOwner lifecycleOwner;
    private final ViewPager viewPager;
    private final List<RefreshListView.ItemType<MultiChatRoomEntity>> childTypes;
    private final List<MultiChatRoomEntity> items = new ArrayList<>();
    /**
     * Holders the adapter has made and not yet destroyed, keyed by pager position; only these get
     * shown and hidden calls.
     */
    private final SparseArray<MvvmViewHolder<MultiChatRoomEntity>> pages = new SparseArray<>();

    public MultiChatRoomVh(View itemView, LifecycleOwner owner) {
        super(itemView);
        this.lifecycleOwner = owner;
        viewPager = new ViewPager(itemView.getContext());
        if (itemView instanceof ViewGroup) {
            ((ViewGroup) itemView).addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The base class gives no types, so without an override every page falls back to a blank
        // view.
        childTypes = createChildTypes();
        viewPager.setAdapter(new PagesAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateShown();
            }
        });
        if (owner != null) {
            // Reads the current state so the flag is right before any event arrives. Each event
            // then works the flag out from the state, not from the event: after ON_PAUSE the state
            // is STARTED, below RESUMED, so resumed turns false.
            resumed = owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                resumed = source.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
                updateShown();
            });
        }
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onAttachedToWindow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                onDetachedFromWindow();
            }
        });
    }

    /** The holders of the page types: chat rooms, images, videos. */
    protected List<RefreshListView.ItemType<MultiChatRoomEntity>> createChildTypes() {
        return new ArrayList<>();
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    protected boolean isEntityValid(MultiChatRoomEntity entity) {
        return entity != null && entity.isValid();
    }

    @Override
    protected void onBindData(SimpleInfoEntity.MultiChatRoomInfoEntity entity, int position) {
        data = entity;
        // Refilled on each bind; a null entity or a null body leaves zero pages.
        items.clear();
        List<MultiChatRoomEntity> body = entity != null ? entity.getFeedBody() : null;
        if (body != null) {
            for (MultiChatRoomEntity item : body) {
                if (isEntityValid(item)) {
                    items.add(item);
                }
            }
        }
        // Old holders leave the map here. Because getItemPosition answers POSITION_NONE, the pager
        // then destroys every old page, and destroyItem still tells each one onHidden, before it
        // makes the new ones.
        pages.clear();
        viewPager.getAdapter().notifyDataSetChanged();
        onBindRefresh();
    }

    /** The valid entities shown. */
    public int getDataCount() {
        return items.size();
    }

    public int getPageCount() {
        return viewPager.getAdapter().getCount();
    }

    /** The page to play by itself: the current one, -1 without pages. */
    protected int pickAutoPlayPosition() {
        // With three pages and the pager on the second, this returns 1.
        return items.isEmpty() ? -1 : viewPager.getCurrentItem();
    }

    /** The pages were bound again. */
    public void onBindRefresh() {
        updateShown();
    }

    @Override
    protected void onAttachedToWindow() {
        attached = true;
        updateShown();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        updateShown();
    }

    private void updateShown() {
        // Attached and visible but with the owner paused, shown is false, so even the current page
        // hears onHidden.
        boolean shown = attached && resumed && userVisible;
        for (int i = 0; i < pages.size(); i++) {
            MvvmViewHolder<MultiChatRoomEntity> page = pages.valueAt(i);
            if (page instanceof BaseChatRoomItemVh) {
                // The pager keeps neighbouring pages alive, and these are hidden; only the page
                // whose key equals the current item is shown.
                if (shown && pages.keyAt(i) == viewPager.getCurrentItem()) {
                    ((BaseChatRoomItemVh) page).onShown();
                } else {
                    ((BaseChatRoomItemVh) page).onHidden();
                }
            }
        }
    }

    private RefreshListView.ItemType<MultiChatRoomEntity> typeOf(MultiChatRoomEntity entity) {
        for (RefreshListView.ItemType<MultiChatRoomEntity> type : childTypes) {
            // The first type whose string equals the entity's view type wins; if none matches, the
            // result is null.
            if (TextUtils.equals(type.getType(), entity.getVHType())) {
                return type;
            }
        }
        return null;
    }

    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The holder is the pager's key object, and a view belongs to it when it is that
            // holder's itemView.
            return object instanceof MvvmViewHolder && ((MvvmViewHolder<?>) object).itemView == view;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Makes each notifyDataSetChanged rebuild every page instead of reusing it.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MultiChatRoomEntity entity = items.get(position);
            RefreshListView.ItemType<MultiChatRoomEntity> type = typeOf(entity);
            MvvmViewHolder<MultiChatRoomEntity> page = type != null
                    ? type.createViewHolder(LayoutInflater.from(container.getContext()), container, null, null)
                    : new MvvmViewHolder<>(new View(container.getContext()));
            page.bindData(entity, position);
            container.addView(page.itemView);
            // Recorded before updateShown, so a new page that is already current is shown at once.
            pages.put(position, page);
            updateShown();
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            MvvmViewHolder<?> page = (MvvmViewHolder<?>) object;
            if (page instanceof BaseChatRoomItemVh) {
                ((BaseChatRoomItemVh) page).onHidden();
            }
            container.removeView(page.itemView);
            // Once removed, a destroyed holder gets no more calls from updateShown.
            pages.remove(position);
        }
    }
}
