/*
 * Hosts the profile editing screen: it supplies the layout, sets the title with a back button, and
 * looks up the edit view after creation. It forwards every activity result to that view, so picker
 * and routed-page results reach its request-code handlers.
 */
package com.tencent.sns.mval.user;

import android.content.Intent;

import com.tencent.container.page.activity.LolActivity;
import com.tencent.qtl.sns.R;

public class ValUserInfoEditActivity extends LolActivity {

    private ValUserInfoEditView editView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_val_userinfo_edit;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitle("资料修改");
        enableBackBarButton();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        editView = (ValUserInfoEditView) findViewById(R.id.edit_view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        editView.onActivityResult(requestCode, resultCode, data);
    }
}
