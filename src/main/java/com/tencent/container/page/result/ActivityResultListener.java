package com.tencent.container.page.result;

import android.app.Activity;
import android.content.Intent;

/** Receives the result of every page started for a result, with the activity that got it. */
public interface ActivityResultListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
