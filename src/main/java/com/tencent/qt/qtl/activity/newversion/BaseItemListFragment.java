/*
 * Loads a list of beans into a RecyclerView through a request class that the arguments supply.
 * onCreate reads that class and an extras bundle from the arguments. Once content is inflated, the
 * RecyclerView gets a BaseBeanAdapter. When content is ready, beforeLoad runs and a refresh
 * request goes out. Each request builds a new RequestPoster by reflection, posts the extras, and
 * sends the callback to onDataLoaded or onDataFailed unless the activity is gone. Subclasses fill
 * in beforeLoad and showEmptyError, which do nothing here.
 */
package com.tencent.qt.qtl.activity.newversion;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.lego.adapter.bean.BaseBeanAdapter;
import com.tencent.lego.adapter.bridge.BridgeListener;
import com.tencent.lol.info.version.R;

import java.io.Serializable;

public class BaseItemListFragment extends SmartLoadFragment {
    /**
     * Request class that is instantiated again for every request; only parseArgs sets it.
     */
    protected Class<? extends RequestPoster> itemListProxyClass;
    /**
     * Extra request parameters copied from the "extras" argument and passed unchanged to every
     * postReq call.
     */
    protected Bundle extras = new Bundle();
    protected RecyclerView recyclerView;
    protected BaseBeanAdapter adapter;
    protected View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArgs(getArguments());
    }

    /**
     * Returns false without setting anything when the proxy key holds no Class; a null args bundle
     * throws inside the try and also yields false. onCreate ignores the result.
     */
    protected boolean parseArgs(Bundle args) {
        try {
            Serializable obj = args.getSerializable("get_item_list_proxy_clazz");
            if (!(obj instanceof Class)) {
                Log.e(TAG, String.format("[parseArgs] INVALID: args[%s]=%s", "get_item_list_proxy_clazz", obj));
                return false;
            }
            this.itemListProxyClass = (Class<? extends RequestPoster>) obj;

            Bundle extras = args.getBundle("extras");
            if (extras != null) {
                // putAll copies the entries, so later additions to the caller's bundle do not
                // reach this fragment.
                this.extras.putAll(extras);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, String.format("[parseArgs] EXCEPTION: e=%s", e));
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onContentInflated(View rootView) {
        this.rootView = rootView;

        recyclerView = rootView.findViewById(R.id.recyclerView);

        adapter = new BaseBeanAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // Items in the adapter can ask for a scroll by sending SCROLL_TO_POSITION with an Integer
        // position as the data.
        adapter.getItemBridge().register("SCROLL_TO_POSITION", new BridgeListener() {
            @Override
            public void onBridge(Object source, String name, Object data) {
                recyclerView.scrollToPosition((Integer) data);
            }
        });
    }

    protected BaseBeanAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_lol_floating_header_pull_to_refresh_list;
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        beforeLoad();
        requestData(true);
    }

    /**
     * With isRefresh true a success replaces the list, and with false it appends. When no proxy
     * can be built, no request is sent and no callback fires.
     */
    protected void requestData(boolean isRefresh) {
        final RequestPoster proxy = createProxy();
        if (proxy == null) {
            return;
        }

        proxy.postReq(getContext(), extras, isRefresh, null,
                new MainThreadCallback<VersionListResult>() {
                    @Override
                    public void handleSuccess(VersionListResult result) {
                        // Results that arrive after the host is gone or finishing are dropped, so
                        // no views are touched.
                        if (isActivityInvalid()) {
                            return;
                        }
                        onDataLoaded(isRefresh, result);
                    }

                    @Override
                    public void handleFailure(int errCode, String msg) {
                        if (isActivityInvalid()) {
                            return;
                        }
                        onDataFailed(isRefresh, errCode, msg);
                    }
                });
    }

    protected boolean isActivityInvalid() {
        Activity activity = getActivity();
        return (activity == null || activity.isFinishing());
    }

    protected void onDataLoaded(boolean isRefresh, VersionListResult result) {
        if (isRefresh) {
            getAdapter().refreshBeans(result.versionBeans);
        } else {
            getAdapter().addBeans(result.versionBeans);
        }
        // Passing 0 means the empty state shows only when the loaded result left the adapter with
        // no items.
        handleEmpty(0);
    }

    protected void onDataFailed(boolean isRefresh, int errCode, String msg) {
        // A failure while items are already shown keeps the list and shows no error; only an empty
        // adapter shows it.
        handleEmpty(errCode);
    }

    protected RequestPoster createProxy() {
        try {
            // newInstance needs an accessible no-argument constructor; otherwise the exception is
            // printed and null is returned.
            return itemListProxyClass.newInstance();
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void handleEmpty(int errCode) {
        if (getAdapter().getItemCount() == 0) {
            showEmptyError(errCode);
        }
    }

    protected void beforeLoad() {
    }

    protected void showEmptyError(int errCode) {
    }
}
