/*
 * Media gallery card whose holder adds a 3-second auto-advancing pager on top of MultiChatRoomVh.
 * The timer runs only while the card is visible on screen, and it is restarted on each bind
 * refresh and each window attach or detach. On every tick, pickAutoPlayPosition decides whether an
 * item should auto-play; only a negative result advances the pager, wrapping to the first page. A
 * page selected by the user's drag marks the bean as played, which turns auto-play off for it.
 * Children come from three item types: official chat room, image and video.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.common.log.Logger2;
import com.tencent.info.data.entity.MultiChatRoomEntity;
import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.view.vh.GalleryImageVh213;
import com.tencent.qt.module_information.view.vh.GalleryOfficialChatRoomItemVh213;
import com.tencent.qt.module_information.view.vh.GalleryVidOrUrlVh213;
import com.tencent.qt.module_information.view.vh.MultiChatRoomVh;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;
import com.tencent.qt.qtl.mvvm.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class GalleryMediaViewBuild213 extends MultiChatRoomItem {
    public GalleryMediaViewBuild213(Context context, SimpleInfoEntity.GalleryMediaInfoEntity213 bean) {
        super(context, bean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_info_gallery_media_213;
    }

    @Override
    protected MvvmViewHolder<SimpleInfoEntity.MultiChatRoomInfoEntity> createViewHolder(View view) {
        return new GalleryMediaViewHolder213(view, lifecycleOwner);
    }

    private static class GalleryMediaViewHolder213 extends MultiChatRoomVh {
        private int currentPage;
        private Disposable scrollTimer;
        /**
         * Set while the pager reports a drag and cleared at idle, so onPageSelected can tell user
         * swipes from timer-driven page changes.
         */
        private boolean userDragging = false;

        public GalleryMediaViewHolder213(View view, LifecycleOwner owner) {
            super(view, owner);
            getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // hasPlayed lives on the bean, so from now on pickAutoPlayPosition returns -1
                    // and the timer keeps advancing pages.
                    if (userDragging && data instanceof SimpleInfoEntity.GalleryMediaInfoEntity213) {
                        Logger2.info("GalleryMediaFeed213", "onPageSelected manualDrag:" + data);
                        ((SimpleInfoEntity.GalleryMediaInfoEntity213)data).hasPlayed = true;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    switch (i) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            userDragging = false;
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            userDragging = true;
                            break;
                    }
                }
            });
        }

        @Override
        protected boolean isEntityValid(MultiChatRoomEntity entity) {
            return entity != null && entity.isValid();
        }

        @Override
        protected int pickAutoPlayPosition() {
            // Each guard returns -1: the wrong bean type, an already played bean, no children, an
            // index that is not a multiple of the child count, no Wi-Fi, or a first child that is
            // missing or cannot play.
            if (!(data instanceof SimpleInfoEntity.GalleryMediaInfoEntity213)) {
                return -1;
            }
            if (((SimpleInfoEntity.GalleryMediaInfoEntity213) data).hasPlayed) {
                return -1;
            }
            int index = super.pickAutoPlayPosition();
            int tabSize = getDataCount();
            Logger2.info("GalleryMediaFeed213",  index + "," + tabSize);
            if (tabSize <= 0) {
                return -1;
            }
            // Example: with 3 children, an index of 0 or 3 passes, while 1 or 2 returns -1.
            if (index % tabSize != 0) {
                return -1;
            }
            if (!NetworkUtils.isWifiConnected()) {
                return -1;
            }
            MultiChatRoomEntity first  = ObjectUtils.isNotEmpty(data.getFeedBody()) ? data.getFeedBody().get(0) : null;
            if (first == null || !first.isCanPlay()) {
                return -1;
            }
            return index;
        }

        @Override
        public void onBindRefresh() {
            super.onBindRefresh();
            restartAutoScroll();
        }

        /**
         * Always cancels the held timer first, then starts a new one only when the card is
         * visible.
         */
        private void restartAutoScroll() {
            cancelAutoScroll();
            if (isVisibleOnScreen()) {
                GalleryMediaViewHolder213 that = this;
                // Emits every 3000ms. Ticks are observed on the main thread because they move the
                // ViewPager.
                scrollTimer = io.reactivex.Observable.interval(3000L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(aLong -> that.scrollToNext(aLong))
                        .subscribe();
            }

        }

        private void scrollToNext(Long aLong) throws Exception {
            int index = pickAutoPlayPosition();
            Logger2.info("GalleryOfficialChatRoomItemVh1", index + "," + isVisibleOnScreen());
            ViewPager viewPager = getViewPager();
            // Advances only when nothing should auto-play and the card is still visible. Example:
            // current item 2 of 3 pages gives 3, which wraps to 0.
            if (index < 0 && isVisibleOnScreen() && viewPager != null) {
                currentPage = viewPager.getCurrentItem() + 1;

                if (currentPage >= getPageCount()) {
                    currentPage = 0;
                }

                Logger2.info("GalleryOfficialChatRoomItemVh1", "dd" + "," + currentPage);

                getViewPager().setCurrentItem(currentPage);
            }
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            restartAutoScroll();
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Detach also goes through restartAutoScroll, which cancels the timer and starts a new
            // one only if the card still counts as visible.
            restartAutoScroll();
        }

        private void cancelAutoScroll() {
            if (scrollTimer != null && !scrollTimer.isDisposed()) {
                scrollTimer.dispose();
                scrollTimer = null;
            }
        }

        /**
         * Visible only when the attached, resumed and userVisible flags are all set and
         * getGlobalVisibleRect reports some part of the item on screen.
         */
        protected boolean isVisibleOnScreen() {
            boolean visible = false;
            if (attached && resumed && userVisible) {
                Rect rect = new Rect();
                visible = itemView.getGlobalVisibleRect(rect);
            }

            Logger2.debug("GalleryMediaFeed213", String.format("isVisible_%s_%s_%s", attached, resumed, visible));
            return visible;
        }

        @Override
        protected List<RefreshListView.ItemType<MultiChatRoomEntity>> createChildTypes() {
            List<RefreshListView.ItemType<MultiChatRoomEntity>> childTypes = new ArrayList<>();
            // The chat room child uses a custom factory to pass this holder's lifecycle owner. The
            // image and video children use the plain ItemType with their class and layout.
            childTypes.add(new RefreshListView.ItemType<MultiChatRoomEntity>(GalleryOfficialChatRoomItemVh213.class, R.layout.item_info_gallery_child_213_chatroom, "officialLive") {
                @Override
                public MvvmViewHolder<MultiChatRoomEntity> createViewHolder(LayoutInflater inflater, ViewGroup parent, Object refreshAdapter, RecyclerView.RecycledViewPool pool) {
                    View view = inflate(inflater, parent);

                    return new GalleryOfficialChatRoomItemVh213(view, GalleryMediaViewHolder213.this.getLifecycleOwner());
                }
            });

            childTypes.add(new RefreshListView.ItemType<MultiChatRoomEntity>(GalleryImageVh213.class, R.layout.item_info_gallery_child_213_image, "image"));
            childTypes.add(new RefreshListView.ItemType<MultiChatRoomEntity>(GalleryVidOrUrlVh213.class, R.layout.item_info_gallery_child_213_video, "video"));

            return childTypes;
        }

    }
}
