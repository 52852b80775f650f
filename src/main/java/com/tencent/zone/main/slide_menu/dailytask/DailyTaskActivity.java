/*
 * Task list screen: a pull-to-refresh list whose header, a MyTaskInfoViewController, shows level,
 * experience, coins and a banner gallery, followed by one row per task. Every onResume and every
 * pull-down run refreshData, which refreshes the header, requests the task list and publishes a
 * refresh event. buildTaskItems flattens the response into taskItems, each parent followed by its
 * sub-tasks, and TaskInfoAdapter renders them. The sign-in task gets its own parent and child row
 * layout; other tasks show an action button that routes to their jump URL.
 */
package com.tencent.zone.main.slide_menu.dailytask;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.container.page.activity.title.QTImageButton;
import com.tencent.container.protocol.BaseProtocol;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.mlol.community.api.report.ReportService;
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout;
import com.tencent.wgx.utils.DarkModeUtils;
import com.tencent.wgx.utils.NumberUtil;
import com.tencent.wgx.utils.toast.ToastUtil;
import com.tencent.zone.main.R;
import com.tencent.zone.main.slide_menu.dailytask.protocol.GetTaskListProtocol;

import java.util.ArrayList;
import java.util.List;

public class DailyTaskActivity extends LolActivity {

    private WGSmartRefreshLayout refreshLayout;
    private ListView listView;

    /**
     * Built in initViews and used as the list header; onDestroy releases it.
     */
    private MyTaskInfoViewController taskInfoController;

