/*
 * Lets the user change the bound phone number. launch4Result passes the old number under
 * "phone_num_key" and starts this page for a result. onCreate hands that number to the
 * ChangeBoundPhoneNumFragment in fragment_container. getPhoneNumArg reads the new number from the
 * returned intent.
 */
package com.tencent.qt.qtl.activity.verification;

import android.app.Activity;
import android.content.Intent;

import com.tencent.container.page.activity.LolActivity;
import com.tencent.sms.verify.R;

/** Hosts ChangeBoundPhoneNumFragment; its result carries the new number ("key_new_phone_num"). */
public class ChangeBoundPhoneNumActivity extends LolActivity {

    public static void launch4Result(Activity activity, String oldPhoneNum, int requestCode) {
        Intent intent = new Intent(activity, ChangeBoundPhoneNumActivity.class);
        intent.putExtra("phone_num_key", oldPhoneNum);
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getPhoneNumArg(Intent data) {
        // A result that comes back with no intent yields null.
        return data == null ? null : data.getStringExtra("key_new_phone_num");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_bound_phone_num;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitle("更换手机号");
        enableBackBarButton();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The fragment is looked up first, so a fragment restored after the page is recreated is
        // reused and a second one is not added.
        ChangeBoundPhoneNumFragment fragment = (ChangeBoundPhoneNumFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new ChangeBoundPhoneNumFragment();
            // commitNow adds the fragment right away, before this method goes on.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNow();
        }
        // Also to a fragment the system rebuilt (page recreated): the field is not kept in its state.
        fragment.oldPhoneNum = getIntent().getStringExtra("phone_num_key");
    }
}
