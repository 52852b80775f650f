/*
 * Loads club report info through ClubReportInfoDataSource and also remembers each loaded result by
 * id. Every value that passes through setValue with a non-null data map and a non-empty id is
 * stored in reportInfoCache before the base class publishes it. getReportInfo reads the map back,
 * and a later value with the same id replaces the earlier one.
 */
package com.tencent.lol.community.club.domain.interactor;

import android.text.TextUtils;

import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.arch.usecase.UseCase;
import com.tencent.lol.community.club.data.ClubReportInfoDataSource;

import java.util.HashMap;
import java.util.Map;

public class ClubReportInfoUsecase extends UseCase<DataResult.Result<ClubReportInfoUsecase.ReportInfoRsp>> {

    /**
     * This class only adds or replaces entries and never removes them.
     */
    private Map<String, Map<String, Object>> reportInfoCache;

    public ClubReportInfoUsecase(boolean isPlayer, String clubEntanceCode) {
        super();

        reportInfoCache = new HashMap<>();

        setDataSource(new ClubReportInfoDataSource(isPlayer, clubEntanceCode));
    }

    @Override
    public void setValue(DataResult.Result<ReportInfoRsp> data) {
        if (data != null && data.getData() != null
                && data.getData().data != null && !TextUtils.isEmpty(data.getData().id)) {
            reportInfoCache.put(data.getData().id, data.getData().data);
        }
        super.setValue(data);
    }

    @Override
    public void handleEvent(DataEvent event) {
        super.handleEvent(event);
    }

    /**
     * Returns null for an id that has not been loaded, including before any value arrives.
     */
    public Map<String, Object> getReportInfo(String clubId) {
        return reportInfoCache.get(clubId);
    }

    public static class ReportInfoRsp {
        public String id;
        public int result;
        public HashMap<String, Object> data;
    }
}