    private TaskInfoAdapter adapter;
    /**
     * Flat row list read by the adapter. It is changed only by buildTaskItems and by the
     * empty-response branch, and each change is followed by notifyDataSetChanged.
     */
    private List<TaskListItem> taskItems = new ArrayList<TaskListItem>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_task;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitle("我的任务");
        enableBackBarButton();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The right title button opens a help article; AppConfig2.resolveUrl fills in the
        // placeholders in its URL.
        QTImageButton qtimageButton = getTitleView().addRightButton(R.drawable.title_icon_question_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouteManager.getInstance().jump(context, AppConfig2.resolveUrl("https://app.example/php_cgi/news/php/varcache_article.php?nameid=ugc_mission&version=$PROTO_VERSION$&areaid=$REGION$"));
            }
        });
        // In dark mode the button image is tinted white. The instanceof check also rules out a
        // missing view or a view of another type.
        if(DarkModeUtils.isDarkMode() && null != qtimageButton){
            if(qtimageButton.findViewById(R.id.qt_image_button_image_id) instanceof ImageView){
                ((ImageView)qtimageButton.findViewById(R.id.qt_image_button_image_id)).setColorFilter(Color.WHITE);
            }
        }
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null-checked because initViews may not have run.
        if(null != taskInfoController){
            taskInfoController.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen becomes visible, including after returning from a task's
        // target page, so finished tasks show their new status.
        refreshData();
    }

    private void initViews() {
        taskInfoController = new MyTaskInfoViewController(this);
        refreshLayout = (WGSmartRefreshLayout) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.pull_list_view);
        // ListView wraps the adapter to add the header, so the positions passed to TaskInfoAdapter
        // still index taskItems directly.
        listView.addHeaderView(taskInfoController);
        adapter = new TaskInfoAdapter();
        listView.setAdapter(adapter);
        refreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is enabled, because the whole list arrives in one response.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });
    }

    /**
     * Shared by every sign-in parent row; when offline it shows the network error toast and sends
     * nothing.
     */
    private View.OnClickListener reportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isConnected()) {
                ToastUtil.showNetworkError();
                return;
            }
            ReportService.getInstance().send(new ReportService.Callback() {
            });
        }
    };

    /**
     * Caches a row's child views in its tag so that recycled rows skip findViewById.
     */
    private static class TaskViewHolder {

        private ImageView sepLongView;
        private ImageView sepShortView;
        private ImageView iconView;
        private TextView nameTopView;
        private TextView nameBottomView;
        private TextView praiseView;
        private TextView clickView;
        private TextView descView;
    }

    private class TaskInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return taskItems.size();
        }

        @Override
        public Object getItem(int position) {
            return taskItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift whenever the list is rebuilt.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TaskViewHolder viewHolder = null;
            // Only new rows are inflated and cached. A recycled row may carry visibility and
            // height from another row type, so every branch below sets each view it relies on.
            if (convertView == null) {
                viewHolder = new TaskViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_community_task, parent, false);
                viewHolder.sepLongView = (ImageView) convertView.findViewById(R.id.iv_sep_long);
                viewHolder.sepShortView = (ImageView) convertView.findViewById(R.id.iv_sep_short);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.nameTopView = (TextView) convertView.findViewById(R.id.tv_name_top);
                viewHolder.nameBottomView = (TextView) convertView.findViewById(R.id.tv_name_bottom);
                viewHolder.praiseView = (TextView) convertView.findViewById(R.id.tv_praise);
                viewHolder.clickView = (TextView) convertView.findViewById(R.id.tv_click);
                viewHolder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TaskViewHolder)convertView.getTag();
            }

            final TaskListItem item = taskItems.get(position);
            if(item != null && item.task != null){
                // The height is set on every bind because a recycled row may come from a row of
                // the other height.
                ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();

                // A jump_url of QIANDAO marks the sign-in task. Its parent row uses height
                // SizeUtils.dp2px(60f) with icon and top name. Its child rows use SizeUtils.dp2px(40f), a hidden icon and
                // a bottom name.
                if("QIANDAO".equals(item.task.getJump_url())){
                    if(!item.isChildTask){
                        layoutParams.height = SizeUtils.dp2px(60f);
                        convertView.setLayoutParams(layoutParams);
                        viewHolder.sepLongView.setVisibility(View.VISIBLE);
                        viewHolder.sepShortView.setVisibility(View.GONE);
                        viewHolder.iconView.setVisibility(View.VISIBLE);
                        ImageLoader3.load(DailyTaskActivity.this, item.task.getIcon_url(), viewHolder.iconView);
                        viewHolder.nameTopView.setVisibility(View.VISIBLE);
                        viewHolder.nameBottomView.setVisibility(View.GONE);
                        viewHolder.nameTopView.setText(item.task.getName());
                        viewHolder.praiseView.setText(item.task.getReward());
                        // A status that parses to 0 shows the signed-in text in place of the
                        // button. Any other value shows the sign-in button wired to
                        // reportClickListener.
                        if(NumberUtil.toInt(item.task.getStatus()) == 0){
                            viewHolder.clickView.setVisibility(View.GONE);
                            viewHolder.descView.setVisibility(View.VISIBLE);
                            viewHolder.descView.setText("已签到");
                        } else {
                            viewHolder.clickView.setVisibility(View.VISIBLE);
                            viewHolder.clickView.setText("签到");
                            viewHolder.descView.setVisibility(View.GONE);
                            viewHolder.clickView.setOnClickListener(reportClickListener);
                        }
                    } else {
                        layoutParams.height = SizeUtils.dp2px(40f);
                        convertView.setLayoutParams(layoutParams);
                        viewHolder.sepLongView.setVisibility(View.GONE);
                        viewHolder.sepShortView.setVisibility(View.VISIBLE);
                        // INVISIBLE, unlike GONE, keeps the icon's space in the layout while
                        // hiding it.
                        viewHolder.iconView.setVisibility(View.INVISIBLE);
                        viewHolder.nameTopView.setVisibility(View.GONE);
                        viewHolder.nameBottomView.setVisibility(View.VISIBLE);
                        viewHolder.nameBottomView.setText(item.task.getName());
                        viewHolder.praiseView.setText(item.task.getReward());
                        viewHolder.clickView.setVisibility(View.GONE);
                        viewHolder.descView.setVisibility(View.VISIBLE);
                        // Shows signed days over total days; 3 signed of 7 gives "3/7".
                        viewHolder.descView.setText(String.format("%d/%d", NumberUtil.toInt(item.task.getSign_day_count()), NumberUtil.toInt(item.task.getTotal_day_count())));
                    }
                } else {
                    layoutParams.height = SizeUtils.dp2px(60f);
                    convertView.setLayoutParams(layoutParams);
                    viewHolder.sepLongView.setVisibility(View.VISIBLE);
                    viewHolder.sepShortView.setVisibility(View.GONE);
                    viewHolder.iconView.setVisibility(View.VISIBLE);
                    ImageLoader3.load(DailyTaskActivity.this, item.task.getIcon_url(), viewHolder.iconView);
                    viewHolder.nameTopView.setVisibility(View.VISIBLE);
                    viewHolder.nameBottomView.setVisibility(View.GONE);
                    viewHolder.nameTopView.setText(item.task.getName());
                    viewHolder.praiseView.setText(item.task.getReward());
                    // For ordinary tasks a status of 0 shows the completed text; otherwise the
                    // action button shows the task's action title.
                    if(NumberUtil.toInt(item.task.getStatus()) == 0){
                        viewHolder.clickView.setVisibility(View.GONE);
                        viewHolder.descView.setVisibility(View.VISIBLE);
                        viewHolder.descView.setText("已完成");
                    } else {
                        viewHolder.clickView.setVisibility(View.VISIBLE);
                        // Appending an empty string converts the title to a String before setText.
                        viewHolder.clickView.setText(item.task.getAction_title()+"");
                        viewHolder.descView.setVisibility(View.GONE);
                        viewHolder.clickView.setTag(item);
                        // A new listener is made on each bind and captures this row's item, so a
                        // recycled button always routes to the task it currently shows.
                        viewHolder.clickView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger2.debug("DailyTaskActivity", "onClick switch to, uri=" + item.task.getJump_url());
                                if (ActivityRouteManager.getInstance().jump(v.getContext(), item.task.getJump_url())) {
                                }
                            }
                        });
                    }
                }
            }

            return convertView;
        }
    }

    /**
     * Starts the header's two requests and the list request, all asynchronous, then publishes the
     * refresh event without waiting for any of them.
     */
    private void refreshData(){
        taskInfoController.refresh();
        requestTaskList();
        EventCenter.getInstance().publish("RN_Refresh", "RankManager");
    }


    private void requestTaskList() {
        // Being offline only shows a toast; the request is still posted, and either callback ends
        // the refresh spinner.
        if (!NetworkUtils.isConnected()) {
            ToastUtil.showNetworkError();
        }

        new GetTaskListProtocol().post(this,new BaseProtocol.ProtocolCallback<GetTaskListProtocol.TaskListResult>() {
            @Override
            public void onSuccess(GetTaskListProtocol.TaskListResult taskListResult, boolean fromCache) {
                // A null or empty result clears the rows, so tasks from an earlier load do not
                // linger.
                if (null != taskListResult && ObjectUtils.isNotEmpty(taskListResult.getTask_list())) {
                    buildTaskItems(taskListResult.getTask_list());
                } else {
                    taskItems.clear();
                }
                Logger2.debug("DailyTaskActivity", "pullTaskInfoList onContentAvailable, taskitems=" + taskItems.toString());
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFail(int i, String s) {
                // On failure the rows from the last load stay in place; only the spinner is
                // stopped.
                Logger2.error("DailyTaskActivity", "pullTaskInfoList fail, code = " + i + " msg=" + s);
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * One list row: a task plus whether it is drawn as a child under a parent.
     */
    private static class TaskListItem {
        public GetTaskListProtocol.Task task;
        public boolean isChildTask;

        public TaskListItem(GetTaskListProtocol.Task task, boolean isChild) {
            this.task = task;
            this.isChildTask = isChild;
        }

        @Override
        public String toString() {
            return "InnerTaskItem{" +
                    "mTaskItem=" + task +
                    ", mIsChildTask=" + isChildTask +
                    '}';
        }
    }

    /**
     * Rebuilds the rows one level deep, each parent followed straight away by its sub-tasks. A(a1,
     * a2), B becomes A, a1, a2, B; sub-tasks of sub-tasks are not expanded.
     */
    private void buildTaskItems(List<GetTaskListProtocol.Task> task_list) {
        taskItems.clear();

        for (GetTaskListProtocol.Task task : task_list) {
            taskItems.add(new TaskListItem(task, false));
            if(ObjectUtils.isNotEmpty(task.getSub_task_list())) {
                for(GetTaskListProtocol.Task subTask : task.getSub_task_list()){
                    taskItems.add(new TaskListItem(subTask, true));
                }
            }
        }
    }
}
