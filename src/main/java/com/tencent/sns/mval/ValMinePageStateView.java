/*
 * Drives the header of a user page held by a BaseView. It picks the self or other-user top bar and
 * wires its buttons to protected empty hooks that subclasses override. It fades the collapsed
 * title in as the page scrolls; the scroll distance is the sum of two offsets written by separate
 * listeners, the AppBarLayout offset and the refresh header drag, and updateTitleAlpha reads that
 * sum. The statusBarDark flag it sets is applied only in onResume. The class also hides the
 * refresh header in favour of a load-state TextView, shows the spray message hint, toggles an
 * empty view and binds the user's avatar and name to whichever title views exist.
 */
package com.tencent.sns.mval;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.tencent.common.mvvm.BaseView;
import com.tencent.container.app.AppConfig;
import com.tencent.container.app.AppConfig2;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.mlol.zonemain.IZoneMainUiService;
import com.tencent.mlol.zonemain.ValZoneSwitchView;
import com.tencent.profile.user.entity.User;
import com.tencent.qt.qtl.game_role.GameRoleHelper;
import com.tencent.qt.qtl.mvvm.DrawableStateHelper;
import com.tencent.qtl.module_account.game_role.data.MainRoleInfo;
import com.tencent.qtl.sns.R;
import com.tencent.sns.mval.protocol.PaintNewMSgBean;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegamex.components.refreshlayout.WGLoadingHeader;
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout;
import com.tencent.wegamex.service.ServiceLocator;
import com.tencent.wgx.utils.DarkModeUtils;
import com.tencent.wgx.utils.click.SafeClickListener;

public class ValMinePageStateView extends BaseView {
    private ImageView titleHeader;
    private ImageView titleSelfHeader;
    private TextView titleName;
    private TextView titleSelfName;
    /**
     * Looked up lazily in updateLoadState; once it exists next to a WGLoadingHeader, it shows the
     * refresh state in place of the hidden header.
     */
    TextView loadStateView;
    /**
     * Becomes true once the refresh header has been hidden; after that, updateLoadState returns at
     * once and onStateChanged updates loadStateView instead.
     */
    boolean loadStateHidden;
    /**
     * Time of the last updateLoadState run started from onStateChanged; it starts at 0, so the
     * first call always passes the 100 ms check.
     */
    private long lastUpdateTime;

    private WGSmartRefreshLayout refreshLayout;

    /**
     * Negated refresh header offset: pulling the header down gives a positive offset, so this
     * value goes negative and lowers the scroll offset.
     */
    private int refreshOffset;
    /**
     * Distance the app bar has collapsed, as a positive number.
     */
    private int appBarOffset;
    /**
     * Scroll offset in pixels at which the title becomes fully opaque; 780 dp unless
     * setCollapseThreshold replaces it.
     */
    private int collapseThreshold = ConvertUtils.dp2px(780.0F);

    private View rootView;
    private View selfUserContainer;
    private RelativeLayout selfTopWrapper;
    private View topChildUserWrapper;
    private RelativeLayout topWrapper;
    private ImageView backButton;
    private ImageView selfBackButton;
    private ImageView settingButton;
    private ImageView noticeButton;
    private ImageView shareButton;
    private ImageView moreMenuButton;
    private boolean hideBack;
    private boolean isSelfPage;
    private ValZoneSwitchView zoneSwitchView;
    private View emptyView;
    private TextView emptyDesc;

    /**
     * Read once, when the object is built, from the IZoneMainUiService found through
     * ServiceLocator; it gates the zone switch in updateZoneSwitchVisibility.
     */
    private boolean hasCodeVZone = ServiceLocator.getService(IZoneMainUiService.class).hasCodeVZone();
    /**
     * When nonzero, replaces the default white back icon on either header.
     */
    private int navIconRes;
    private ImageView noticeUpArrow;
    private TextView noticeTip;
    private ImageView redPoint;
    /**
     * When false, new spray messages show only the red point instead of the tip and arrow.
     */
    private boolean sprayHintEnabled = true;
    boolean statusBarDark = false;
    private boolean headerLoaded;

    /**
     * isSelfPage picks the self top bar in initView, and hideBack hides its back button.
     */
    public ValMinePageStateView(View rootView, boolean isSelfPage, boolean hideBack, LifecycleOwner lifecycleOwner) {
        super(rootView, lifecycleOwner);
        this.isSelfPage = isSelfPage;
        this.hideBack = hideBack;
    }

