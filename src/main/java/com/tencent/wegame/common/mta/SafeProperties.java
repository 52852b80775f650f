package com.tencent.wegame.common.mta;

import java.util.Properties;

/** Report properties that take null keys and values without throwing: such entries are left out. */
public class SafeProperties extends Properties {
    @Override
    public synchronized Object put(Object key, Object value) {
        if (key == null || value == null) {
            return null;
        }
        return super.put(key, value);
    }
}
