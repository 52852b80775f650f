package com.mimero.plaster.api;

import android.content.Context;

/**
 * A native module that layouts call: it answers each of the names its ApiFun lists.
 */
public abstract class AbsModule {
    /**
     * @param context  the page the layout is shown in
     * @param apiManager the caller's manager, which reaches the caller's bind context
     * @param event    the function name, without the class name
     * @param params   the arguments the layout passed
     */
    public abstract Object invoke(Context context, ApiManager apiManager, String event, Object[] params);
}
