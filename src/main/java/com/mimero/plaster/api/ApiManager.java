package com.mimero.plaster.api;

import android.text.TextUtils;

import com.mimero.plaster.core.BindContext;
import com.mimero.plaster.util.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Calls from a layout into native modules. Modules added globally serve every layout; each bind
 * context has its own manager, so a module can answer back into the layout that called it.
 */
public class ApiManager {
    private static final Map<String, AbsModule> globals = new ConcurrentHashMap<>();

    private final BindContext bindContext;

    public ApiManager(BindContext bindContext) {
        this.bindContext = bindContext;
    }

    /** Registers a module under each function name its ApiFun lists; a later module wins a name. */
    public static void addGlobal(AbsModule module) {
        ApiFun apiFun = module.getClass().getAnnotation(ApiFun.class);
        if (apiFun == null) {
            LogUtils.e("ApiManager", "no ApiFun on " + module.getClass().getName());
            return;
        }
        for (String name : apiFun.names()) {
            globals.put(fullName(apiFun.classModule(), name), module);
        }
    }

    public static boolean hasFunction(String fullName) {
        return globals.containsKey(fullName);
    }

    public BindContext getBindContext() {
        return bindContext;
    }

    /**
     * Calls the module function of this name ("Route.openPage", "nativeFetch") with the layout's
     * arguments; null when no module offers it.
     */
    public Object call(String fullName, Object[] params) {
        AbsModule module = globals.get(fullName);
        if (module == null) {
            LogUtils.w("ApiManager", "no module for " + fullName);
            return null;
        }
        int dot = fullName.lastIndexOf('.');
        String event = dot >= 0 ? fullName.substring(dot + 1) : fullName;
        return module.invoke(bindContext != null ? bindContext.getPageContext() : null, this, event, params);
    }

    private static String fullName(String classModule, String name) {
        return TextUtils.isEmpty(classModule) ? name : classModule + "." + name;
    }
}
