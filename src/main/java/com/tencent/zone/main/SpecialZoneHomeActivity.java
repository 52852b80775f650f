package com.tencent.zone.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tencent.wegame.common.mta.MtaHelper;

import java.util.Properties;

public class SpecialZoneHomeActivity extends BaseGameHallActivity {
    public static void launch(Context context, String zone, String defaultTab, String from) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri.Builder builder = Uri.parse("valpage://special_zone").buildUpon();
        // String.valueOf turns a null zone into the text "null", so the zone parameter is always
        // present.
        builder.appendQueryParameter("zone", String.valueOf(zone));
        // Optional parameters are left out when null or empty, rather than sent as blank values.
        if (!TextUtils.isEmpty(defaultTab)) {
            builder.appendQueryParameter("default_tab", defaultTab);
        }
        if (!TextUtils.isEmpty(from)) {
            builder.appendQueryParameter("from", from);
        }
        intent.setData(builder.build());
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_special_game;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected String getZoneId() {
        Uri data = getIntent().getData();
        // With no data URI this returns an empty string; a URI without a zone parameter yields
        // null from getQueryParameter.
        if (data != null) {
            return data.getQueryParameter("zone");
        }
        return "";
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View closeView = findViewById(R.id.right_icon_close);
        closeView.setVisibility(View.VISIBLE);
        closeView.setBackgroundResource(R.drawable.icon_exit_game);
        closeView.setOnClickListener(this::reportCloseClick);
        reportEntryEvent();
    }

    private void reportCloseClick(View v) {
        Properties props = new Properties();
        // Concatenating with "" turns a null zone into "null", because Properties, being a
        // Hashtable, throws on null values.
        props.put("gameId", "" + getZoneId());
        MtaHelper.traceEvent("61009", 3100, props);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The zone is read before and after super.onNewIntent. If the base call replaces the
        // stored intent, a move to another zone is reported as a fresh entry, while the same zone
        // reports nothing.
        String oldZone = getZoneId();
        super.onNewIntent(intent);
        String newZone = getZoneId();
        if (!TextUtils.equals(oldZone, newZone)) {
            reportEntryEvent();
        }
    }

    private void reportEntryEvent() {
        Properties props = new Properties();
        props.put("gameId", "" + getZoneId());
        String from = getParam("from", "");
        props.put("from", "" + (TextUtils.isEmpty(from) ? (String) getParam("from", "") : from));
        MtaHelper.traceEvent("61010", 3100, props);
    }
}
