/*
 * Shows a club's entry popup on a screen of its own. onCreate reads query_id; with an id it first
 * loads report info through ClubReportInfoDataSource, turns the returned map into Properties, and
 * only then posts a form request for the entry data. A good response shows a DaBangPopup whose
 * window-restore hook finishes the screen 300 ms later, and each hit response updates the result
 * handed back to the caller; a failed load shows a toast and finishes. onDestroy dismisses the
 * popup and disposes the loading subscription.
 */
package com.tencent.lol.community.club.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.base.http.ProtocolPriority;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.lol.community.club.R;
import com.tencent.lol.community.club.data.ClubReportInfoDataSource;
import com.tencent.lol.community.club.data.entity.DaBangRsp;
import com.tencent.lol.community.club.domain.interactor.ClubReportInfoUsecase;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wgx.utils.toast.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class DaBangActivity extends LolActivity {
    /**
     * Subscription for the report-info load, disposed in onDestroy.
     */
    private Disposable loadDisposable;
    private DaBangPopup daBangView;

    @Override
    protected void onCreate() {
        super.onCreate();
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.nav_status_bar));
        getTitleView().setVisibility(View.GONE);

        // The window is stretched to the display size, given alpha 0 and marked to dim what lies
        // behind it.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = displayMetrics.heightPixels;
        layoutParams.alpha =0;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        View container = findViewById(R.id.container);
        container.setBackgroundColor(Color.parseColor(""));
        final String queryId = getParam("query_id", "");
        // Sets an OK result with no extras up front, so the caller gets RESULT_OK even if the
        // screen closes before any hit.
        setActivityResult(null);

        // Without a query id there is nothing to load, so the screen finishes at once.
        if(!TextUtils.isEmpty(queryId)) {
            loadData(queryId);
        }else{
            ToastUtil.show("");
            Logger2.logDebug(TAG, "showDaBang errorCode 5:");
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen;
    }

    /**
     * 先拉取上报信息，再请求打榜入口
     */
    private void loadData(final String queryId) {
        // Report info is loaded with a REFRESH event keyed by the club id, and the entry request
        // starts only when it arrives.
        loadDisposable = new ClubReportInfoDataSource(false, null).load(new DataEvent(DataEvent.REFRESH, queryId), null)
                .subscribe(response ->
                        onDataLoaded(queryId, response)
                );
    }

    /**
     * Returns early once destroyed. A null response, null data or an empty map gives null
     * properties; otherwise each entry becomes a string property, e.g. 5 becomes "5" and null
     * becomes "null".
     */
    private void onDataLoaded(String queryId, DataResult.Result<ClubReportInfoUsecase.ReportInfoRsp> response) throws Exception {
        if(isDestroyed()) {
            return;
        }
        Map<String, Object> info = response != null && response.getData() != null ? response.getData().data : null;
        Properties properties = null;
        if(!ObjectUtils.isEmpty(info)) {
            properties = new Properties();
            for (Map.Entry<String, Object> entry : info.entrySet()) {
                properties.setProperty(entry.getKey(),""+entry.getValue());
            }
        }
        requestDaBang(queryId, properties);
    }

    /**
     * Sends club_id as a form field, whereas the summary view posts it in a JSON body.
     */
    private void requestDaBang(final String queryId, final Properties properties) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(queryId)) {
            params.put("club_id", queryId);
        }
        HttpProtocolUtils.postForm(AppConfig2.resolveUrl("https://club-api.example/go/club/get_hit_entry")
                , HttpHeaders.create()
                , params
                , ProtocolPriority.Normal,new HttpProtocol.Callback() {
                    @Override
                    public void onFinished(HttpProtocol.ErrorCode errorCode, HttpProtocol.Response result) {
                        String reault = null;
                        // The body is read only on success and the response is closed after
                        // reading; on failure reault stays null.
                        if(result != null && errorCode == HttpProtocol.ErrorCode.Succeeded) {
                            reault = result.asText(Charset.defaultCharset());
                            result.close();
                        }
                        Logger2.logDebug(TAG, "showDaBang errorCode:"+errorCode + ",result:"+reault);
                        DaBangRsp rsp = null;
                        if (!TextUtils.isEmpty(reault)) {
                            try {
                                rsp = GsonUtils.fromJson(reault, DaBangRsp.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Success here means the transport code; the parsed result code is checked
                        // in handleResult.
                        handleResult(errorCode == HttpProtocol.ErrorCode.Succeeded, rsp);

                    }


                    private void handleResult(final boolean succeed, final DaBangRsp rsp) {
                        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
                            public void run() {
                                String msg = "";
                                // Transport failure or an unparsable body ends the screen.
                                if (!succeed || rsp == null) {
                                    showToast("");
                                    finish();
                                } else {
                                    // A non-zero result code or missing data finishes the screen,
                                    // showing the server message when there is one.
                                    if(rsp.result != 0 || rsp.data == null) {
                                        showToast(!TextUtils.isEmpty(rsp.msg) ? rsp.msg : msg);
                                        finish();
                                        return;
                                    }

                                    MtaHelper.traceEvent("61624", 3130, properties);

                                    // This subclass ties the popup to the screen: closing it
                                    // finishes the screen, and each hit response becomes the
                                    // screen's result.
                                    daBangView = new DaBangPopup(rsp, DaBangActivity.this, getWindow().getDecorView(), properties) {
                                        @Override
                                        protected void restoreActivityWindow() {
                                            // Finishes 300 ms later, and not at all if the screen
                                            // was destroyed in the meantime.
                                            DaBangActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(DaBangActivity.this.isDestroyed()) {
                                                        return;
                                                    }
                                                    DaBangActivity.this.finish();
                                                }
                                            }, 300);
                                        }

                                        @Override
                                        protected void handleHitResponse(DaBangRsp rsp, int code) {
                                            super.handleHitResponse(rsp, code);
                                            // Records the outcome after the popup's own handling;
                                            // a failed hit resets the result to an intent without
                                            // extras.
                                            setActivityResult(rsp);
                                        }
                                    };
                                    daBangView.show();
                                }
                            }
                        });
                    }
                });
    }

    private void showToast(final String msg) {
        // Shows the toast 100 ms later and skips empty text, so calls with "" show nothing.
        ThreadManager.getInstance().getExecutor().executeDelayed(new Runnable() {
             public void run() {
                if(!TextUtils.isEmpty(msg)) {
                    ToastUtil.show(msg);
                }
            }
        }, 100);
    }

    /**
     * On success the result carries club_score as a string under "data" and code 0; otherwise the
     * intent has no extras, still with RESULT_OK.
     */
    private void setActivityResult(DaBangRsp rsp) {
        if(rsp != null && rsp.result == 0 && rsp.data!=null) {
            Intent intent = new Intent();
            intent.putExtra("data", ""+ rsp.data.club_score);
            intent.putExtra("code", 0);
            setResult(Activity.RESULT_OK, intent);
        }else {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
        }
    }

    protected int getThemeMode() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a popup left open when the screen is torn down.
        if(daBangView != null && daBangView.isPopupShowing()) {
            daBangView.dismiss();
        }

        if(loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }
}