    @Override
    protected void initView(final View rootView) {
        super.initView(rootView);
        this.rootView = rootView;
        this.refreshLayout = (WGSmartRefreshLayout) this.rootView.findViewById(R.id.refreshLayout);
        this.selfUserContainer = this.rootView.findViewById(R.id.ll_self_user_container);
        this.selfBackButton = this.rootView.findViewById(R.id.iv_back_self);
        this.zoneSwitchView = this.rootView.findViewById(R.id.zone_switch_view);
        this.titleSelfHeader = this.rootView.findViewById(R.id.title_self_header);
        this.titleSelfName = this.rootView.findViewById(R.id.title_self_name);
        this.topChildUserWrapper = this.rootView.findViewById(R.id.rl_top_child_user_wrapper);
        this.backButton = this.rootView.findViewById(R.id.iv_back);
        this.titleHeader = this.rootView.findViewById(R.id.title_header);
        this.titleName = this.rootView.findViewById(R.id.title_name);

        this.refreshOffset = 0;
        this.appBarOffset = 0;

        this.selfTopWrapper = this.rootView.findViewById(R.id.rl_self_top_wrapper);
        this.topWrapper = this.rootView.findViewById(R.id.rl_top_wrapper);

        this.emptyView = this.rootView.findViewById(R.id.ll_empty_no_scroll);
        this.emptyDesc = this.rootView.findViewById(R.id.tv_empty_desc);

        //顶部箭头
        noticeUpArrow = this.rootView.findViewById(R.id.iv_notice_up_arrow);
        //红点提示
        redPoint = this.rootView.findViewById(R.id.iv_red_point);
        //透传提示
        noticeTip = this.rootView.findViewById(R.id.tv_notice_tip);


        // Pushes the status bar placeholder down by the system status bar height, when the layout
        // has one.
        if (null != rootView.findViewById(R.id.nav_status_bar)) {
            BarUtils.addMarginTopEqualStatusBarHeight(rootView.findViewById(R.id.nav_status_bar));
        }

        // A self page shows the self top bar with setting, notice and share actions, an optional
        // back button and the zone switch; any other page shows the other-user bar with back and
        // more buttons.
        if (isSelfPage) {
            this.selfTopWrapper.setVisibility(View.VISIBLE);
            this.topWrapper.setVisibility(View.GONE);
            initSelfPageActions(this.rootView);
            if (!this.hideBack) {
                this.selfBackButton.setVisibility(View.VISIBLE);
                if (navIconRes != 0) {
                    this.selfBackButton.setImageResource(navIconRes);
                } else {
                    this.selfBackButton.setImageResource(R.drawable.nav_back_white);
                }
                this.selfBackButton.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        onBackClick(v);
                    }
                });
            } else {
                this.selfBackButton.setVisibility(View.GONE);
            }

            updateZoneSwitchVisibility();
        } else {
            this.selfTopWrapper.setVisibility(View.GONE);
            this.topWrapper.setVisibility(View.VISIBLE);
            initOtherPageHeader(this.rootView);
        }
        // updateLoadState here hides the refresh header straight away if the layout already has
        // the load-state view and the header is a WGLoadingHeader.
        this.setupRefreshListener();
        updateLoadState();
        AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        if (null != appBarLayout) {
            appBarLayout.addOnOffsetChangedListener(this::onAppBarOffsetChanged);
        }
    }

    /**
     * AppBarLayout reports 0 when fully expanded and negative values as it collapses, so negating
     * gives the collapsed distance; each change recomputes the title alpha.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // 移动多少 offset就是多少，偏移量与拉伸长度加起来是当前顶部浮层的总偏移
        appBarOffset = -verticalOffset;
        updateTitleAlpha();
    }

    /**
     * Shows share only when GameRoleHelper returns a main role for the current user id.
     * shareButton is looked up only in initSelfPageActions, so this relies on a self page having
     * been set up.
     */
    public void updateShareButton() {
        MainRoleInfo mainRole = GameRoleHelper.getMainRole(AppConfig2.getUserId());
        shareButton.setVisibility(null != mainRole ? View.VISIBLE : View.GONE);
    }

    private void initOtherPageHeader(final View rootView) {
        backButton.setVisibility(View.VISIBLE);
        if (navIconRes != 0) {
            backButton.setImageResource(navIconRes);
        } else {
            backButton.setImageResource(R.drawable.nav_back_white);
        }
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                onBackClick(v);
            }
        });
        moreMenuButton = rootView.findViewById(R.id.menu_more);
        moreMenuButton.setImageResource(R.drawable.ic_val_three_point);
        if (moreMenuButton != null) {
            moreMenuButton.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    onMoreClick(v);
                }
            });
        }

    }

    private void initSelfPageActions(final View rootView) {
        settingButton = rootView.findViewById(R.id.right_menu_setting);
        settingButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                onSettingClick(v);
            }
        });

        noticeButton = rootView.findViewById(R.id.right_menu_notice);
        noticeButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                onNoticeClick(v);
            }
        });

        // A config value of "1" hides the whole notice entry container; any other value, including
        // the empty default, leaves it shown.
        String disableSticker = (String) AppConfig.getValue("val_disable_sticker_entry_switch", "");
        if (StringUtils.equals("1", disableSticker)) {
            rootView.findViewById(R.id.fl_right_menu_notice).setVisibility(View.GONE);
        }

        shareButton = rootView.findViewById(R.id.right_menu_share);
        shareButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                onShareClick(v);
            }
        });
        updateShareButton();
    }

    /**
     * The click hooks below are empty here; subclasses override them to act on the header buttons.
     */
    protected void onMoreClick(View v) {
    }

    protected void onShareClick(final View v) {
    }

    protected void onNoticeClick(final View v) {
    }

    protected void onSettingClick(final View v) {
    }

    protected void onBackClick(final View v) {
    }

    /**
     * Returns early when any of the three hint views is absent from the layout. If the bean
     * reports more than zero new messages, it shows the tip and arrow when hints are enabled and
     * only the red point otherwise, and logs an exposure event either way. A null bean or a zero
     * count hides all three.
     */
    public void showSprayHint(PaintNewMSgBean paintNewMSgBean) {
        if (null == noticeUpArrow || null == noticeTip || null == redPoint) {
            return;
        }
        if (null != paintNewMSgBean && paintNewMSgBean.getNew_num() > 0) {
            if (sprayHintEnabled) {
                noticeTip.setVisibility(View.VISIBLE);
                noticeUpArrow.setVisibility(View.VISIBLE);
                noticeTip.setText(paintNewMSgBean.getTip());
                noticeTip.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        onSprayHintClicked();
                    }
                });
                redPoint.setVisibility(View.GONE);
            } else {
                noticeTip.setVisibility(View.GONE);
                noticeUpArrow.setVisibility(View.GONE);
                redPoint.setVisibility(View.VISIBLE);
            }
            MtaHelper.traceEvent("spray_hint_expo");
        } else {
            noticeTip.setVisibility(View.GONE);
            noticeUpArrow.setVisibility(View.GONE);
            redPoint.setVisibility(View.GONE);
        }
    }

    protected void onSprayHintClicked() {
    }

    public void enableSprayHint(boolean enableSprayHint) {
        sprayHintEnabled = enableSprayHint;
    }

    public void setCollapseThreshold(int collapseThreshold) {
        this.collapseThreshold = collapseThreshold;
    }

    /**
     * alpha is the scroll offset divided by collapseThreshold, with a dead zone: with a 1000 px
     * threshold, 500 gives 0.5, which is forced to 0; 990 keeps 0.99; 1200 is clamped to 1 and
     * marks the status bar dark. Between 0.98 and 1, statusBarDark keeps its previous value.
     */
    protected void updateTitleAlpha() {
        int scrollY = getScrollOffset();
        float alpha = scrollY * 1.0f / collapseThreshold;
        if (alpha >= 1.0f) {
            alpha = 1.0f;
            statusBarDark = true;
        } else if (alpha < 0.98f) {
            // 死区：未接近阈值时保持全透明
            alpha = 0f;
            statusBarDark = false;
        }

        // Only the title container of the current page kind is faded.
        if (isSelfPage) {
            if (selfUserContainer != null) {
                selfUserContainer.setAlpha(alpha);
            }
        } else {
            if (topChildUserWrapper != null) {
                topChildUserWrapper.setAlpha(alpha);
            }
        }
    }

    /**
     * A refresh pull while the app bar is expanded makes this sum negative, which updateTitleAlpha
     * treats as fully transparent.
     */
    protected int getScrollOffset() {
        return refreshOffset + appBarOffset;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isVisibleToUser()) {
            // 头部状态栏背景
            if (rootView != null && rootView.getContext() instanceof Activity) {
                DarkModeUtils.setDarkMode((Activity) rootView.getContext(), statusBarDark);
            }
        }
    }

    @Override
    protected void onDataLoaded(Object o) {
        bindPageState((PageState) o);
    }

    protected void bindPageState(PageState state) {
    }

    private void setupRefreshListener() {
        if (this.refreshLayout != null) {
            this.refreshLayout.setOnMultiListener(new OnMultiListener() {
                @Override
                public void onHeaderMoving(RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                    // Only records the offset; the title alpha picks it up at the next app bar
                    // offset change.
                    refreshOffset = -offset;
                }

                @Override
                public void onHeaderReleased(RefreshHeader refreshHeader, int offset, int headerHeight) {
                }

                @Override
                public void onHeaderStartAnimator(RefreshHeader refreshHeader, int offset, int headerHeight) {
                }

                @Override
                public void onHeaderFinish(RefreshHeader refreshHeader, boolean success) {
                }

                @Override
                public void onFooterFinish(RefreshFooter refreshFooter, boolean success) {
                }

                @Override
                public void onFooterMoving(RefreshFooter refreshFooter, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                }

                @Override
                public void onFooterReleased(RefreshFooter refreshFooter, int offset, int footerHeight) {
                }

                @Override
                public void onFooterStartAnimator(RefreshFooter refreshFooter, int offset, int footerHeight) {
                }

                @Override
                public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                    // Rapid state changes rerun updateLoadState at most once per 100 ms. Once the
                    // header is hidden, the block below runs on every change and drives the
                    // load-state view's top compound drawable (index 1) from the new refresh
                    // state.
                    throttledUpdateLoadState();
                    if (loadStateHidden) {
                        if (loadStateView != null
                                && loadStateView.getCompoundDrawables() != null
                                && loadStateView.getCompoundDrawables().length > 2) {
                            DrawableStateHelper.applyRefreshState(loadStateView, loadStateView.getCompoundDrawables()[1], newState);
                        }
                    }
                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                }

                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                }
            });
        }
    }

    private void throttledUpdateLoadState() {
        if (System.currentTimeMillis() - lastUpdateTime > 100) {
            lastUpdateTime = System.currentTimeMillis();
            updateLoadState();
        }
    }

    /**
     * After it succeeds, this method does nothing more: it hides the WGLoadingHeader view with
     * INVISIBLE, which keeps its space, and sets loadStateHidden so later calls return at once. If
     * the view is missing or the header is another type, nothing changes and the next call tries
     * again.
     */
    private void updateLoadState() {
        if (rootView == null || loadStateHidden) {
            return;
        }
        if (null == loadStateView) {
            loadStateView = (TextView) rootView.findViewById(R.id.battle_load_state);
        }

        if (null != loadStateView && null != refreshLayout && refreshLayout.getRefreshHeader() instanceof WGLoadingHeader) {
            refreshLayout.getRefreshHeader().getView().setVisibility(View.INVISIBLE);
            loadStateHidden = true;
        }
    }

    /**
     * 空白提示处理
     *
     * @param defaultState 是否显示
     */
    public void setEmptyVisible(boolean defaultState, String emptyDescText) {
        // A null or empty description leaves the previous text in place; nothing happens when the
        // layout has no empty view.
        if (emptyView != null) {
            if (defaultState) {
                emptyView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(emptyDescText)) {
                    emptyDesc.setText(emptyDescText);
                }
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public void setEmptyTopMargin(int margin) {
        if (emptyView != null) {
            ViewGroup.LayoutParams params = emptyView.getLayoutParams();
            // The margin is applied only when the empty view's parent is a CoordinatorLayout; any
            // other layout params are left unchanged.
            if (params instanceof CoordinatorLayout.LayoutParams) {
                ((CoordinatorLayout.LayoutParams) params).topMargin = margin;
            }
        }
    }

    public void bindUser(User user) {
        // A null user or communityInfo binds nothing and leaves headerLoaded as it was. Otherwise
        // the same avatar URL and name go to both the other-user and the self title views,
        // whichever are present.
        if (user != null && user.communityInfo != null) {
            headerLoaded = true;
            if (titleHeader != null) {
                String headerUrl = user.communityInfo.getSmallHeadUrl();
                ImageLoader3.load(this.titleHeader.getContext(), headerUrl, titleHeader);
            }
            if (titleName != null) {
                titleName.setText(user.communityInfo.name);
            }
            if (titleSelfHeader != null) {
                String headerUrl = user.communityInfo.getSmallHeadUrl();
                ImageLoader3.load(this.titleSelfHeader.getContext(), headerUrl, titleSelfHeader);
            }
            if (titleSelfName != null) {
                titleSelfName.setText(user.communityInfo.name);
            }
        }
    }

    /** Whether a user has been bound to the header yet. */
    public boolean isHeaderLoaded() {
        return headerLoaded;
    }

    /**
     * The switch is shown only when the host Activity's intent has isMainZoneHomeActivity set to
     * true, hasCodeVZone is set and the page is a self page; it then takes the place of the self
     * user container. A non-Activity context or a null intent counts as false.
     */
    private void updateZoneSwitchVisibility() {
        boolean openedByMainZone = false;
        Context context = zoneSwitchView.getContext();
        if (context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            if (intent != null) {
                openedByMainZone = intent.getBooleanExtra("isMainZoneHomeActivity", false);
            }
        }
        boolean show = openedByMainZone;
        // 进入别人的个人页不显示
        if (show && hasCodeVZone && isSelfPage) {
            zoneSwitchView.setWhiteStyle(false);
            zoneSwitchView.setVisibility(View.VISIBLE);
            selfUserContainer.setVisibility(View.GONE);
        } else {
            zoneSwitchView.setVisibility(View.GONE);
            selfUserContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Data passed to bindPageState through onDataLoaded; it carries only a title.
     */
    public static class PageState {
        public String title;

        public PageState(String title) {
            this.title = title;
        }

    }
}
