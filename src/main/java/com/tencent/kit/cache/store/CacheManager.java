package com.tencent.kit.cache.store;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.common.log.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Key-value cache. Values put with type 0 stay in memory for the process; any other type is
 * also written to the app's files, so it is read back after a restart. A value that cannot be
 * serialized stays in memory only.
 */
public class CacheManager {
    private static final String TAG = "CacheManager";
    private static final CacheManager INSTANCE = new CacheManager();

    private final Map<String, Object> memory = new HashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        put(key, value, 2);
    }

    public synchronized void put(String key, Object value, int type) {
        if (key == null) {
            return;
        }
        memory.put(key, value);
        File file = file(key);
        if (type == 0 || !(value instanceof Serializable)) {
            file.delete();
            return;
        }
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            Logger2.error(TAG, "write " + key, e);
            file.delete();
        }
    }

    /** The stored value, or defaultValue when nothing (or a value of another type) is stored. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object value = read(key);
        if (value == null || (defaultValue != null && !defaultValue.getClass().isInstance(value))) {
            return defaultValue;
        }
        return (T) value;
    }

    public <T> T get(String key, Class<T> type) {
        Object value = read(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public synchronized void remove(String key) {
        memory.remove(key);
        file(key).delete();
    }

    private synchronized Object read(String key) {
        if (key == null) {
            return null;
        }
        if (memory.containsKey(key)) {
            return memory.get(key);
        }
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object value = in.readObject();
            memory.put(key, value);
            return value;
        } catch (Exception e) {
            Logger2.error(TAG, "read " + key, e);
            return null;
        }
    }

    private File file(String key) {
        return new File(new File(Utils.getApp().getFilesDir(), "kit_cache"), EncryptUtils.encryptMD5ToString(key));
    }
}
