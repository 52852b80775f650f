// Stand-in for the RFix hot-patch SDK (com.tencent.rfix, not served by any registry): the application wrapper that the
// SDK patches. Here it only holds the application.
package com.tencent.rfix.entry;

import android.app.Application;

public class DefaultRFixApplicationLike {
    private final Application application;

    private DefaultRFixApplicationLike(Application application) {
        this.application = application;
    }

    public static DefaultRFixApplicationLike createApplicationLike(Application application) {
        return new DefaultRFixApplicationLike(application);
    }
}
