package com.tencent.qt.module_information.view.widget;

import android.content.Context;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The custom views that feed cards laid out by the server (dynamic cards) may name, each made by
 * its factory. init registers the module's own ones.
 */
public class WidgetManager {

    public interface WidgetFactory {
        View create(Context context);
    }

    private static final WidgetManager INSTANCE = new WidgetManager();
    private final Map<String, WidgetFactory> factories = new ConcurrentHashMap<>();

    public static WidgetManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        register("MarqueeView", MarqueeView::new);
    }

    public void register(String name, WidgetFactory factory) {
        if (name != null && factory != null) {
            factories.put(name, factory);
        }
    }

    /** The view named, or null when no widget has that name. */
    public View create(Context context, String name) {
        WidgetFactory factory = name != null ? factories.get(name) : null;
        return factory != null ? factory.create(context) : null;
    }
}
