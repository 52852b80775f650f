// Stand-in for the XG push SDK's click result (com.tencent.android.tpush): the push notification
// the user tapped to open the app. The SDK can't be had here; no push ever arrives.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
