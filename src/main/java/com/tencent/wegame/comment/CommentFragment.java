/*
 * Shows a paged list of comments for one topic inside a pull-to-refresh list, and keeps the list
 * and the activity title in step with a CommentModel. onCreate reads the fragment arguments and
 * registers item factories and the event bus. onCreateView builds the views, creates the model and
 * adapter, and starts a refresh. An author-only LiveData from the activity-scoped view model
 * replaces the model and adapter and refreshes again. The loading flag blocks refresh and loadMore
 * until the model's callback clears it. When a position comment id is given, the list scrolls to
 * that comment once.
 */
package com.tencent.wegame.comment;

import com.tencent.lego.factory.LegoItemFactory;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.common.log.Logger2;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.lego.adapter.bean.BaseBeanAdapter;
import com.tencent.lego.adapter.core.BaseAdapter;
import com.tencent.mlol.comment.entity.CommentEntity;
import com.tencent.mlol.comment.impl.R;
import com.tencent.mlol.comment.lego.item.CommentChildTitleItem;
import com.tencent.mlol.comment.lego.item.CommentMainItem;
import com.tencent.mlol.comment.lego.item.CommentLineItem;
import com.tencent.mlol.comment.lego.item.CommentTitleItem;
import com.tencent.mlol.comment.lego.item.EmptyTitleItem;
import com.tencent.mlol.comment.lego.item.ReplyCountBean;
import com.tencent.mlol.comment.lego.item.ReplyCountItem;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.wegame.comment.event.PostCommentSuccessEvent;
import com.tencent.wegame.comment.model.AllCommentModel;
import com.tencent.wegame.comment.model.BlackUserSuccEvent;
import com.tencent.wegame.comment.model.ChildCommentModel;
import com.tencent.wegame.comment.model.CommentChildTitleEntity;
import com.tencent.wegame.comment.model.CommentLineEntity;
import com.tencent.wegame.comment.model.CommentModel;
import com.tencent.wegame.comment.model.CommentTitleEntity;
import com.tencent.wegame.comment.model.EmptyTitleEntity;
import com.tencent.wegame.comment.model.MainCommentModel;
import com.tencent.wegame.comment.model.MoveOutCommentSuccEvent;
import com.tencent.wegame.comment.model.ReplySessionModel;
import com.tencent.wegame.comment.utils.ChangeBaseLineSpan;
import com.tencent.wegame.comment.utils.CommentTitles;
import com.tencent.wegame.comment.view.CommentInputBannerView;
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CommentFragment extends FragmentEx {

    /**
     * Created by createAdapter, and created again, then reattached to recyclerView, each time the
     * author-only flag changes.
     */
    protected BaseBeanAdapter adapter;
    /**
     * Replaced by createModel; the previous model has its change callback unregistered first.
     */
    protected CommentModel model;
    /**
     * Set to true just before model.refresh or model.loadNextPage, and cleared only in
     * DataChangeCallback.dataChanged or onFailure.
     */
    protected boolean loading = false;
    protected WGSmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected CommentModel.DataChangeNotify dataChangeCallback;
    protected int appId;
    protected CommentType commentType;
    protected String topicId;
    protected String topicUuid;
    protected CommentEntity parentComment;
    protected CommentType positionCommentType;
    /**
     * Id of the comment to scroll to; an empty value turns positioning off in showComments.
     */
    protected String positionCommentId;
    /**
     * Read with an empty-string default and passed only to ReplySessionModel.
     */
    protected String replyCommentId;
    /**
     * Becomes true the first time the target comment is found, so later repaints do not scroll to
     * it again.
     */
    boolean positionHandled = false;

    private View emptyView;
    private TextView emptyViewText;

    /**
     * Builds the argument bundle that onCreate reads back, so the keys here must match the keys
     * read there; null topic and position-id strings are stored as "".
     */
    public static Bundle newArguments(int appId, String topicId, String topicUuid, CommentType commentType, CommentEntity parentComment, CommentType positionCommentType, String positionCommentId) {
        Bundle bundle = new Bundle();
        bundle.putInt("app_id_key", appId);
        bundle.putSerializable("comment_type_key", commentType == null ? "" : commentType);
        bundle.putString("topic_id_key", topicId == null ? "" : topicId);
        bundle.putString("topic_uuid", topicUuid == null ? "" : topicUuid);
        bundle.putParcelable("parant_comment_key", parentComment);
        bundle.putSerializable("position_comment_type_key", positionCommentType);
        bundle.putString("position_comment_id_key", positionCommentId == null ? "" : positionCommentId);

        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments an empty bundle is used, so every field falls back to 0, null or "".
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }

        appId = args.getInt("app_id_key");
        commentType = (CommentType) args.getSerializable("comment_type_key");
        // mCurrentType is the type actually listed; commentType keeps the requested type so it can
        // be restored when author-only is switched off.
        mCurrentType = commentType;
        topicId = args.getString("topic_id_key");
        topicUuid = args.getString("topic_uuid");
        positionCommentType = (CommentType) args.getSerializable("position_comment_type_key");
        positionCommentId = args.getString("position_comment_id_key");
        // When the argument is missing or empty, the page parameter "commentId" supplies the
        // target comment.
        if (StringUtils.isEmpty((CharSequence) positionCommentId)) {
            positionCommentId = getParam("commentId", "");
        }
        parentComment = (CommentEntity) args.getParcelable("parant_comment_key");
        replyCommentId = args.getString("replyCommentId", "");

        // Maps each entity class to the item view that BaseBeanAdapter uses to render it.
        LegoItemFactory.getInstance().register(CommentTitleEntity.class, CommentTitleItem::new);
        LegoItemFactory.getInstance().register(CommentEntity.class, CommentMainItem::new);
        LegoItemFactory.getInstance().register(CommentChildTitleEntity.class, CommentMainItem::new);
        LegoItemFactory.getInstance().register(EmptyTitleEntity.class, EmptyTitleItem::new);
        LegoItemFactory.getInstance().register(CommentChildTitleEntity.class, CommentChildTitleItem::new);
        LegoItemFactory.getInstance().register(CommentLineEntity.class, CommentLineItem::new);
        LegoItemFactory.getInstance().register(ReplyCountBean.class, ReplyCountItem::new);

        // Enables the @Subscribe handlers below; onDestroy undoes it.
        EventCenter.getInstance().register(this);
    }

    private CommentType mCurrentType;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        View view = inflater.inflate(R.layout.comment_fragment_page, container, false);
        // initViews must run before refresh(), because it creates the model that refresh() calls.
        initViews(view);
        refresh();

        // Scoped to the activity, so this is the same AuthorOnlyViewModel instance whose value
        // MultiCommentListActivity's title button sets.
        ViewModelProvider viewModelProvider = new ViewModelProvider(getActivity());
        viewModelProvider.get(AuthorOnlyViewModel.class).getAuthorOnly().observe(getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                onAuthorOnlyChanged(value);
            }

            public void onAuthorOnlyChanged(Boolean value) {
                // true lists author comments by time; false goes back to the type from the
                // arguments.
                if (value) {
                    mCurrentType = CommentType.AUTHOR_COMMENT_TIME;
                } else {
                    mCurrentType = commentType;
                }
                // The model must exist before the adapter, because createAdapter stores the
                // current model in the adapter's context data.
                createModel();
                createAdapter();
                recyclerView.setAdapter(adapter);
                refresh();
            }
        });
        return view;
    }

    /**
     * Sets the activity title only for the five listed types; other types, such as REPLY_SESSION,
     * leave the title unchanged.
     */
    private void updateTitle() {
        if (CommentType.ALL == mCurrentType || CommentType.CHILD_COMMENT_HOT == mCurrentType || CommentType.CHILD_COMMENT_TIME == mCurrentType
                || CommentType.COMMENT_NEWEST == mCurrentType || CommentType.AUTHOR_COMMENT_TIME == mCurrentType) {
            String title = CommentTitles.getTitle(getContext(), mCurrentType, false);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(title);
            // With a total of 12, the title gets "(12)" appended; with 0 the count is left out.
            if (model.getTotalCount() > 0) {
                SpannableString spannableString1 = new SpannableString("(" + model.getTotalCount() + ")");
                // Only the two parentheses, the first and the last character, get the baseline
                // shift of 2; the digits keep their position.
                spannableString1.setSpan(new ChangeBaseLineSpan(2), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString1.setSpan(new ChangeBaseLineSpan(2), spannableString1.length() - 1, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.append(spannableString1);
            }

            // The title is set on the main executor and skipped once the fragment has no activity.
            ThreadManager.getInstance().getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().setTitle(spannableString);
                }
            });

        }
    }

    protected void initViews(View view) {
        emptyView = view.findViewById(R.id.comment_empty_view);
        emptyViewText = view.findViewById(R.id.empty_view_text);
        emptyViewText.setVisibility(View.GONE);
        // Tapping the empty or failure text puts the refresh layout into its refreshing state.
        emptyViewText.setOnClickListener(v -> onEmptyViewClick(v));

        refreshLayout = view.findViewById(R.id.comment_list);
        // A pull-down calls refresh() and a pull-up calls loadMore(); both share the loading
        // guard.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                CommentFragment.this.refresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                CommentFragment.this.loadMore();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView = view.findViewById(R.id.lv_content);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page when scrolling down and the last visible row is within the
                // final two rows. For example, with 20 rows this triggers at position 18 or 19. It
                // is skipped while loading, while a pull refresh is running, or when
                // refreshLayout.isEnableLoadMore() is false.
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = adapter != null ? adapter.getItemCount() : 0;
                boolean enableLoadMore = refreshLayout != null && refreshLayout.isEnableLoadMore();
                if (!loading && enableLoadMore
                        && refreshLayout.getState() != RefreshState.Refreshing
                        && lastPosition >= itemCount - 2 && dy > 0) {
                    loadMore();
                }
            }
        });


        // The model is created before the adapter and before updateTitle, which reads
        // model.getTotalCount().
        createModel();
        createAdapter();
        updateTitle();
        recyclerView.setAdapter(adapter);
    }

    private void onEmptyViewClick(View v) {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(this);
    }

    /**
     * Unregistering the old model first means a replaced model can no longer deliver data into
     * this fragment. Each new model gets a new callback that reaches the fragment only through a
     * weak reference.
     */
    private CommentModel createModel() {
        if (null != model) {
            model.unRegisterDataChangeNotify();
            model = null;
        }
        // CHILD_COMMENT_* types use the parent comment, REPLY_SESSION also uses replyCommentId,
        // COMMENT_NEWEST and AUTHOR_COMMENT_TIME share MainCommentModel, and every other type gets
        // AllCommentModel.
        switch (mCurrentType) {
            case CHILD_COMMENT_HOT:
            case CHILD_COMMENT_TIME:
                model = new ChildCommentModel(appId, mCurrentType, topicId, topicUuid, parentComment);
                break;
            case REPLY_SESSION:
                model = new ReplySessionModel(appId, mCurrentType, topicId, topicUuid, parentComment, replyCommentId);
                break;
            case COMMENT_NEWEST:
            case AUTHOR_COMMENT_TIME:
                model = new MainCommentModel(appId, mCurrentType, topicId, topicUuid);
                break;
            case ALL:
            default:
                model = new AllCommentModel(appId, mCurrentType, topicId, topicUuid);
                break;
        }
        dataChangeCallback = new DataChangeCallback();
        ((DataChangeCallback) dataChangeCallback).fragmentRef = new WeakReference(this);
        ((DataChangeCallback) dataChangeCallback).model = model;
        model.registerDataChangeNotify(dataChangeCallback);
        return model;
    }

    /**
     * Runs for every model update: it redraws the title, then the list from the model's current
     * entities.
     */
    private void onModelChanged(CommentModel model) {
        updateTitle();
        List<CommentEntity> allCommentEntity = model.getAllCommentEntity();
        showComments(allCommentEntity, model.getTotalCount(), model.hasNextPage());
    }

    protected void showComments(List<CommentEntity> allCommentEntityList, int totalCount, boolean hasNextPage) {
        // An empty list is turned into null, so null and empty are handled the same below.
        List<CommentEntity> comments = ObjectUtils.isEmpty(allCommentEntityList) ? null : allCommentEntityList;
        boolean hasPositonItem = false;
        int modelPosition = -1;

        if (!ObjectUtils.isEmpty(comments) && !TextUtils.isEmpty(positionCommentId)) {
            //处理定位
            CommentEntity hiddenEntity = null;
            // i stops counting at the first match, so it ends up equal to the match's index; for a
            // target that is the third entry, i is 2.
            int i = 0;
            for (CommentEntity entity : comments) {
                if (TextUtils.equals(positionCommentId, entity.commentId)) {
                    if (!entity.needRemove) {
                        hasPositonItem = true;
                    } else {
                        hiddenEntity = entity;
                        hasPositonItem = true;
                    }
                }
                if (!hasPositonItem) {
                    i++;
                }
            }

            // A matching entry flagged needRemove is removed from the list passed in. i then drops
            // by one: a hidden target at index 2 gives position 1, and at index 0 gives -1, which
            // means no scroll.
            if (hiddenEntity != null) {
                comments.remove(hiddenEntity);
                hasPositonItem = true;
                i--;
            }
            // Not found: the model is asked, at most once, to load the target. Found for the first
            // time: positionHandled is set and the list scrolls. Found again later: no scroll.
            synchronized (this) {
                if (!hasPositonItem) {
                    loadPositionCommentIfNeeded();
                } else if (!positionHandled) {
                    positionHandled = true;
                } else {
                    hasPositonItem = false;
                }

                if (hasPositonItem) {
                    modelPosition = i;
                }
            }
        }
        final List<CommentEntity> commentEntities = comments;
        final int finalModelPosition = modelPosition;
        ThreadManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // With no comments the adapter is cleared and nothing is positioned.
                if (ObjectUtils.isEmpty(commentEntities)) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }
                if (appId == 19) {
                    adapter.addContextData("type", "ugc");
                }
                // The adapter's beans are replaced with the current list before the position data
                // and the scroll are applied.
                adapter.refreshBeans(commentEntities);
                if (finalModelPosition > -1) {
                    // The items receive the target index through the context keys "modelPostion"
                    // and "needSetPosition".
                    adapter.addContextData("modelPostion", finalModelPosition);
                    adapter.addContextData("needSetPosition", true);
                    // The scroll goes to one row past the computed index; index 2 scrolls to row
                    // 3.
                    scrollToPosition(finalModelPosition + 1);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // The first argument is true when there are no comments; load-more stays enabled only for
        // a non-empty list that has a next page.
        showEmptyState(ObjectUtils.isEmpty(comments), hasNextPage, "");

    }

    private void scrollToPosition(int i) {
        Logger2.info(TAG, "startScrollerAnim position =" + i);
        recyclerView.smoothScrollToPosition(i);

    }

    /**
     * Stores the current model as the adapter's "model" context data, so createModel must have run
     * first.
     */
    protected BaseAdapter createAdapter() {
        adapter = new BaseBeanAdapter(getContext());
        adapter.addContextData("model", model);
        return adapter;
    }

    /**
     * Does nothing after destroy or while a load is pending. loading is cleared when the model
     * reports back (DataChangeCallback.dataChanged or onFailure).
     */
    public void refresh() {
        if (isDestroyed()) return;
        if (loading) return;
        // When offline, no request is made: the model is marked as disconnected, the entities it
        // already holds are shown again, and an empty list gets a tap-to-retry message.
        if (!NetworkUtils.isConnected()) {
            model.setNetworkDisconnect(true);
            ToastUtil.show(getResources().getString(R.string.comment_network_error_string));
            List<CommentEntity> allCommentEntity = model.getAllCommentEntity();
            showComments(allCommentEntity, allCommentEntity.size(), false);
            boolean es = ObjectUtils.isEmpty(allCommentEntity);
            showEmptyState(es, model.hasNextPage(), es ? "内容加载失败,点击重新加载" : "");
            return;
        }

        // loading is set before the model call, so scroll-triggered loadMore and repeated pulls
        // are ignored until the model reports back.
        loading = true;
        model.setNetworkDisconnect(false);
        model.refresh();
    }

    protected void loadMore() {
        if (isDestroyed()) return;
        if (loading) return;
        // When offline, only the refresh and load-more animations are stopped, and load-more is
        // left enabled so the user can pull again.
        if (!NetworkUtils.isConnected()) {
            ToastUtil.show(getResources().getString(R.string.comment_network_error_string));
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(true);
            return;
        }
        loading = true;
        model.loadNextPage();
    }

    /**
     * The first parameter is true when the list is empty. tips replaces the default empty text
     * when the list is empty, and is shown as a toast when it is not.
     */
    private void showEmptyState(final boolean hasMessage, final boolean hasNext, final CharSequence tips) {
        if (isDestroyed()) {
            return;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Load-more is disabled whenever the list is empty, even if the model reports a next page.
        refreshLayout.setEnableLoadMore(!hasMessage && hasNext);

        ThreadManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Checked again because the runnable can run after the fragment has been
                // destroyed.
                if (isDestroyed()) {
                    return;
                }
                if (hasMessage) {
                    emptyViewText.setVisibility(View.VISIBLE);
                    CharSequence str = TextUtils.isEmpty(tips) ? getContext().getResources().getString(R.string.comment_empty_tips) : tips;
                    // An empty child-comment list hides the input banner and uses the
                    // comment_del_msg text in place of the empty tip.
                    if (mCurrentType == CommentType.CHILD_COMMENT_HOT || mCurrentType == CommentType.CHILD_COMMENT_TIME) {
                        CommentInputBannerView commentInputBannerView = getActivity().findViewById(R.id.comment_input_banner);
                        if (commentInputBannerView != null) {
                            commentInputBannerView.setVisibility(View.GONE);
                        }
                        str = TextUtils.isEmpty(tips) ? getContext().getResources().getString(R.string.comment_del_msg) : tips;
                    }
                    emptyViewText.setText(str);
                } else {
                    // A non-empty list shows the input banner again.
                    CommentInputBannerView commentInputBannerView = getActivity().findViewById(R.id.comment_input_banner);
                    if (commentInputBannerView != null) {
                        commentInputBannerView.setVisibility(View.VISIBLE);
                    }
                    emptyViewText.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(tips)) {
                        ToastUtil.show(String.valueOf(tips));
                    }
                }
            }
        });

    }

    /**
     * Nested static class that reaches the fragment only through a weak reference, and drops
     * updates once the fragment is gone or destroyed. It keeps its own model reference because
     * onFailure receives no model.
     */
    private static class DataChangeCallback implements CommentModel.DataChangeNotify {
        protected WeakReference<CommentFragment> fragmentRef;
        protected CommentModel model;

        @Override
        public void dataChanged(CommentModel model) {
            Logger2.info("CommentFragment", "dataChanged modle=" + model.toString());
            CommentFragment fragment = fragmentRef != null ? fragmentRef.get() : null;
            if (fragment != null && !fragment.isDestroyed()) {
                // loading is cleared before repainting, so the next refresh or loadMore is
                // accepted.
                fragment.loading = false;
                fragment.onModelChanged(model);
            }
        }

        @Override
        public void userDataChanged(CommentModel model) {
            dataChanged(model);
        }

        /**
         * On failure, the entities the model already holds are shown; msg becomes the empty-state
         * text when the list is empty, and a toast otherwise.
         */
        @Override
        public void onFailure(String msg) {
            CommentFragment fragment = fragmentRef != null ? fragmentRef.get() : null;
            if (fragment != null && !fragment.isDestroyed()) {
                fragment.loading = false;
                if (model != null) {
                    List<CommentEntity> allCommentEntity = model.getAllCommentEntity();
                    fragment.showComments(allCommentEntity, allCommentEntity.size(), false);
                    boolean isEmpty = ObjectUtils.isEmpty(allCommentEntity);
                    fragment.showEmptyState(isEmpty, model.hasNextPage(), msg);
                    fragment.updateTitle();
                }
            }
        }
    }

    /**
     * After a new comment is posted, the list is refreshed and a "StateSynEvent" is posted with
     * the model's total count at this point.
     */
    @Subscribe
    public void onSubscibePostCommentSucc(PostCommentSuccessEvent event) {
        if (null == event || null == event.comment) {
            return;
        }
        refresh();
        Bundle data = new Bundle();
        data.putString("bussId", "comment");
        data.putString("recordId", topicId);
        data.putInt("comment_count", model.getTotalCount());
        EventCenter.getInstance().post("StateSynEvent", data);
    }

    @Subscribe
    public void onSubscibeBlackUserEvent(BlackUserSuccEvent event) {
        if (null == event || null == event.commentEntity) {
            return;
        }
        refresh();
    }

    @Subscribe
    public void onSubscibeMoveOutCommentSucc(MoveOutCommentSuccEvent event) {
        if (null == event || null == event.commentEntity) {
            return;
        }
        // The comment is first marked deleted and repainted in place. After 1000 ms it is removed
        // from the model on a background executor.
        event.commentEntity.hasDeleted = true;
        adapter.notifyDataSetChanged();
        ThreadManager.getInstance().getMainExecutor().executeDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadManager.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The list is redrawn on the main executor only when the removal changed
                        // something, and only if the fragment is still alive.
                        if (model.removeCommentFromPageData(event.commentEntity) != CommentModel.RemoveCommentResult.NONE) {
                            ThreadManager.getInstance().getMainExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (isDestroyed()) {
                                        return;
                                    }
                                    onModelChanged(model);
                                }
                            });
                        }
                        // The count is broadcast whether or not anything was removed.
                        ThreadManager.getInstance().getMainExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                Bundle data = new Bundle();
                                data.putString("bussId", "comment");
                                data.putString("recordId", topicId);
                                data.putInt("comment_count", model.getTotalCount());
                                EventCenter.getInstance().post("StateSynEvent", data);
                            }
                        });
                    }
                });
            }
        }, 1000);


    }

    /**
     * Never reset, so the target comment is requested at most once per fragment, even after
     * createModel replaces the model.
     */
    private boolean positionLoaded = false;

    private void loadPositionCommentIfNeeded() {
        if (!positionLoaded && !TextUtils.isEmpty(positionCommentId)) {
            positionLoaded = true;
            // Child-comment lists ask the model for a child comment; all other types ask for a
            // main comment.
            boolean isChildComment = mCurrentType == CommentType.CHILD_COMMENT_HOT || mCurrentType == CommentType.CHILD_COMMENT_TIME;
            model.loadPositionComment(positionCommentId, isChildComment);
        }
    }
}
