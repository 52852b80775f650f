package net.mischneider;

/**
 * Stands in for the React Native event bridge's reply callback (react-native-event-bridge, not
 * served): a(result) answers the JS side, b(error) reports a failure.
 */
public interface d {
    void a(Object result);

    void b(Object error);
}
