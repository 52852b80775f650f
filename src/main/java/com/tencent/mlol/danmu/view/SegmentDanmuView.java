/*
 * Drives a DanmakuView from playback progress, given in milliseconds. Each data result from
 * BaseView supplies a map from whole seconds to danmu entries, plus extras: a segment index list
 * and map, and a summary-loaded flag. onProgressChanged appends the entries for the current
 * second. It then decides whether to re-request the summary or fetch a segment. One shared
 * lastRequestTime throttles both kinds of request, and requests go out through sendRequest; their
 * results come back through onDataLoaded.
 */
package com.tencent.mlol.danmu.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.common.data.request.DataRequest;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.log.Logger2;
import com.tencent.common.mvvm.BaseView;
import com.tencent.mlol.danmu.DanmakuFactory;
import com.tencent.mlol.danmu.base.DanmakuItem;
import com.tencent.mlol.danmu.base.DanmakuView;
import com.tencent.mlol.danmu.data.entity.DanmakuEntity;
import com.tencent.mlol.danmu.data.entity.DanmuSummaryRsp;
import com.tencent.mlol.danmu.request.constant.DanmuConst;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SegmentDanmuView extends BaseView {

    private Context context;
    private DanmakuView danmakuView;
    private ViewGroup container;

    /**
     * Keyed by whole seconds of progress (progress / 1000): 5300 ms looks up key 5.
     */
    private Map<Long, List<DanmakuEntity>> danmuMap;
    private Map<Long, DanmuSummaryRsp.DataDTO.BarrageBaseDTO.SegmentIndexDTO> segmentIndexMap = new HashMap<>();
    private List<DanmuSummaryRsp.DataDTO.BarrageBaseDTO.SegmentIndexDTO> segmentIndexList;
    private long currentSegmentStart;
    /**
     * One throttle shared by summary and segment requests; clearDanmu sets it to 0, so the next
     * check passes at once.
     */
    private long lastRequestTime;
    /**
     * -1 means no progress has arrived yet; negative progress is ignored, so the replay in
     * onDataResult does nothing until real progress comes in.
     */
    private long lastProgress = -1;
    private boolean loadSummarySuccess;


    public SegmentDanmuView(DanmakuView danmakuView, LifecycleOwner lifecycleOwner) {
        super(danmakuView, lifecycleOwner);
        bindView(danmakuView);
    }

    public void bindView(DanmakuView danmakuView) {
        this.danmakuView = danmakuView;
        this.context = danmakuView.getContext();
        // The container is null when the parent is not a ViewGroup; it is passed through to
        // DanmakuFactory unchanged.
        this.container = danmakuView.getParent() instanceof ViewGroup ? (ViewGroup) danmakuView.getParent() : null;
    }

    @Override
    protected void onDataLoaded(Object result) {
        onDataResult((DataResult<Map<Long, List<DanmakuEntity>>>) result);
    }

    protected void onDataResult(DataResult<Map<Long, List<DanmakuEntity>>> dataResult) {

        danmuMap = dataResult != null ? dataResult.getData() : null;
        // Each result replaces all four values; an extra that is missing or of the wrong type
        // becomes null or false instead of keeping the previous value.
        segmentIndexList = dataResult != null && dataResult.getExtra("segmentIndex") instanceof List ? (List<DanmuSummaryRsp.DataDTO.BarrageBaseDTO.SegmentIndexDTO>) dataResult.getExtra("segmentIndex") : null;
        segmentIndexMap = dataResult != null && dataResult.getExtra("segmentIndexMap") instanceof Map ? (Map<Long, DanmuSummaryRsp.DataDTO.BarrageBaseDTO.SegmentIndexDTO>) dataResult.getExtra("segmentIndexMap") : null;
        loadSummarySuccess = dataResult != null && Boolean.TRUE.equals(dataResult.getExtra("loadSummarySuccess"));

        // An empty segment index clears the screen and resets the throttle, so the replay below
        // can request again immediately.
        if (ObjectUtils.isEmpty(segmentIndexList)) {
            clearDanmu();
        }

        //按最近一次的播放进度刷新弹幕
        onProgressChanged(lastProgress);

    }


    public void clearDanmu() {

        lastRequestTime = 0L;

        danmakuView.clear();
    }

    public void addDanmu(DanmakuEntity danmakuEntity) {
        // Adds the item straight away through addItem, unlike the appendItem path used for
        // playback.
        DanmakuItem danmakuItem = DanmakuFactory.createDanmaku(context, container, danmakuEntity, 0, danmakuView.getWidth(), true);
        if (null != danmakuItem) {
            danmakuView.addItem(danmakuItem);
        }
    }

    public void onProgressChanged(long progress) {

        if (progress < 0) {
            return;
        }

        // Skips a repeated position that already produced a batch: after 5000 appended entries,
        // another call with 5000 returns here. If 5000 had no entries, currentSegmentStart is not
        // updated, so the request checks below still run.
        if (lastProgress == progress && progress == currentSegmentStart) {
            return;
        }

        lastProgress = progress;



        List<DanmakuEntity> danmakuEntities = danmuMap != null ? danmuMap.get(progress / 1000) : null;

        if (!ObjectUtils.isEmpty(danmakuEntities)) {

            this.currentSegmentStart = progress;

            for (DanmakuEntity head : danmakuEntities) {
                DanmakuItem danmakuItem = DanmakuFactory.createDanmaku(context, container, head, 0, danmakuView.getWidth());
                if (null != danmakuItem) {
                    danmakuView.appendItem(danmakuItem);
                }
            }
        }

        //summary接口数据未获取到 且 超过6s 则再次请求summary
        if (!loadSummarySuccess && System.currentTimeMillis() - lastRequestTime > 6000) {
            lastRequestTime = System.currentTimeMillis();
            postRequest(new DataRequest(DanmuConst.TYPE_SUMMARY));
            Logger2.log("SegmentDanmuView", "setVideoPregressChange segmentIndex is null ts:" + lastRequestTime);
            return;
        }

        DanmuSummaryRsp.DataDTO.BarrageBaseDTO.SegmentIndexDTO segmentIndex = segmentIndexMap != null ? segmentIndexMap.get(progress / 1000) : null;
        // Exact-second match from the map, throttled to one request per 3 s; the requested flag is
        // only read here, not set.
        if (segmentIndex != null && !segmentIndex.requested && System.currentTimeMillis() - lastRequestTime > 3000) {
            //请求间隔不要太短(3s)
            lastRequestTime = System.currentTimeMillis();
            postRequest(new DataRequest(2, segmentIndex.segmentStart));
            Logger2.log("SegmentDanmuView", "setVideoPregressChange segmentStart:" + segmentIndex.segmentStart);
            return;
        }

        //segmentIndexMap未获取到就从segmentIndexList中查询
        if (!ObjectUtils.isEmpty(segmentIndexList) && System.currentTimeMillis() - lastRequestTime > 6000) {
            int size = segmentIndexList.size();
            DanmuSummaryRsp.DataDTO.BarrageBaseDTO.SegmentIndexDTO segmentIndexDTO = null;
            for (int i = 0; i < size; i++) {
                DanmuSummaryRsp.DataDTO.BarrageBaseDTO.SegmentIndexDTO dto = segmentIndexList.get(i);
                if (dto != null && dto.segmentStart > progress) {
                    segmentIndexDTO = segmentIndexList.get(i > 0 ? i - 1 : 0);
                    break;
                }
                if (i == size - 1) {
                    segmentIndexDTO = segmentIndexList.get(i);
                }
            }

            // A null entry chosen as the predecessor is skipped here, as is an already requested
            // segment.
            if (segmentIndexDTO != null && !segmentIndexDTO.requested) {
                lastRequestTime = System.currentTimeMillis();
                postRequest(new DataRequest(2, segmentIndexDTO.segmentStart));
                Logger2.log("SegmentDanmuView", "setVideoPregressChange ts > 6000 start:" + segmentIndexDTO.segmentStart);
            }
        }

    }

    /**
     * Hook that routes requests to BaseView.sendRequest; a subclass can override it to intercept
     * them.
     */
    protected void postRequest(DataRequest danmuRequest) {
        sendRequest(danmuRequest);
    }
}
