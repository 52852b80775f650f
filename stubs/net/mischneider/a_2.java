package net.mischneider;

import com.facebook.react.bridge.ReadableMap;

/**
 * Stands in for the React Native event bridge's receiver (react-native-event-bridge, not served):
 * the events a JS page sends, with or without a reply callback.
 */
public interface a_2 {
    void onEvent(String eventType, ReadableMap arguments);

    void a(String eventType, ReadableMap arguments, d callback);
}
