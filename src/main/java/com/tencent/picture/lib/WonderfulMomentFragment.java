/*
 * Lists highlight clips for the current account of one of two game ids, "lgame" or "agame",
 * fetching them page by page, and lets the user select or preview each clip. onViewCreated builds
 * the clip grid and the account picker, then requestWonderfulData posts to the endpoint that
 * flagGameId picks. The success callbacks convert each page into videoPartList, and handleResult
 * keeps requesting until needSize items are held. Tapping a clip first downloads it when it exists
 * only in the cloud, then either passes it to confirmSelect or opens a preview. Switching account
 * or game clears the paging state and the current selection before fetching again. The host must
 * call setSelectAdapter and setChangeWonderfulListener before data arrives, because the callbacks
 * use templateSelectedMediaAdapter and onChangeClickListener directly.
 */
package com.tencent.picture.lib;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tencent.icreate.AiCreate;
import com.tencent.icreate.base.BaseRecyclerAdapter;
import com.tencent.icreate.base.helper.SDKDirManager;
import com.tencent.icreate.network.CommonData;
import com.tencent.icreate.network.OnRequestListener;
import com.tencent.icreate.network.RequestHelper;
import com.tencent.icreate.network.download.DownLoadHandler;
import com.tencent.icreate.network.download.DownloadEntity;
import com.tencent.icreate.network.download.DownloadManager;
import com.tencent.icreate.utils.AppEnvUtils;
import com.tencent.icreate.utils.IcFileUtils;
import com.tencent.icreate.utils.IcVideoUtils;
import com.tencent.common.log.Logger;
import com.tencent.icreate.utils.RVItemExposureListener;
import com.tencent.icreate.utils.Reporter;
import com.tencent.icreate.widget.dialog.DialogWrapper;
import com.tencent.picture.lib.adapter.TemplateSelectedMediaAdapter;
import com.tencent.picture.lib.adapter.WonderFulGridAdapter;
import com.tencent.picture.lib.adapter.WonderfulAccountGridAdapter;
import com.tencent.picture.lib.adapter.WonderfulPlaceAdapter;
import com.tencent.picture.lib.adapter.holder.PartItemViewHolder;
import com.tencent.picture.lib.adapter.holder.VideoPartItemData;
import com.tencent.picture.lib.basic.FragmentInjectManager;
import com.tencent.picture.lib.basic.PictureCommonFragment;
import com.tencent.picture.lib.config.PictureSelectionConfig;
import com.tencent.picture.lib.entity.AccountInfo;
import com.tencent.picture.lib.entity.LocalMedia;
import com.tencent.picture.lib.entity.WonderfulAGameData;
import com.tencent.picture.lib.entity.WonderfulListData;
import com.tencent.picture.lib.manager.SelectedManager;
import com.tencent.picture.lib.utils.ActivityCompatHelper;
import com.tencent.wgx.utils.toast.ToastUtil;
import com.tencent.picture.lib.widget.MessageDialog;
import com.tencent.qtl_aicreate.R;
import com.tencent.videocut.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WonderfulMomentFragment extends PictureCommonFragment {
    public static final String TAG = WonderfulMomentFragment.class.getSimpleName();

    /**
     * Items shown in the clip grid, in arrival order. Positions from the grid adapter and the
     * exposure listener index into this list, and cleanStatusData empties it on an account switch.
     */
    private ArrayList<VideoPartItemData> videoPartList = new ArrayList<>();
    private RecyclerView rvWonderful;
    private WonderFulGridAdapter adapter;

    private WonderfulPlaceAdapter placeAdapter;
    private RefreshLayout refreshLayout;
    private Group groupTextRv;
    private Group groupAccountList;
    private ImageView ivAccountIcon;
    private RecyclerView rvAccount;
    private WonderfulAccountGridAdapter accountAdapter;
    private TextView tvAccountName;
    /**
     * Paging cursor, sent as "start" on the "lgame" request only. Empty means the first page. "-1"
     * means the server returned an empty cursor, after which requestWonderfulData stops fetching.
     */
    private String next_start = "";
    /**
     * True until the first non-empty page is handled, so handleResult swaps the placeholder
     * adapter for the real grid only once. isShowWonderfulTips reads and clears the same flag.
     */
    private boolean firstCome = true;

    /**
     * Cleared in onStop and set again in onResume, so onStartPreview drops a preview that is
     * requested while the fragment is stopped.
     */
    private boolean wonderfulStatus = true;

    private static final int PAGE_SIZE = 16;
    private String selfUuid = "";
    /**
     * Item count the current fill aims for. handleResult keeps requesting pages while fewer items
     * are held, then raises it by PAGE_SIZE. Example: with 10 items and needSize 16 another page
     * is fetched; once 20 items are held, needSize becomes 36.
     */
    private int needSize = PAGE_SIZE;
    /**
     * Limits reportNum to one count report per fragment instance; cleanStatusData does not reset
     * it.
     */
    private boolean isReport = false;
    /**
     * Caches the LocalMedia built for each clip path, so selecting the same clip again reuses one
     * object instead of rebuilding it.
     */
    private HashMap<String, LocalMedia> wonderfulLocalMedia = new HashMap<>();

    private TemplateSelectedMediaAdapter templateSelectedMediaAdapter;

    private RecyclerView rvSelectedMediaList;
    /**
     * Set by cleanStatusData after an account switch. While it is false, an empty result also
     * tells the host to hide the tips icon.
     */
    private boolean userClick = false;

    /**
     * Attaches an empty argument bundle; configuration comes from the inherited config and the
     * setters below.
     */
    public static WonderfulMomentFragment newInstance() {
        WonderfulMomentFragment fragment = new WonderfulMomentFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ps_fragment_wonderful, container, false);
    }

    /**
     * Supplies the selection strip shared with the host. reportSelect, addSelectVideo and
     * onSelectedChange all read its scrollPosition, so this must be called before any clip is
     * tapped or exposed.
     */
    public void setSelectAdapter(RecyclerView rvSelectedMediaList, TemplateSelectedMediaAdapter templateSelectedMediaAdapter) {
        this.rvSelectedMediaList = rvSelectedMediaList;
        this.templateSelectedMediaAdapter = templateSelectedMediaAdapter;
    }

    private View wonderfulView;
    private ImageView ivLolm;
    private ImageView ivAgame;
    private ImageView ivLolmLine;
    private ImageView ivAgameLine;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setTag(TAG);
        super.onViewCreated(view, savedInstanceState);

        // The root key listener is installed only for scenes where this list is shown.
        if (PickersFromScenes.isShowWonderful(config)) {
            setRootViewKeyListener(requireView());
        }
        wonderfulView = view;
        wonderfulSetting = view.findViewById(R.id.cl_wonderful_setting);
        // The help panel starts hidden; a request failure or an ended, empty list makes it
        // visible.
        wonderfulSetting.setVisibility(View.GONE);
        initRecycleView(view);
        initAccountRecycleView(view);

        videoPartList.clear();
        // Scenes 3, 4, 6 and 7 keep the views built but never request data, send the page report
        // or wire the "agame" icon.
        if (config.pickerFromScenes == 3
                || config.pickerFromScenes == 6
                || config.pickerFromScenes == 7
                || config.pickerFromScenes == 4
        ) {
            return;
        }
        // The first request is issued here; its results arrive later in the callbacks of
        // requestWonderfulData.
        requestWonderfulData();
        HashMap<String, Object> result = new HashMap<>();
        if (!config.templateId.isEmpty()) {
            result.put("template_id", config.templateId);
        }
        // page_source is set only for scenes 0, 1 and 2; other scenes report without it.
        if (config.pickerFromScenes == 2) {
            result.put("page_source", "fabu_shangchuan");
        } else if (config.pickerFromScenes == 1) {
            result.put("page_source", "fabu_jingcai");
        } else if (config.pickerFromScenes == 0) {
            result.put("page_source", "tppreview");
        }
        Reporter.INSTANCE.reportAction("jingcai_page_pv", result);

        // initAGame must run before changeGameNameStatus, which returns early while ivAgame is
        // still null.
        initAGame(view);
        changeGameNameStatus();
    }

    @Override
    protected TemplateSelectedMediaAdapter getSelectAdapter() {
        return templateSelectedMediaAdapter;
    }

    /**
     * Selects which game's accounts and endpoint are used. It is set from config.gameBiz (329
     * picks "agame") and forced to "agame" when AppEnvUtils.isZW() is true.
     */
    private String flagGameId = "lgame";
    /**
     * Scene string of the current account. It is sent as "scene" on the "agame" request and copied
     * into each LocalMedia built from a clip.
     */
    private String roleScene = "";
    private ArrayList<AccountInfo> accountList = new ArrayList<>();
    /**
     * Single-element array holding the index of the current account, so the anonymous listeners
     * and changeAccount can update it in place; -1 means none has been chosen yet.
     */
    private final int[] prePosition = {-1};

    /**
     * Loads the accounts for the chosen game id, picks the current one and wires the account
     * picker. The first account flagged as main role becomes current; if none is flagged, index 0
     * is chosen and marked main. With no accounts the method returns before any adapter or
     * listener is set, so accountAdapter and ivLolm stay null.
     */
    private void initAccountRecycleView(View view) {
        if (config.gameBiz == 329) {
            flagGameId = "agame";
        } else {
            flagGameId = "lgame";
        }
        if (AppEnvUtils.INSTANCE.isZW() ) {
            view.findViewById(R.id.group_account).setVisibility(View.GONE);
            flagGameId = "agame";
        }
        // updateNoDataView runs before the views below are looked up, but it reads only
        // wonderfulView, which onViewCreated has already set.
        updateAccountData(flagGameId);
        updateNoDataView();

        groupAccountList = view.findViewById(R.id.group_account_list);
        ivAccountIcon = view.findViewById(R.id.iv_account_icon);
        rvAccount = view.findViewById(R.id.rv_account);
        tvAccountName = view.findViewById(R.id.tv_account_name);
        Reporter.INSTANCE.reportAction("jingcai_account_expo");
        if (accountList.isEmpty()) {
            return;
        }
        for (int i = 0; i < accountList.size(); i++) {
            if (accountList.get(i).isMainRole() == 1) {
                prePosition[0] = i;
                setAccountItemData(prePosition[0]);
                break;
            }
        }
        if (prePosition[0] == -1) {
            prePosition[0] = 0;
            setAccountItemData(prePosition[0]);
            accountList.get(prePosition[0]).setMainRole(1);
        }
        // Two-column grid of accounts, fed the same accountList that the header reads.
        rvAccount.setLayoutManager(new GridLayoutManager(getContext(), 2));
        accountAdapter = new WonderfulAccountGridAdapter(getContext());
        rvAccount.setAdapter(accountAdapter);
        accountAdapter.setData(accountList);
        accountAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onViewClick(RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // Tapping the current account does nothing. Otherwise the before and after account
                // types (type 1 as qq, anything else as wx) and uins are reported, then the switch
                // goes through setClickAccountItem.
                if (prePosition[0] == position) {
                    return;
                }
                HashMap<String, Object> result = new HashMap<>();
                result.put("accounts_change_before_type", accountList.get(prePosition[0]).getType() == 1 ? "qq" : "wx");
                result.put("accounts_change_before", accountList.get(prePosition[0]).getUin());
                result.put("accounts_change_after_type", accountList.get(position).getType() == 1 ? "qq" : "wx");
                result.put("accounts_change_after", accountList.get(position).getUin());
                Reporter.INSTANCE.reportAction("jingcai_account_change_click", result);

                setClickAccountItem(prePosition, position, flagGameId);
            }
        });
        // Toggles the account dropdown; the bottom area below only closes it.
        view.findViewById(R.id.view_account_click_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Reporter.INSTANCE.reportAction("jingcai_account_click");
                groupAccountList.setVisibility(groupAccountList.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
        view.findViewById(R.id.view_account_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupAccountList.setVisibility(View.GONE);
            }
        });
        ivLolm = view.findViewById(R.id.iv_icon_lolm);
        ivLolmLine = view.findViewById(R.id.iv_lolm_line);
        // Reloads accountList with the "lgame" accounts and switches to the main-role account
        // among them. flagGameId changes only once setClickAccountItem lets the switch through.
        ivLolm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAccountData("lgame");
                setClickAccountItem(prePosition, getMainIndex(), "lgame");
            }
        });

    }

    /**
     * Replaces accountList with the accounts the host app returns for gameId, each parsed from
     * JSON into AccountInfo; an empty host list leaves accountList empty.
     */
    private void updateAccountData(String gameId) {
        List<String> authAccount = AiCreate.INSTANCE.getAppService().getAccountList(gameId);
        accountList.clear();
        for (String account : authAccount) {
            accountList.add(GsonUtils.INSTANCE.json2Obj(account, AccountInfo.class));
        }
    }

    /**
     * Wires the "agame" icon. It assigns flagGameId before calling setClickAccountItem, whereas
     * the "lgame" icon leaves that assignment to setClickAccountItem.
     */
    private void initAGame(View view) {
        ivAgame = view.findViewById(R.id.iv_icon_agame);
        ivAgameLine = view.findViewById(R.id.iv_agame_line);
        ivAgame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagGameId = "agame";
                updateAccountData(flagGameId);
                setClickAccountItem(prePosition, getMainIndex(), flagGameId);
            }
        });
    }

    /**
     * Returns the index of the last account flagged as main role, or 0 when none is flagged or the
     * list is empty.
     */
    private int getMainIndex() {
        int index = 0;
        for (int i = 0; i < accountList.size(); i++) {
            if (accountList.get(i).isMainRole() == 1) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Sets up load-more paging and the clip grid. The grid first shows placeAdapter, and
     * handleResult or nextNoData swaps in adapter once data is known. Without an activity the
     * method returns after the view lookups, leaving refreshLayout unconfigured and adapter null.
     */
    private void initRecycleView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        rvWonderful = view.findViewById(R.id.rv_wonderful);
        groupTextRv = view.findViewById(R.id.group_text_rv);
        if (getActivity() == null) {
            return;
        }
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Keeps the layout so later request callbacks can finish the load-more animation
                // or mark the end of paging.
                WonderfulMomentFragment.this.refresh = refreshLayout;
                requestWonderfulData();
            }
        });
        rvWonderful.setLayoutManager(new GridLayoutManager(getContext(), 2));
        placeAdapter = new WonderfulPlaceAdapter();
        adapter = new WonderFulGridAdapter(getContext());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onViewClick(RecyclerView.ViewHolder holder, int position) {
                // Both callbacks go to downLoadWonderful, which range-checks the position again.
                // onViewClick passes true, so the clip is selected; onItemClick passes false, so
                // the clip is previewed.
                if (videoPartList.size() < position) {
                    Logger.e(TAG, "wonderfulListData处理失败");
                    return;
                }
                downLoadWonderful(holder, position, true);
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                if (videoPartList.size() < position) {
                    Logger.e(TAG, "wonderfulListData处理失败");
                    return;
                }
                downLoadWonderful(holder, position, false);
            }
        });
        rvWonderful.setAdapter(placeAdapter);
    }

    /**
     * Highlights the current game icon: the selected icon has no padding and a visible underline,
     * while the other gets 10 px padding and an invisible underline. Example: with flagGameId
     * "agame", ivLolm gets padding 10 and ivAgameLine is shown. Under isZW() both icons and both
     * lines are hidden.
     */
    private void changeGameNameStatus() {
        if (ivLolm == null || ivAgame == null) {
            return;
        }
        if (AppEnvUtils.INSTANCE.isZW()) {
            ivLolm.setVisibility(View.GONE);
            ivAgame.setVisibility(View.GONE);
            ivLolmLine.setVisibility(View.GONE);
            ivAgameLine.setVisibility(View.GONE);
            return;
        }
        boolean isL = "lgame".equals(flagGameId);
        ivLolm.setPadding(isL ? 0 : 10, isL ? 0 : 10, isL ? 0 : 10, isL ? 0 : 10);
        ivAgame.setPadding(isL ? 10 : 0, isL ? 10 : 0, isL ? 10 : 0, isL ? 10 : 0);
        ivLolmLine.setVisibility(isL ? View.VISIBLE : View.INVISIBLE);
        ivAgameLine.setVisibility(isL ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Reports a clip event with the clip's cloud id, its tag and the strip's current slot.
     * Positions outside videoPartList are ignored, and the map passes through reportCommon before
     * it is sent.
     */
    private void reportSelect(String eventName, int position) {
        HashMap<String, Object> result = new HashMap<>();
        if (position < 0 || position >= videoPartList.size()) {
            return;
        }
        VideoPartItemData itemData = videoPartList.get(position);
        result.put("jingcai_id", itemData.videoCloudVideoId);
        result.put("jingcai_tag", itemData.videoGameTag);
        result.put("jingcai_order", templateSelectedMediaAdapter.scrollPosition);
        reportCommon(result);
        Reporter.INSTANCE.reportAction(eventName, result);
    }

    /**
     * Selects or deselects a downloaded clip. The LocalMedia is built once per path and cached,
     * then refreshed with this clip's type, cover, cloud id and the account's scene. A clip
     * rejected by PickerHelper.checkTime shows a too-short toast and changes nothing. The check
     * mark flips only when confirmSelect returns 0 and the scene is not 0; scene 0 tracks slots in
     * onSelectedChange instead.
     */
    private void addSelectVideo(RecyclerView.ViewHolder holder, int position) {
        String path = videoPartList.get(position).videoRealPath;
        LocalMedia localMedia = null;
        if (wonderfulLocalMedia.containsKey(path)) {
            localMedia = wonderfulLocalMedia.get(path);
        } else {
            localMedia = buildLocalMedia(path);
            wonderfulLocalMedia.put(path, localMedia);
        }
        // A null from buildLocalMedia is cached as well, so later taps on that path return here
        // without trying to build it again.
        if (localMedia == null) {
            return;
        }
        localMedia.mediaType = videoPartList.get(position).mediaType;
        localMedia.cloudCoverUrl = videoPartList.get(position).videoCover;
        localMedia.roleScene = roleScene;
        localMedia.cloudVid = videoPartList.get(position).videoCloudVid;
        if (PickerHelper.checkTime(templateSelectedMediaAdapter, localMedia, config)) {
            ToastUtil.show("时长不够");
            return;
        }
        TextView viewById = holder.itemView.findViewById(R.id.tv_check);
        boolean isSelect = viewById.isSelected();
        // The current check state is passed so confirmSelect can tell a select from a deselect.
        int result = confirmSelect(localMedia, isSelect);
        if (config.pickerFromScenes != 0 && result == 0) {
            viewById.setSelected(!isSelect);
            viewById.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ps_anim_modal_in));
        }
    }

    private PictureSelectorFragment pictureSelectorFragment;
    public OnChangeClickListener onChangeClickListener;

    private MessageDialog messageDialog;

    /**
     * Switches the account, asking for confirmation first when media is already selected.
     */
    private void setClickAccountItem(int[] prePosition, int position, String gameId) {
        // While media is selected, the switch waits for the dialog's confirm button, and cancel
        // only sends a report. The window-exposure report is sent right after getDialog has shown
        // the dialog.
        if (SelectedManager.getSelectCount() > 0) {
            getDialog().setActionClickListener(new MessageDialog.ActionClickListener() {
                @Override
                public void onNegativeBtnClick(DialogWrapper<?> dialog) {
                    Reporter.INSTANCE.reportAction("change_account_cancel_click");
                }

                @Override
                public void onPositiveBtnClick(DialogWrapper<?> dialog) {
                    flagGameId = gameId;
                    changeAccount(prePosition, position);
                }
            });
            Reporter.INSTANCE.reportAction("change_account_win_expo");
        } else {
            flagGameId = gameId;
            changeAccount(prePosition, position);
        }
    }

    /**
     * Builds the confirmation dialog once and reuses it. Each call also shows the dialog, so the
     * caller attaches the click listener after it is visible.
     */
    private MessageDialog getDialog() {
        if (messageDialog == null) {
            messageDialog = new MessageDialog(getContext());
            messageDialog.build();
            messageDialog.setTitle("温馨提示");
            messageDialog.setDescription("当前已有选中片段，若切换将放弃已选片段。");
            messageDialog.setNegativeBtnName("取消");
            messageDialog.setPositiveBtnName("确认切换");
        }
        messageDialog.show();
        return messageDialog;
    }

    /**
     * Moves the main-role flag from the stored index to position, then refreshes the picker and
     * the header. It then resets paging and the selection and requests the first page for the new
     * account. It returns without any change when the list is empty or the stored index is out of
     * range, and position must be a valid index in accountList.
     */
    private void changeAccount(int[] prePosition, int position) {
        if (accountList.isEmpty() || prePosition.length == 0) {
            return;
        }
        if (prePosition[0] < 0 || prePosition[0] >= accountList.size()) {
            return;
        }
        // Kept so the report can name the account switched away from after prePosition is
        // overwritten.
        int beforePosition = prePosition[0];
        accountList.get(prePosition[0]).setMainRole(0);
        prePosition[0] = position;

        accountList.get(prePosition[0]).setMainRole(1);
        accountAdapter.setData(accountList);

        setAccountItemData(prePosition[0]);

        HashMap<String, Object> result = new HashMap<>();
        result.put("accounts_before", accountList.get(beforePosition).getSelfUuid());
        result.put("accounts_after", accountList.get(position).getSelfUuid());
        Reporter.INSTANCE.reportAction("change_account_confirm_click", result);

        // cleanStatusData must run before requestWonderfulData so the request starts from an empty
        // cursor instead of continuing the old account's pages.
        changeGameNameStatus();
        cleanStatusData();
        requestWonderfulData();
        groupAccountList.setVisibility(View.GONE);
        updateNoDataView();
    }

    /**
     * Fills the help panel for the current game. "lgame" shows one text and two images. "agame"
     * shows three numbered steps, three images and a link that opens a page in the host app. Any
     * other id leaves the panel unchanged.
     */
    private void updateNoDataView() {
        TextView tvWonderfulSetting = wonderfulView.findViewById(R.id.tv_wonderful_setting);
        ImageView ivWonderfulSetting = wonderfulView.findViewById(R.id.iv_wonderful_setting);
        TextView tvWonderfulSetting2 = wonderfulView.findViewById(R.id.tv_wonderful_setting2);
        ImageView ivWonderfulSetting2 = wonderfulView.findViewById(R.id.iv_wonderful_setting2);
        TextView tvWonderfulSetting3 = wonderfulView.findViewById(R.id.tv_wonderful_setting3);
        ImageView ivWonderfulSetting3 = wonderfulView.findViewById(R.id.iv_wonderful_setting3);
        TextView tvAgameJump = wonderfulView.findViewById(R.id.tv_ageme_jump);
        if (flagGameId.equals("lgame")) {
            tvWonderfulSetting.setText("如何将【英雄联盟手游】游戏精彩时刻同步到掌盟？");
            ivWonderfulSetting.setImageResource(R.drawable.aic_ic_no_wonderful1);

            tvWonderfulSetting2.setVisibility(View.GONE);
            tvWonderfulSetting2.setText("2、且需关联你上传分享的视频内容");
            ivWonderfulSetting2.setImageResource(R.drawable.aic_ic_no_wonderful2);

            ivWonderfulSetting3.setVisibility(View.VISIBLE);
            tvWonderfulSetting3.setVisibility(View.GONE);

            ivWonderfulSetting3.setImageResource(R.drawable.aic_ic_no_wonderful3);
            tvAgameJump.setVisibility(View.GONE);
        } else if ("agame".equals(flagGameId)) {
            tvWonderfulSetting.setText("1、若您尚未开启无畏时刻，请前往无畏契约大厅启用该功能；");
            ivWonderfulSetting.setImageResource(R.drawable.img_valorant_1);

            tvWonderfulSetting2.setVisibility(View.VISIBLE);
            tvWonderfulSetting2.setText("2、且需关联你上传分享的视频内容");
            ivWonderfulSetting2.setImageResource(R.drawable.img_valorant_2);

            ivWonderfulSetting3.setVisibility(View.VISIBLE);
            tvWonderfulSetting3.setText("3、前往【我的】-【时刻】选择视频下载到本地后进阶编辑");
            ivWonderfulSetting3.setImageResource(R.drawable.img_valorant_3);
            tvAgameJump.setVisibility(View.VISIBLE);
            tvAgameJump.setOnClickListener(v -> {
                AiCreate.INSTANCE.getAppService().openQtlPage(requireContext(), "valpage://main_zone?zone=plat&default_tab=mine&tab_update_scheme=valpage%3A%2F%2Fvalorant_mine%3FsecondTabKey%3DValorantTimeList");
            });
        }
    }

    /**
     * Makes accountList[index] the current account. Its uuid feeds the "lgame" request, its scene
     * feeds the "agame" request, and its nickname with a type label (type 1 as qq) fills the
     * header. The icon loads only when an image engine is configured and the URL is not null.
     */
    private void setAccountItemData(int index) {
        AccountInfo accountInfo = accountList.get(index);
        selfUuid = accountInfo.getSelfUuid();
        String type = accountInfo.getType() == 1 ? "qq" : "微信";
        tvAccountName.setText(accountInfo.getNickName() + " | " + type);
        String iconUrl = accountInfo.getIconUrl();
        if (PictureSelectionConfig.imageEngine != null && iconUrl != null) {
            PictureSelectionConfig.imageEngine.loadImage(requireContext(), iconUrl, ivAccountIcon);
        }
        roleScene = accountInfo.getScene();
    }

    /**
     * Resets paging to the first page and drops the current selection. It walks a copy of the
     * selected result and passes each item to confirmSelect with isSelect true, the same flag
     * addSelectVideo passes for a clip that is already checked.
     */
    private void cleanStatusData() {
        next_start = "";
        needSize = PAGE_SIZE;
        firstCome = true;
        // Marks that the next empty result follows an account switch, so nextNoData leaves the
        // tips icon alone.
        userClick = true;
        if (refresh != null) {
            refresh.resetNoMoreData();
        }
        videoPartList.clear();
        ArrayList<LocalMedia> result = new ArrayList<>(SelectedManager.getSelectedResult());
        for (LocalMedia media : result) {
            confirmSelect(media, true);
        }
    }

    /**
     * Fetches the next page for the current game. A cursor of "-1" means paging has ended: the
     * footer is told there is no more data, the help panel appears if nothing was loaded, and the
     * count is reported. Otherwise the "agame" branch posts the account's scene, and the "lgame"
     * branch posts the account uuid with the cursor.
     */
    private void requestWonderfulData() {
        if ("-1".equals(next_start)) {
            if (refresh != null) {
                refresh.finishLoadMoreWithNoMoreData();
            }
            if (videoPartList.isEmpty()) {
                tipsStatusChange(false);
            }
            reportNum();
            return;
        }

        HashMap<String, Object> requestParams = new HashMap<>();
        if ("agame".equals(flagGameId)) {
            requestParams.put("scene", roleScene);
            requestParams.put("from", "share");
            requestParams.put("order_by", 1);
            RequestHelper.INSTANCE.post("/go/agame/highlight/list_v2", requestParams, new HashMap<String, String>(), new OnRequestListener<WonderfulAGameData>() {
                @Override
                public void onSuccess(CommonData commonData, WonderfulAGameData wonderfulAGameData) {
                    // Drops a late response if the user switched to the other game while this
                    // request was in flight.
                    if (!"agame".equals(flagGameId)) {
                        return;
                    }
                    if (wonderfulAGameData != null && wonderfulAGameData.getVideo_list() != null && wonderfulAGameData.getVideo_list().size() != 0) {
                        // An empty cursor from the server becomes "-1", so the next call ends
                        // paging instead of fetching the first page again. Example: a response
                        // cursor of "" sets next_start to "-1".
                        next_start = wonderfulAGameData.getNext_start().isEmpty() ? "-1" : wonderfulAGameData.getNext_start();
                        Logger.d(TAG, videoPartList.size());
                        // WonderfulHelper converts the response's video_list into videoPartList
                        // entries, given the picker scene; the logs record the list size before
                        // and after.
                        WonderfulHelper.aGame2VideoPart(videoPartList, wonderfulAGameData.getVideo_list(), config.pickerFromScenes);
                        Logger.d(TAG, videoPartList.size());
                        handleResult();
                    } else {
                        // A page without items goes to nextNoData, which shows the grid as it
                        // stands and asks the host to show the tips.
                        nextNoData();
                    }
                    // The load-more footer is finished whether or not data came back.
                    refreshStatus();
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Any failure reveals the help panel and leaves the list untouched.
                    wonderfulSetting.setVisibility(View.VISIBLE);
                    refreshStatus();
                }

                @Override
                public void onStart() {
                }
            });
        } else {
            // For this endpoint scene is sent empty, and the paging cursor goes in start.
            requestParams.put("uuid", selfUuid);
            requestParams.put("scene", "");
            requestParams.put("video_type", 1);
            requestParams.put("order_by", 1);
            requestParams.put("start", next_start);
            RequestHelper.INSTANCE.post("/go/highlights/get_video_list", requestParams, new HashMap<String, String>(), new OnRequestListener<WonderfulListData>() {
                @Override
                public void onSuccess(CommonData commonData, WonderfulListData response) {
                    if (!"lgame".equals(flagGameId)) {
                        return;
                    }
                    if (response != null && response.getVideo_list() != null && response.getVideo_list().size() != 0) {
                        next_start = response.getNext_start().isEmpty() ? "-1" : response.getNext_start();
                        WonderfulHelper.lGame2VideoPart(videoPartList, response.getVideo_list(), config.pickerFromScenes);
                        handleResult();
                    } else {
                        nextNoData();
                    }
                    refreshStatus();
                }

                @Override
                public void onFailure(int code, String msg) {
                    wonderfulSetting.setVisibility(View.VISIBLE);
                    refreshStatus();
                }

                @Override
                public void onStart() {
                }
            });
        }
    }

    /**
     * Handles a page with no items. The real grid replaces the placeholder, the current list is
     * shown and the host is asked to show the tips. The tips icon is hidden only when no account
     * switch has happened.
     */
    private void nextNoData() {
        rvWonderful.setAdapter(adapter);
        adapter.setData(videoPartList);
        changeWonderfulTips(true);
        if (!userClick) {
            onChangeClickListener.onTipsIconStatus(false);
        }
    }

    private RefreshLayout refresh;

    /**
     * Sends the grid's item count once per fragment. It is reached when a fill reaches needSize or
     * when paging has ended.
     */
    private void reportNum() {
        if (isReport) {
            return;
        }
        isReport = true;
        HashMap<String, Object> result = new HashMap<>();
        result.put("own_jingcai_number", adapter.getItemCount());
        Reporter.INSTANCE.reportAction("jingcai_number", result);
    }

    private void refreshStatus() {
        if (refresh != null) {
            refresh.finishLoadMore();
        }
    }

    /**
     * Selects or previews the clip at position, downloading it first when needed. Clips of type
     * SelectMediaType.A_GAME skip the download entirely. Clips already on disk are checked and
     * then used, and clips still downloading only show a toast. Cloud clips are marked DOWNING,
     * show a loading animation on the check mark and are fetched into the wonderful directory.
     */
    private void downLoadWonderful(RecyclerView.ViewHolder viewHolder, final int position, boolean isSingleTap) {
        if (position >= videoPartList.size() || position < 0) {
            Logger.e(TAG, "downLoadWonderful over size");
            return;
        }
        VideoPartItemData videoPartData = videoPartList.get(position);
        if (videoPartData.mediaType == SelectMediaType.A_GAME) {
            if (isSingleTap) {
                addSelectVideo(viewHolder, position);
            } else {
                onStartPreview(position);
            }
            return;
        }

        String wonderfulItemPath = WonderfulHelper.localPath(videoPartData);
        if (videoPartData.wonderfulStatus == WonderfulDown.LOCAL) {
            Logger.e(TAG, "wonderfulItemPath is exist");
            videoPartData.videoRealPath = wonderfulItemPath;

            // The local file counts as expired only when the path check fails and the file is also
            // 100 bytes or smaller.
            if (!IcVideoUtils.INSTANCE.checkFilePath(videoPartData.videoRealPath) && IcFileUtils.INSTANCE.getFileSize(videoPartData.videoRealPath) <= 100L) {
                ToastUtil.show("视频已失效");
                return;
            }

            if (isSingleTap) {
                addSelectVideo(viewHolder, position);
            } else {
                onStartPreview(position);
            }
            return;
        } else if (videoPartData.wonderfulStatus == WonderfulDown.DOWNING) {
            ToastUtil.show("正在加载请稍后~");
            return;
        }

        final String saveFileName = WonderfulHelper.localFileName(videoPartData);
        // Marked DOWNING before the download starts, so a second tap during the download reaches
        // the toast above instead of starting a duplicate.
        videoPartData.wonderfulStatus = WonderfulDown.DOWNING;
        TextView tvCheck = viewHolder.itemView.findViewById(R.id.tv_check);
        // The check mark's current background is kept so closeLoading can restore it when loading
        // ends.
        Drawable drawable = tvCheck.getBackground();
        WonderfulHelper.setAnimation(tvCheck);
        DownloadEntity downloadEntity = new DownloadEntity(videoPartData.videoCloudPath, saveFileName,
                SDKDirManager.INSTANCE.getWonderfulDir());
        DownloadManager.INSTANCE.downloadRes(downloadEntity, new DownLoadHandler() {
            @Override
            public void onFailure(String method, Throwable throwable) {
                super.onFailure(method, throwable);
                // A failed download returns the clip to CLOUD, so a later tap starts the download
                // again.
                videoPartData.wonderfulStatus = WonderfulDown.CLOUD;
                WonderfulHelper.closeLoading(viewHolder, drawable);
                ToastUtil.show("视频已失效");
            }

            @Override
            public void onSuccess(boolean isSuccess, long localSize, String localFilePath) {
                super.onSuccess(isSuccess, localSize, localFilePath);
                // Only a successful callback whose reported path equals saveFileName counts; any
                // other callback is logged and ignored.
                if (isSuccess && saveFileName.equals(localFilePath)) {
                    Logger.e(TAG, "downloadRes is onFinish");
                    Logger.e(TAG, saveFileName);
                    videoPartList.get(position).videoRealPath = wonderfulItemPath;
                    videoPartList.get(position).wonderfulStatus = WonderfulDown.LOCAL;
                    if (isSingleTap) {
                        // The holder is looked up again by position because the tapped one may
                        // have been recycled during the download. If the item is off screen, the
                        // clip stays downloaded but is not selected.
                        PartItemViewHolder holder = (PartItemViewHolder) rvWonderful.findViewHolderForAdapterPosition(position);
                        if (holder != null) {
                            WonderfulHelper.closeLoading(holder, drawable);
                            ImageView status = holder.itemView.findViewById(R.id.iv_wonderful_status);
                            status.setVisibility(View.GONE);
                            addSelectVideo(holder, position);
                        }
                    } else {
                        // The preview path refreshes the whole grid so the item drops its cloud
                        // state.
                        onStartPreview(position);
                        adapter.setData(videoPartList);
                    }
                } else {
                    Logger.e(TAG, "pre download finish");
                }
            }
        });
    }

    /**
     * Called after each non-empty page. The first time, it swaps in the real grid, shows the list,
     * starts exposure reporting and notifies the host. It then keeps requesting pages until
     * videoPartList holds needSize items, so one fill can chain several requests. Once that count
     * is reached, needSize grows by PAGE_SIZE for the next load-more and the count is reported.
     */
    private void handleResult() {
        if (firstCome) {
            firstCome = false;
            rvWonderful.setAdapter(adapter);
            tipsStatusChange(true);
            initReport();
            onChangeClickListener.onTipsIconStatus(true);
            changeWonderfulTips(false);
            onChangeClickListener.onLoadDataOk();
        }
        adapter.setData(videoPartList);
        int size = videoPartList.size();
        if (size < needSize) {
            requestWonderfulData();
        } else {
            needSize = size + PAGE_SIZE;
            reportNum();
        }
    }

    private ConstraintLayout wonderfulSetting;

    /**
     * Attaches an exposure listener to the grid; each exposed position is reported as a clip page
     * view through reportSelect.
     */
    public void initReport() {
        new RVItemExposureListener(rvWonderful, new RVItemExposureListener.IOnExposureListener() {
            @Override
            public boolean onUpload(List<Integer> exposureList) {
                Logger.d("exposure-curPosition:", exposureList);
                return true;
            }

            @Override
            public void onExposure(int position) {
                Logger.d("exposure-curPosition:", position);
                reportSelect("jingcai_pv", position);
            }
        });
    }

    @Override
    public void onSelectedChange(boolean isSelected, LocalMedia currentMedia) {
        super.onSelectedChange(isSelected, currentMedia);
        if (videoPartList != null && videoPartList.size() != 0) {
            for (VideoPartItemData videoPart : videoPartList) {
                if (videoPart.videoRealPath == null) {
                    continue;
                }
                if (videoPart.videoRealPath.equals(currentMedia.getRealPath())) {
                    if (config.pickerFromScenes != 0) {
                        videoPart.isSelect = isSelected;
                        adapter.setData(videoPartList);
                    } else {
                        if (!isSelected) {
                            // Integer.valueOf makes remove drop the slot value itself rather than
                            // the element at that index.
                            videoPart.slotList.remove(Integer.valueOf(templateSelectedMediaAdapter.scrollPosition + 1));
                            videoPart.selectSum--;
                            adapter.setData(videoPartList);
                        } else {
                            videoPart.slotList.add(templateSelectedMediaAdapter.scrollPosition + 1);
                            videoPart.selectSum++;
                            adapter.setData(videoPartList);
                            // After a select, the strip scrolls to the slot that was just filled.
                            rvSelectedMediaList.smoothScrollToPosition(templateSelectedMediaAdapter.scrollPosition);
                        }
                    }
                    reportSelect(isSelected ? "jingcai_select" : "jingcai_select_cancel", videoPartList.indexOf(videoPart));
                }
            }
        }
    }

    /**
     * Delegates to the host listener, which must be set before any data callback runs.
     */
    @Override
    public boolean changeWonderfulTips(boolean isShow) {
        return onChangeClickListener.onChangeClick(isShow);
    }

    public void setChangeWonderfulListener(OnChangeClickListener onChangeClickListener) {
        this.onChangeClickListener = onChangeClickListener;
    }

    /**
     * Previews one clip by its real path, but only when no preview fragment is showing and the
     * fragment has not been stopped. A configured preview interceptor takes over the preview;
     * otherwise the built-in preview fragment is injected.
     */
    private void onStartPreview(int position) {
        if (!ActivityCompatHelper.checkFragmentNonExits(getActivity(), PictureSelectorPreviewFragment.TAG)) {
            return;
        }
        if (!wonderfulStatus) {
            return;
        }
        ArrayList<LocalMedia> selectedList = new ArrayList<LocalMedia>();
        selectedList.add(buildLocalMedia(videoPartList.get(position).videoRealPath));

        if (PictureSelectionConfig.onPreviewInterceptListener != null) {
            PictureSelectionConfig.onPreviewInterceptListener.onPreview(getContext(), 0,
                    1, mPage, 0L, "精彩时刻", false, selectedList, true);
        } else {
            addInnerFragment(selectedList);
        }
    }

    private void addInnerFragment(ArrayList<LocalMedia> selectedList) {
        // Checks again for an existing preview, then injects a single-item preview bound to this
        // fragment and to the selection strip.
        if (ActivityCompatHelper.checkFragmentNonExits(getActivity(), PictureSelectorPreviewFragment.TAG)) {
            PictureSelectorPreviewFragment fragment = PictureSelectorPreviewFragment.newInstance();
            fragment.setWonderfulFragment(this);
            fragment.setSinglePreView(true);
            fragment.setInternalPreviewData(true, "精彩时刻",
                    false, 0, 1,
                    mPage, 0L, selectedList, templateSelectedMediaAdapter);
            FragmentInjectManager.injectFragment(getActivity(), PictureSelectorPreviewFragment.TAG, fragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e(TAG, "onResume");
        wonderfulStatus = true;
    }

    @Override
    public void onStop() {
        Logger.e(TAG, "onStop");
        wonderfulStatus = false;
        super.onStop();
    }

    public WonderFulGridAdapter getAdapter() {
        return adapter;
    }

    /**
     * Decides whether the help tips should show and syncs the panels. After the first page, an
     * empty list answers false. A hidden help panel answers false; when isReport is true it also
     * reveals the panel and starts the help-duration trace. A visible panel answers true once
     * firstCome is false, switching back to the list and ending the trace; otherwise the call only
     * clears firstCome, which handleResult also reads.
     */
    public boolean isShowWonderfulTips(boolean isReport) {
        if (firstCome == false) {
            if (videoPartList.isEmpty()) {
                return false;
            }
        }

        if (wonderfulSetting != null) {
            if (wonderfulSetting.getVisibility() == View.GONE) {
                if (isReport) {
                    tipsStatusChange(false);
                    Reporter.INSTANCE.reportAction("jingcai_help_pv");
                    Reporter.INSTANCE.traceEventStart("jingcai_help_duration");
                }
                return false;
            }
            if (!firstCome) {
                tipsStatusChange(true);
                Reporter.INSTANCE.traceEventEnd("jingcai_help_duration");
                return true;
            } else {
                firstCome = false;
            }
        }
        return false;
    }

    /**
     * Passing true shows the list group and hides the help panel; passing false does the reverse.
     */
    private void tipsStatusChange(boolean flag) {
        groupTextRv.setVisibility(flag ? View.VISIBLE : View.GONE);
        wonderfulSetting.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    /**
     * Host callbacks. The result of onChangeClick is returned by changeWonderfulTips, and
     * onTipsIconStatus and onLoadDataOk are sent from the data callbacks.
     */
    public interface OnChangeClickListener {
        boolean onChangeClick(boolean isShow);

        void onTipsIconStatus(boolean isShow);

        void onLoadDataOk();
    }

    @Override
    public String getCloudCoverUrl(String realPath) {
        for (VideoPartItemData videoPartItemData : videoPartList) {
            if (realPath.equals(videoPartItemData.videoRealPath)) {
                return videoPartItemData.videoCover;
            }
        }
        return "";
    }

    /**
     * 进行区分时刻来自哪个游戏的曝光上报
     */
    public void reportPageExpo() {
        HashMap<String, Object> reportParams = new HashMap<>();
        // game is "lolm" for "lgame" and "val" for any other id.
        reportParams.put("game", flagGameId.equals("lgame") ? "lolm" : "val");
        Reporter.INSTANCE.report("jingcai_expo", reportParams);
    }

    /**
     * 返回当前精彩时刻中已被选中的片段
     *
     * @return ArrayList<VideoPartItemData>
     */
    public ArrayList<VideoPartItemData> getWonderfulSelect() {
        // A clip counts as selected when its selectSum is positive; onSelectedChange raises and
        // lowers selectSum in scene 0.
        ArrayList<VideoPartItemData> selectList = new ArrayList<>();
        for (VideoPartItemData videoPartItemData : videoPartList) {
            if (videoPartItemData.selectSum > 0) {
                selectList.add(videoPartItemData);
            }
        }
        return selectList;
    }
}
