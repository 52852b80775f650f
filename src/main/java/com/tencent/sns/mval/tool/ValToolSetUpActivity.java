/*
 * Lists all tools in a five-column grid and lets the user choose which ones appear as their own
 * tools. On create it builds the grid, adapter and drag helper, then fetches the tool list.
 * renderTools copies the fetched lists into the myTools and leftTools fields that the adapter was
 * built with. Edit mode starts from the title button or the adapter's onEditStart. It ends by
 * toggling again, which re-renders the last fetched data, or by a successful save. The save button
 * sends the adapter's items only when there are exactly five. The empty view offers a reload when
 * fetching fails or the network is down.
 */
package com.tencent.sns.mval.tool;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.container.page.activity.title.QTImageButton;
import com.tencent.container.protocol.BaseProtocol;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.qtl.sns.R;
import com.tencent.sns.mval.tool.callback.ItemTouchCallback;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ValToolSetUpActivity extends LolActivity {

    private LinearLayout emptyView;
    private TextView emptyDesc;
    private TextView emptyLoadButton;
    private RecyclerView recyclerView;
    private QTImageButton editButton;
    private TextView saveButton;
    /**
     * Holds the last data passed to renderTools, and is null before any load or after a null
     * result; toggleEditMode does nothing while it is null.
     */
    private ToolsBean toolsBean;

    /**
     * The adapter is constructed with these two list instances, so renderTools clears and refills
     * them in place instead of replacing them.
     */
    List<ToolItemBean> myTools = new ArrayList<>();
    List<ToolItemBean> leftTools = new ArrayList<>();

    private ToolAdapter adapter;
    /**
     * Set by the title toggle and by the adapter's onEditStart, and cleared after a successful
     * save; while it is true, item clicks do not navigate.
     */
    private boolean editing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_val_tool_setup;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        enableBackBarButton();
        setTitle("全部工具");
        getTitleView().setRightButtonTextColor(getResources().getColorStateList(R.color.VAL_C4));
        editButton = getTitleView().addRightButton("编辑", v->toggleEditMode(v));
    }

    private void toggleEditMode(View v) {
        if(toolsBean==null){
            return;
        }
        // The flag is flipped first so the branch below follows the new mode.
        editing = !editing;
        if(editing){
            if(adapter!=null){
                adapter.enterEditMode(recyclerView);
            }
            showEditingState();
        }else{
            if(adapter!=null){
                adapter.exitEditMode(recyclerView);
            }
            showViewState();
            // 回执编辑的影响
            renderTools(toolsBean);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
        loadTools();
    }

    private void loadTools(){
        GetToolListProtocol protocol = new GetToolListProtocol();
        protocol.post(this, new BaseProtocol.ProtocolCallback<ToolsBean>() {
            @Override
            public void onSuccess(ToolsBean o, boolean b) {
                renderTools(o);
            }

            @Override
            public void onFail(int i, String s) {
                // When the network is connected, the protocol's failure message becomes the
                // empty-view text.
                showLoadState(false,s);
            }
        });
    }

    private void renderTools(ToolsBean toolsBean) {
        this.toolsBean = toolsBean;
        if (toolsBean != null) {
            showLoadState(true, "");
            if(myTools!=null&&leftTools!=null){
                myTools.clear();
                leftTools.clear();

                // 标记我的工具列表的最后一项
                if(CollectionUtils.isNotEmpty(toolsBean.getMy_tools())){
                    // Overwrites the id of the last entry of the fetched bean's own list with
                    // -10000, so every render, including the one on cancel, sets it again on the
                    // same object.
                    toolsBean.getMy_tools().get(toolsBean.getMy_tools().size() - 1).setId(-10000);
                }

                myTools.addAll(toolsBean.getMy_tools());
                leftTools.addAll(toolsBean.getLeft_tools());

                if (adapter != null) {
                    // The adapter receives the same list instances it already holds, now refilled.
                    adapter.updateItems(myTools, leftTools);
                }
            }
        } else {
            // A null result shows the empty view; the empty message makes showLoadState fall back
            // to its default failure text.
            showLoadState(false, "");
        }
    }


    private void initViews() {
        emptyView = findViewById(R.id.empty_view);
        emptyDesc = findViewById(R.id.empty_desc);
        emptyLoadButton=findViewById(R.id.empty_load_bth);
        recyclerView = findViewById(R.id.recycler_view);
        saveButton = findViewById(R.id.btn_save);

        // Five spans per row; the lookup below decides how many spans each item takes.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        recyclerView.setLayoutManager(layoutManager);

        ItemTouchCallback itemTouchCallback = new ItemTouchCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter = new ToolAdapter(this, itemTouchHelper, myTools, leftTools);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View types 1 and 3 take one of the five spans, so five such items fill a row;
                // every other view type spans the full row.
                switch (adapter.getItemViewType(position)) {
                    case 1:
                    case 3:
                        return 1;
                    default:
                        return 5;
                }
            }
        });

        recyclerView.setAdapter(adapter);

        adapter.setListener(new ToolAdapter.ToolListener() {
            @Override
            public void onItemClick(View v, int position, ToolItemBean tool) {
                if (!editing && tool != null) {
                    // The tool's intent string is passed to ActivityRouteManager as the route to
                    // open.
                    ActivityRouteManager.getInstance().jump(ValToolSetUpActivity.this, tool.getIntent());
                }
            }

            @Override
            public void onEditStart(View v) {
                editing = true;
                showEditingState();
            }
        });

        saveButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (adapter != null) {
                    List<ToolItemBean> items = adapter.getChannelItems();
                    // Saving proceeds only when the adapter returns exactly five items; six or
                    // more, or fewer than five, show a toast and send nothing.
                    if (items != null) {
                        // 列表须恰好包含5项
                        if (items.size() > 5) {
                            ToastUtil.show("最多展示4个工具");
                        } else if (items.size() < 5) {
                            ToastUtil.show("至少选中4个工具");
                        } else {
                            saveTools(items);
                        }
                    }
                }
            }
        });
        emptyLoadButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Without a connection, the reload is skipped and only a toast is shown.
                if(!NetworkUtils.isConnected()){
                    ToastUtil.show("网络异常，请检查网络！");
                    return;
                }else{
                    loadTools();
                }
            }
        });
    }

    private void showEditingState() {
        editButton.setText("取消");
        saveButton.setVisibility(View.VISIBLE);
    }

    private void showViewState() {
        editButton.setText("编辑");
        saveButton.setVisibility(View.GONE);
    }

    private void saveTools(List<ToolItemBean> items) {
        SetToolProtocol protocol = new SetToolProtocol(items);
        protocol.post(this, new BaseProtocol.ProtocolCallback<Object>() {
            @Override
            public void onSuccess(Object userInfo, boolean b) {
                if (adapter != null) {
                    // On success the grid leaves edit mode, the title button gets its edit label
                    // back, the save button hides, and a notification string is posted through
                    // EventCenter.
                    adapter.exitEditMode(recyclerView);
                }
                editing = false;
                showViewState();
                EventCenter.getInstance().post("kGameAuthChangeNotification");
                ToastUtil.show("保存成功");
            }

            @Override
            public void onFail(int i, String s) {

            }
        });
    }

    /**
     * 展示信息拉取状态
     */
    private void showLoadState(boolean isSuccess, String errorMsg) {
        //网络正常
        if (NetworkUtils.isConnected()) {
            //加载成功
            if (isSuccess) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                // An empty errorMsg, as renderTools passes for a null result, falls back to the
                // default failure text.
                if (TextUtils.isEmpty(errorMsg)) {
                    emptyDesc.setText("内容加载失败");
                } else {
                    emptyDesc.setText(errorMsg);
                }
                emptyView.setVisibility(View.VISIBLE);
                emptyLoadButton.setText("点击重新加载");
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            // With no connection this branch shows the network-error text and hides the grid
            // whatever isSuccess is, so even a successful render shows the empty view.
            emptyDesc.setText("网络异常");
            emptyLoadButton.setText("点击重新加载");
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
