package com.tencent.info.domain.source;

import android.text.TextUtils;

import com.tencent.common.data.model.DataRequest;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.info.data.entity.BaseEntity;
import com.tencent.info.data.entity.BaseInfoEntity;
import com.tencent.info.domain.InfoPageRsp;
import com.tencent.info.feedback.FeedbackManager;
import com.tencent.qt.module_information.data.InfoPageRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;

/**
 * The feed list of a page, over its urls: a refresh loads the first url; loading more follows the
 * answer's next url, then the next of the urls. Each answer's entities are processed
 * (processEntities) and the list kept: the fixed entities lead it, in insert mode a refresh puts
 * the new entities above the old ones (with the last-read row between them when asked), and a
 * list without more pages ends with the no-more row unless that is hidden. A feedback event
 * drops the entities it names.
 */
public class InfoDataSource implements DataRequest<BaseEntity> {

    public static final int LOAD_MORE = DataEvent.LOAD_MORE;
    public static final int TYPE_FEEDBACK = 100;
    public static final int UPDATE_RESOURCES = 101;

    /** Told of each refresh; manual when the list had been loaded before. */
    public interface OnRefreshListener {
        void onRefresh(boolean manual);
    }

    protected final String tag;
    private final List<String> urls;
    private final boolean insertMode;
    private final boolean lastReadMarked;
    private final boolean noMoreHidden;
    private final List<BaseEntity> fixedEntities = new ArrayList<>();
    private final List<BaseEntity> items = new ArrayList<>();
    private boolean useCache = true;
    private boolean forbidNotInterest;
    private Set<Class> entityClasses;
    private OnRefreshListener onRefreshListener;
    private int urlIndex;
    private String nextUrl;
    private boolean loaded;
    private boolean hasMore;
    private boolean subscribeMode;
    private boolean restart;

