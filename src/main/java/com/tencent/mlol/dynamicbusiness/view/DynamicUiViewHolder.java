/*
 * A view holder that renders a named dynamic layout inside its item view and binds each item's
 * data into it. The constructor asks LayoutLoader for the layout, and loadLayout then runs from
 * the loader's onLoaded callback to inflate or reuse a content view through LayoutEngine. Data
 * that arrives through onBindData before the content view exists is kept in a field and bound at
 * the end of loadLayout. Binding turns the item into a JSONObject, stores it as "bean" in the
 * shared BindContext, and on the first bind fires "onCreate" followed by any pending "onAttach"
 * and "onVisible". Attach, visibility and destroy changes reach the BindContext only after that
 * first bind, while native events on one EventCenter topic are relayed whenever the content view
 * is attached.
 */
package com.tencent.mlol.dynamicbusiness.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.mimero.plaster.cells.Cell;
import com.mimero.plaster.cells.RecyclerGroup;
import com.mimero.plaster.compat.AttachInfo;
import com.mimero.plaster.compat.RecyclerBind;
import com.mimero.plaster.core.BindContext;
import com.mimero.plaster.core.LayoutBinder;
import com.mimero.plaster.core.LayoutEngine;
import com.mimero.plaster.core.imageloader.ImageService;
import com.mimero.plaster.util.DirManager;
import com.blankj.utilcode.util.GsonUtils;
import com.tencent.common.log.Logger2;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.mlol.dynamicbusiness.R;
import com.tencent.mlol.dynamiclayout.binding.ViewBinder;
import com.tencent.mlol.dynamiclayout.bind.BindContextFactory;
import com.tencent.mlol.dynamiclayout.event.DynamicEventDispatcher;
import com.tencent.mlol.dynamiclayout.imageloader.ImageLoaderImpl;
import com.tencent.mlol.dynamiclayout.loader.LayoutLoader;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;

import org.json.JSONObject;

public class DynamicUiViewHolder<T> extends MvvmViewHolder<T> {
    private String layoutName;
    private View contentView;
    private ViewBinder layoutListener;
    private BindContext bindContext;
    /**
     * Set once by the first successful bindLayoutData; every lifecycle invoke checks it, so no
     * script callback runs before "onCreate".
     */
    boolean created;
    /**
     * Tracks whether the content view is attached, so register and unregister each run once per
     * transition, and bindLayoutData can replay "onAttach" at create time.
     */
    private boolean attached;
    /**
     * Recorded even before creation, so bindLayoutData can replay "onVisible" right after
     * "onCreate".
     */
    private boolean visible = false;
    private JSONObject initParam;
    private T data;
    /**
     * Registered with EventCenter only while the content view is attached; each event on the topic
     * is handed to the dispatcher together with this holder's bindContext.
     */
    private Object topicSubscriber = new Object() {
        @TopicSubscribe(topic = "event_native_2_dynamic_ui")
        public void onNative2DynamicUIEvent(JSONObject event) {
            DynamicEventDispatcher.dispatch(bindContext, event);
        }
    };

    public String getLayoutName() {
        return layoutName;
    }

    public BindContext getBindContext() {
        return bindContext;
    }

    public void setLayoutListener(ViewBinder layoutListener) {
        this.layoutListener = layoutListener;
    }
    /**
     * The BindContext is built and given "initParam" before loading starts, so it exists before
     * loadLayout, binding or lifecycle calls use it; initParam may be null when the short
     * constructor is used.
     */
    public DynamicUiViewHolder(View itemView, String layoutName, int layoutWidth, int layoutHeight, JSONObject initParam, FragmentManager fragmentManager) {
        super(itemView);
        ImageService.setLoaderManager(new ImageLoaderImpl());
        this.initParam = initParam;
        this.layoutName = layoutName;
        bindContext = BindContextFactory.create(itemView.getContext());
        bindContext.setPageContext(itemView.getContext());
        bindContext.set("initParam", initParam);
        DirManager.ensureRootDir(itemView.getContext());
        Logger2.info("DynamicUIVh", "init layout:" +layoutName);
        LayoutLoader.INSTANCE.load(layoutName)
                .onLoaded( (callback)->{
                    loadLayout(itemView, layoutName, fragmentManager, layoutWidth, layoutHeight, callback);
                })
                .start();
    }

    /**
     * Passes null initParam and a null FragmentManager, so the tab-view FragmentManager tag is
     * never set on the content view.
     */
    public DynamicUiViewHolder(View itemView, String layoutName, int layoutWidth, int layoutHeight) {
        this(itemView, layoutName, layoutWidth, layoutHeight, null, null);
    }

