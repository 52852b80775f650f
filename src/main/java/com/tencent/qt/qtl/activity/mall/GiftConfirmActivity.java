/*
 * Receives the gift's goods, the friend and the giver through intent extras that launch sets, and
 * shows them. On confirm it broadcasts GiftFriendSelectActivity.FINISH and then closes itself.
 */
package com.tencent.qt.qtl.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.container.page.activity.LolActivity;
import com.tencent.friend.select.GiftFriendSelectActivity;
import com.tencent.qt.qtl.R;
import com.tencent.qt.qtl.activity.mall.data.LolMallUserInfo;

/**
 * Confirms a mall gift to the friend chosen in GiftFriendSelectActivity: shows the goods, the friend
 * and the giving role; confirming closes the friend picker and this page.
 */
public class GiftConfirmActivity extends LolActivity {

    /**
     * Builds the intent and starts the page from the given context. The giver fields are optional:
     * area and role are put only when the giver and its role info exist, and the uin only when its
     * account does, so the page may find them missing.
     */
    public static void launch(Context context, LolMallUserInfo giverInfo, String goodsId, String uuid, String nickname,
                              int friendArea, String recommendInfo, String fromSource, String reportInfo) {
        Intent intent = new Intent(context, GiftConfirmActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("uuid", uuid);
        intent.putExtra("nickname", nickname);
        intent.putExtra("friendArea", friendArea);
        // The recommend info travels under the key repInfo, so readers must use that name rather
        // than the parameter's.
        intent.putExtra("repInfo", recommendInfo);
        intent.putExtra("from", fromSource);
        intent.putExtra("reportInfo", reportInfo);
        if (giverInfo != null && giverInfo.getRoleInfo() != null) {
            intent.putExtra("giverArea", giverInfo.getRoleInfo().getAreaId());
            intent.putExtra("giverRole", giverInfo.getRoleInfo().getRoleId());
        }
        if (giverInfo != null && giverInfo.getAccount() != null) {
            intent.putExtra("giverUin", giverInfo.getAccount().getUin());
        }
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        enableBackBarButton();
        setTitle("确认赠送");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.friends11_activity_gift_confirm;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The friend line shows the nickname with the area in brackets; for example, nickname nick
        // and area 3 give "nick (3)", and a missing area shows 0.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.gift_confirm_goods)).setText(intent.getStringExtra("goodsId"));
        ((TextView) findViewById(R.id.gift_confirm_friend)).setText(intent.getStringExtra("nickname")
                + " (" + intent.getIntExtra("friendArea", 0) + ")");
        ((TextView) findViewById(R.id.gift_confirm_giver)).setText(intent.getStringExtra("giverRole"));
        // The broadcast is sent first, while this activity is still alive, and only then does the
        // page finish.
        findViewById(R.id.gift_confirm_ok).setOnClickListener(v -> {
            sendBroadcast(new Intent(GiftFriendSelectActivity.FINISH));
            finish();
        });
    }
}