    public InfoDataSource(String tag, List<String> urls, boolean insertMode, boolean lastReadMarked, boolean noMoreHidden) {
        this.tag = tag;
        this.urls = urls != null ? urls : Collections.emptyList();
        this.insertMode = insertMode;
        this.lastReadMarked = lastReadMarked;
        this.noMoreHidden = noMoreHidden;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setForbidNotInterest(boolean forbidNotInterest) {
        this.forbidNotInterest = forbidNotInterest;
    }

    /** Only entities of these classes are kept; null keeps all. */
    public void setEntityClasses(Set<Class> entityClasses) {
        this.entityClasses = entityClasses;
    }

    public void addFixedEntity(BaseEntity entity) {
        if (entity != null) {
            fixedEntities.add(entity);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /** The list shows the posts of the users the user follows. */
    public void setSubscribeMode(boolean subscribeMode) {
        this.subscribeMode = subscribeMode;
    }

    /** Users were followed: a subscribed list's next load starts from its first page, with their posts. */
    public void addFollowedUsers(List<String> uuids) {
        if (subscribeMode && uuids != null && !uuids.isEmpty()) {
            restart = true;
        }
    }

    /** The page was left: its next page still follows the last answer (a refresh starts from the first url). */
    public void onPagePause() {
    }

    /** Puts the entities at the head of the list (after the fixed ones). */
    public void insertFeeds(List entities) {
        if (entities == null) {
            return;
        }
        for (Object o : entities) {
            if (o instanceof BaseEntity && !items.contains(o)) {
                items.add(0, (BaseEntity) o);
            }
        }
    }

    protected DataCallback<DataEvent, DataResult.Result<InfoPageRsp>> createRequest(String url, boolean refresh) {
        return new InfoPageRequest(url, refresh, "", useCache, null);
    }

    protected DataResult.Result<List<BaseEntity>> parseResponse(InfoPageRsp rsp, Object[] args) {
        DataResult.Result<List<BaseEntity>> result = new DataResult.Result<>();
        result.setSuccess(rsp != null && rsp.code == 0);
        List<BaseEntity> entities = new ArrayList<>();
        if (rsp != null && rsp.data != null && rsp.data.feedsInfo != null) {
            for (BaseEntity entity : rsp.data.feedsInfo) {
                if (entity != null && (entityClasses == null || entityClasses.contains(entity.getClass()))) {
                    if (forbidNotInterest && entity.feedBase != null) {
                        entity.feedBase.hideNotInterest = true;
                    }
                    entities.add(entity);
                }
            }
        }
        result.setData(entities);
        return result;
    }

    protected void processEntities(List<BaseEntity> entities) {
    }

    @Override
    public Observable<DataResult.Result<List<BaseEntity>>> load(DataEvent event, Object param) {
        int type = event != null ? event.getType() : DataEvent.REFRESH;
        if (type == TYPE_FEEDBACK) {
            return Observable.just(dropFeedback(param));
        }
        if (type == UPDATE_RESOURCES) {
            return Observable.empty();
        }
        final boolean refresh = type != LOAD_MORE || restart;
        restart = false;
        final boolean nextPageOfUrl = !refresh && !TextUtils.isEmpty(nextUrl);
        final int index = refresh ? 0 : nextPageOfUrl ? urlIndex : urlIndex + 1;
        final String url = nextPageOfUrl ? nextUrl : index < urls.size() ? urls.get(index) : null;
        if (TextUtils.isEmpty(url)) {
            return Observable.just(new DataResult.Result<>(refresh, refresh ? withFixed(items) : new ArrayList<>()));
        }
        return createRequest(url, refresh).load(event, param).map(r -> onPage(r, refresh, index));
    }

    /** A page of the url at index; only a loaded page moves the list on to that url (a failed one is asked again). */
    private DataResult.Result<List<BaseEntity>> onPage(DataResult.Result<InfoPageRsp> r, boolean refresh, int index) {
        InfoPageRsp rsp = r != null ? r.getData() : null;
        DataResult.Result<List<BaseEntity>> parsed = parseResponse(rsp, new Object[]{refresh});
        List<BaseEntity> entities = parsed.getData() != null ? parsed.getData() : new ArrayList<>();
        if (!parsed.isSuccess()) {
            return new DataResult.Result<>(false, null);
        }
        processEntities(entities);
        urlIndex = index;
        nextUrl = rsp.data != null ? rsp.data.nextUrl : null;
        hasMore = rsp.data != null && rsp.data.hasMore || urlIndex < urls.size() - 1;
        List<BaseEntity> data;
        if (refresh) {
            List<BaseEntity> old = new ArrayList<>(items);
            old.removeIf(e -> e instanceof BaseInfoEntity.LastReadPositionEntity || e instanceof BaseInfoEntity.NomoreContentEntity);
            int added = 0;
            items.clear();
            items.addAll(entities);
            if (insertMode && !old.isEmpty()) {
                for (BaseEntity e : entities) {
                    if (!old.contains(e)) {
                        added++;
                    }
                }
                old.removeAll(entities);
                if (lastReadMarked && !entities.isEmpty() && !old.isEmpty()) {
                    items.add(new BaseInfoEntity.LastReadPositionEntity());
                }
                items.addAll(old);
            }
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(loaded);
            }
            loaded = true;
            data = withFixed(items);
            parsed.putExtra("new_add_feed_num", insertMode ? added : entities.size());
            parsed.putExtra("replaceList", true);
        } else {
            items.addAll(entities);
            data = new ArrayList<>(entities);
        }
        if (!hasMore && !noMoreHidden && !items.isEmpty()) {
            BaseEntity noMore = new BaseInfoEntity.NomoreContentEntity();
            items.add(noMore);
            data.add(noMore);
        }
        DataResult.Result<List<BaseEntity>> result = new DataResult.Result<>(true, data);
        result.setHasMore(hasMore);
        result.setFromCache(r.isFromCache());
        result.getExtras().putAll(parsed.getExtras());
        return result;
    }

    private DataResult.Result<List<BaseEntity>> dropFeedback(Object param) {
        if (param instanceof FeedbackManager.Feedback) {
            String id = ((FeedbackManager.Feedback) param).id;
            Iterator<BaseEntity> it = items.iterator();
            while (it.hasNext()) {
                BaseEntity e = it.next();
                if (e.feedBase != null && !TextUtils.isEmpty(id) && TextUtils.equals(id, e.feedBase.contentId)) {
                    it.remove();
                }
            }
        }
        DataResult.Result<List<BaseEntity>> result = new DataResult.Result<>(true, withFixed(items));
        result.putExtra("replaceList", true);
        result.setHasMore(hasMore);
        return result;
    }

    private List<BaseEntity> withFixed(List<BaseEntity> list) {
        List<BaseEntity> all = new ArrayList<>(fixedEntities);
        all.addAll(list);
        return all;
    }
}
