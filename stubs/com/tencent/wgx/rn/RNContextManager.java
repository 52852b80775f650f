package com.tencent.wgx.rn;

import com.tencent.wgx.rn.loader.RnLoadRecord;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the React Native container's context manager: the bundles it loaded, by module. The JS engine can't
 * run here, so no bundle is ever loaded and the record map stays empty.
 */
public class RNContextManager {
    private static final RNContextManager instance = new RNContextManager();
    private final Map<String, RnLoadRecord> loadRecords = new LinkedHashMap<>();

    public static RNContextManager getInstance() {
        return instance;
    }

    public Map<String, RnLoadRecord> getLoadRecordMap() {
        return loadRecords;
    }
}
