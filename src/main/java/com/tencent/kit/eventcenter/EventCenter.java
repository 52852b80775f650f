package com.tencent.kit.eventcenter;

import android.os.Handler;
import android.os.Looper;

import com.tencent.common.log.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's event bus. A topic (a string) posted with an optional value reaches every
 * {@link TopicSubscribe} method of the registered objects that names it, on the main thread.
 * Any other posted object is a typed event and goes through EventBus to the registered
 * objects' {@code @Subscribe} methods; sticky events are kept there too.
 */
public class EventCenter {
    private static final String TAG = "EventCenter";
    private static final EventCenter INSTANCE = new EventCenter();

    private final Map<Object, List<Method>> subscribers = new IdentityHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscribers) {
            if (subscribers.containsKey(subscriber)) {
                return;
            }
        }
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(TopicSubscribe.class) && m.getParameterTypes().length <= 1) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        synchronized (subscribers) {
            subscribers.put(subscriber, methods);
        }
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            try {
                bus.register(subscriber);
            } catch (EventBusException e) {
                // The object has no @Subscribe method: it only receives topics.
            }
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscribers) {
            subscribers.remove(subscriber);
        }
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** A string is a topic without value; any other object is a typed event. */
    public void post(Object event) {
        if (event instanceof String) {
            post((String) event, null);
        } else if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    public void post(String topic, Object value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(topic, value);
        } else {
            mainHandler.post(() -> dispatch(topic, value));
        }
    }

    public void publish(String topic) {
        post(topic, null);
    }

    public void publish(String topic, Object value) {
        post(topic, value);
    }

    public <T> T getSticky(Class<T> type) {
        return EventBus.getDefault().getStickyEvent(type);
    }

    public void removeSticky(Class<?> type) {
        EventBus.getDefault().removeStickyEvent(type);
    }

    private void dispatch(String topic, Object value) {
        // A copy, so receivers may register or unregister while a topic is delivered.
        List<Map.Entry<Object, List<Method>>> entries;
        synchronized (subscribers) {
            entries = new ArrayList<>(new IdentityHashMap<>(subscribers).entrySet());
        }
        for (Map.Entry<Object, List<Method>> entry : entries) {
            for (Method m : entry.getValue()) {
                if (!m.getAnnotation(TopicSubscribe.class).topic().equals(topic)) {
                    continue;
                }
                Class<?>[] params = m.getParameterTypes();
                if (params.length == 1 && value != null && !params[0].isPrimitive() && !params[0].isInstance(value)) {
                    Logger2.warn(TAG, topic + ": " + m + " does not take " + value.getClass().getName());
                    continue;
                }
                try {
                    if (params.length == 0) {
                        m.invoke(entry.getKey());
                    } else {
                        m.invoke(entry.getKey(), value);
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, "deliver " + topic + " to " + m, e);
                }
            }
        }
    }
}
