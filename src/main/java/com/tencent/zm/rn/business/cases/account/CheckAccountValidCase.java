/*
 * Handles the React Native event "CheckAccountValid" by looking up the account for the uuid given
 * under rnParam and, when that account is marked for verification, running AuthVerifier.verify.
 * The outcome is a map whose "result" is 0 (verified) or -1 (any other case), and it is passed to
 * the bridge's a method. Only the callback form handles the event.
 */
package com.tencent.zm.rn.business.cases.account;

import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.tencent.mlol.auth.verify.AuthVerifier;
import com.tencent.qt.qtl.account.AccountManager;
import com.tencent.qt.qtl.rn.event.RnEventListener;
import com.tencent.qtl.module_account.account.data.AccountData;
import com.tencent.wglogin.authsuite.callback.AuthCallback;

import net.mischneider.d;

/**
 * 检查账号是否有效
 */
public class CheckAccountValidCase implements RnEventListener {
    @Override

    public String[] eventNames() {
        return new String[]{
                "CheckAccountValid"
        };
    }

    @Override
    public boolean onHandleEvent(View view, String eventName, ReadableMap readableMap) {
        return false;
    }

    @Override
    public boolean onHandleEventCallback(View view, final String eventName, ReadableMap readableMap, final d bridge) {
        // The uuid is read from the nested rnParam map, not from the top level of the event map.
        ReadableMap rumMap = readableMap.getMap("rnParam");
        String uuid = rumMap.getString("uuid");
        if (ObjectUtils.isNotEmpty(uuid)) {
            AccountData accountData = AccountManager.INSTANCE.getAccountByUuid(uuid);
            // Only an isVerification value of 1 starts the verifier. Any other value answers -1 at
            // once.
            if(accountData.isVerification() == 1){
                // The answer is asynchronous. The callback sends result 0 on success and -1 on
                // failure, so the bridge is answered after this method has already returned.
                AuthVerifier.verify(uuid, accountData.getThirdType() == 2 ? "" : "", accountData.getOpenid(), new AuthCallback(){
                    @Override
                    public void onSuccess(String result) {
                        WritableNativeMap map = new WritableNativeMap();
                        map.putInt("result",0);
                        bridge.a(map);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        WritableNativeMap map = new WritableNativeMap();
                        map.putInt("result",-1);
                        bridge.a(map);
                    }
                });
            }else{
                WritableNativeMap map = new WritableNativeMap();
                map.putInt("result",-1);
                bridge.a(map);
            }
        }else{
            // A null or empty uuid skips the account lookup and answers -1.
            WritableNativeMap map = new WritableNativeMap();
            map.putInt("result",-1);
            bridge.a(map);
        }
        // Returns true on every path, marking the event as handled even while verification is
        // still pending.
        return true;
    }
}