    /**
     * Does nothing unless itemView is a ViewGroup whose context is a live Activity; in that case
     * contentView stays null and onBindData only stores the data.
     */
    private void loadLayout(View itemView, String layoutName, FragmentManager fragmentManager, int layoutWidth, int layoutHeight, LayoutLoader.LayoutLoadCallback callback){
        if (itemView instanceof ViewGroup && itemView.getContext() instanceof Activity) {
            if (!((Activity) itemView.getContext()).isDestroyed())
            {
                try {
                    // Reuse the existing child when it already holds this layout
                    boolean reuse = ((ViewGroup)itemView).getChildCount() == 1 && ((ViewGroup)itemView).getChildAt(0) != null
                            && ((ViewGroup)itemView).getChildAt(0).getTag(R.id.tag_dynamic_ui_layout) instanceof String
                            && TextUtils.equals((String)((ViewGroup)itemView).getChildAt(0).getTag(R.id.tag_dynamic_ui_layout), layoutName);
                    // The reuse path skips tagging, layoutListener.bindView and attach-listener
                    // registration, which happen only on the create path below.
                    if(reuse){
                        contentView = ((ViewGroup)itemView).getChildAt(0);
                    } else {
                        ((ViewGroup) itemView).removeAllViews();
                        Cell cell = LayoutEngine.getInstance().getCell(layoutName);
                        contentView = LayoutEngine.getInstance().createView(itemView.getContext(), cell);
                        if(contentView == null){
                            Logger2.info("DynamicUIVh", "create view fail layout:" +layoutName);
                            // Leaves contentView null, so later binds only record their data.
                            return;
                        }
                        // This tag is what the reuse check compares with layoutName when the same
                        // item view is loaded again.
                        contentView.setTag(R.id.tag_dynamic_ui_layout, layoutName);
                        if(fragmentManager != null){
                            contentView.setTag(R.id.tag_dynamic_ui_tab_view_fm, fragmentManager);
                        }
                        contentView.setTag(R.id.tag_dynamic_ui_bind_context, bindContext);
                        if (contentView != null) {
                            ((ViewGroup) itemView).addView(contentView);
                        }
                        if(layoutListener != null){
                            layoutListener.bindView(contentView);
                        }
                        // If the view is already attached, the listener added below won't report
                        // this attachment, so register now; the attached flag stops a later
                        // callback from registering twice.
                        if(contentView.isAttachedToWindow()){
                            registerSubscriber();
                        }
                        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                                registerSubscriber();
                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                                unregisterSubscriber();
                            }
                        });
                    }
                    // Only positive sizes override the item's and the content view's layout
                    // params. Example: width 0 and height 300 leave the width alone and set both
                    // heights to 300.
                    ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                    if(lp != null){
                        if(layoutWidth > 0){
                            lp.width = layoutWidth;
                        }
                        if(layoutHeight > 0){
                            lp.height = layoutHeight;
                        }
                    }
                    ViewGroup.LayoutParams clp = contentView != null ? contentView.getLayoutParams() : null;
                    if(clp != null){
                        if(layoutWidth > 0){
                            clp.width = layoutWidth;
                        }
                        if(layoutHeight > 0){
                            clp.height = layoutHeight;
                        }
                    }
                    // Replays data stored by an earlier onBindData, using position 0.
                    if(data != null){
                        bindLayoutData(data, 0);
                    }
                } catch (Exception e) {
                    Logger2.error("DynamicUIVh", "load layout", e);
                }
            }
        }
    }

    /**
     * Idempotent: a second call while attached does nothing.
     */
    private void registerSubscriber(){
        if(!attached){
            attached = true;
            EventCenter.getInstance().register(topicSubscriber);
            if(created){
                bindContext.invoke("onAttach", null);
            }
        }
    }

    private void unregisterSubscriber(){
        if(attached){
            attached = false;
            EventCenter.getInstance().unregister(topicSubscriber);
            if(created){
                bindContext.invoke("onDetach", null);
            }
        }
    }

    public T getData() {
        return data;
    }

    /**
     * Only the first change to visible counts; before creation it just sets the flag that
     * bindLayoutData later replays.
     */
    public void becomeVisible(){
        if(!visible){
            visible = true;
            if(bindContext != null){
                if(created){
                    bindContext.invoke("onVisible", null);
                }
            }
        }
    }

    /**
     * Counterpart of becomeVisible; it fires "onInVisible" only after creation and only when
     * leaving the visible state.
     */
    public void becomeInvisible(){
        if(visible){
            visible = false;
            if(bindContext != null){
                if(created){
                    bindContext.invoke("onInVisible", null);
                }
            }
        }
    }

    /**
     * Invokes "onDestroy" only after creation; it doesn't unregister the subscriber or reset any
     * flag.
     */
    public void destroy(){
        if(bindContext != null){
            if(created){
                bindContext.invoke("onDestroy", null);
            }
        }
    }

    /**
     * Always stores the data, so loadLayout can bind it if the content view doesn't exist yet.
     */
    @Override
    protected void onBindData(T data, int pos) {
        this.data = data;
        if(contentView != null){
            bindLayoutData(data, pos);
        }
    }

    /**
     * A new RecyclerBind is built on each call, and getOrCreate keyed by itemView and layoutName
     * supplies the AttachInfo whose bindGroup updateUi fills. A null cell or AttachInfo means
     * nothing is bound and "bean" is not updated. On first creation the order is bindCell,
     * "onCreate", then replayed "onAttach" and "onVisible".
     */
    protected void bindLayoutData(T data, int pos){
        Cell cell = LayoutEngine.getInstance().getCell(layoutName);
        RecyclerBind mBind = new RecyclerBind(new RecyclerGroup());
        if(cell != null) {
            AttachInfo attachInfo = mBind.getOrCreate((ViewGroup) itemView, layoutName, cell);
            if (attachInfo != null) {
                JSONObject jsonObject = toJsonObject(data);
                bindContext.set("bean", jsonObject);
                if(!created){
                    created = true;
                    bindContext.bindCell(cell);
                    bindContext.invoke("onCreate", null);
                    if(attached){
                        bindContext.invoke("onAttach", null);
                    }
                    if(visible){
                        bindContext.invoke("onVisible", null);
                    }
                }
                updateUi(attachInfo, cell, jsonObject);
                // Replaces the update listener on every bind; it captures this bind's jsonObject,
                // so a later update re-renders with that object and then calls onValuesUpdated.
                bindContext.setOnUpdateListener((key, values) -> onUpdate(attachInfo, cell, jsonObject, key, values));
            }
        }
    }

    private void onUpdate(AttachInfo attachInfo, Cell cell, JSONObject jsonObject, String key, Object[] values){
        updateUi(attachInfo, cell, jsonObject);
        onValuesUpdated(key, values);
    }

    /**
     * Prefetches values from bindContext for the cell, binds them into the group, applies the
     * group to contentView, then fires "onBindData"; exceptions are logged.
     * layoutListener.bindViewData still runs when the engine step was skipped or failed, as long
     * as contentView exists.
     */
    private void updateUi(AttachInfo attachInfo, Cell cell, JSONObject jsonObject){
        if(attachInfo != null && bindContext != null && contentView != null) {
            try {
                Logger2.info("DynamicUIVh", "updateUI layout:" + layoutName + ",data:" + describeData(jsonObject));
                LayoutEngine.getInstance().bindValue(attachInfo.bindGroup, LayoutBinder.getInstance().prefetch(bindContext, cell));
                LayoutEngine.getInstance().bindView(contentView, attachInfo.bindGroup);
                bindContext.invoke("onBindData", null);
            }catch (Exception e){
                Logger2.exception(e);
            }
        }
        if(contentView != null && layoutListener != null){
            layoutListener.bindViewData(contentView, jsonObject);
        }
    }

    /**
     * A JSONObject is returned as is, a String is parsed, and anything else goes through Gson to
     * JSON text and back. Null data or a parse failure returns null, which then becomes the
     * "bean".
     */
    protected JSONObject toJsonObject(T data) {
        JSONObject jsonObject = null;
        if(data != null) {
            try {
                if (data instanceof JSONObject) {
                    jsonObject = (JSONObject) data;
                } else if(data instanceof String){
                    jsonObject = new JSONObject((String) data);
                }else {
                    jsonObject = new JSONObject(GsonUtils.toJson(data));
                }

            }catch (Exception e){
                Logger2.error("DynamicUIVh", "getJSONObject err layout:" +layoutName, e);
            }
        }
        return jsonObject;
    }

    /**
     * Prefers the raw String item over the JSON form for the log text.
     */
    private String describeData(JSONObject data){
        String desc = null;
        if(this.data instanceof String){
            desc = (String)this.data;
        }else if(data != null){
            desc = data.toString();
        }
        if(!TextUtils.isEmpty(desc)){
            // Text longer than 30 characters is cut to its first 29: a 40-character string logs 29
            // characters, while exactly 30 stays whole.
            desc =  desc.length() > 30 ? desc.substring(0, 29) : desc;
        }else {
            desc = "";
        }
        return desc;
    }

    /**
     * No-op hook that subclasses override to react after an update has re-rendered the UI.
     */
    protected void onValuesUpdated(String key, Object[] values){}
}
