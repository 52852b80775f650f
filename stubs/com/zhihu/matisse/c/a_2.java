// Stand-in for the Matisse image picker (a forked build the app ships; not served by any registry): the fork's hook that asks for the camera permission before a shot (its name is the fork's).
package com.zhihu.matisse.c;

import com.blankj.utilcode.util.PermissionUtils;

public interface a_2 {
    void a(PermissionUtils.SimpleCallback callback);
}
