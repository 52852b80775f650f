/*
 * Hosts a dynamically loaded profile-editing layout and wires its tappable regions to avatar
 * preview, image picking and upload, and routed pages for nickname, gender, app number and medals.
 * The layout loads asynchronously, and only once it is attached are click listeners bound and user
 * data requested from two sources, each of which stores into userInfo and calls
 * refreshUserInfoView. The host activity must forward its onActivityResult here, where request
 * codes dispatch upload or profile-modification work. userInfo and one progressDialog are shared:
 * edits change userInfo locally before a server refresh, and the dialog is reused across uploads
 * and modifications until dismissProgressDialog clears it.
 */
package com.tencent.sns.mval.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.mimero.plaster.cells.Cell;
import com.mimero.plaster.cells.RecyclerGroup;
import com.mimero.plaster.compat.AttachInfo;
import com.mimero.plaster.compat.RecyclerBind;
import com.mimero.plaster.core.BindContext;
import com.mimero.plaster.core.LayoutBinder;
import com.mimero.plaster.core.LayoutEngine;
import com.mimero.plaster.util.ViewIdUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.log.Logger;
import com.tencent.container.app.AppContext;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.page.activity.QTActivity;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.lol.permission.PermissionHelper;
import com.tencent.mlol.community.api.ICommunityService;
import com.tencent.mlol.community.api.UGCAction;
import com.tencent.mlol.dynamiclayout.bind.BindContextFactory;
import com.tencent.mlol.dynamiclayout.loader.LayoutLoader;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.profile.user.UserInfoLoader;
import com.tencent.profile.user.entity.IUserProfileService;
import com.tencent.profile.user.entity.User;
import com.tencent.qtl.sns.R;
import com.tencent.ugc.imagepreview.ImagePreviewActivity;
import com.tencent.wegamex.components.dialog.QTProgressDialog;
import com.tencent.wegamex.service.ServiceLocator;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.toast.ToastUtil;
import com.tencent.zm.uploader.factory.UploadListener;
import com.tencent.zm.uploader.factory.UploaderFactory;
import com.tencent.zm.uploader.factory.UploaderResult;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A FrameLayout whose only child is the engine-built root view, swapped in once the layout has
 * loaded.
 */
public class ValUserInfoEditView extends FrameLayout {

    private Context context;

    /**
     * Created once in init; refreshUserInfoView overwrites its "bean" entry with a fresh JSON
     * model on every call.
     */
    private BindContext bindContext;

    /**
     * Null until the layout callback succeeds; bindClickListeners and refreshUserInfoView both
     * look up and bind against it.
     */
    private View rootView;

    /**
     * Latest loaded profile, null before the first load; nickname and gender edits write into its
     * communityInfo before the server confirms.
     */
    private User userInfo;

    /**
     * Created only when null, so overlapping uploads and modifications share one dialog, and the
     * first dismissal clears it for all of them.
     */
    private QTProgressDialog progressDialog;

    public ValUserInfoEditView(Context context) {
        this(context, null);
    }

    public ValUserInfoEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so init runs exactly once per instance.
     */
    public ValUserInfoEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        bindContext = BindContextFactory.create(this.context);
        // The load is asynchronous, so the view stays empty until the callback runs and builds the
        // cell into a view.
        LayoutLoader.INSTANCE.load("val_userinfo_edit")
                .onLoaded(new Consumer<LayoutLoader.LayoutLoadCallback>() {
                    @Override
                    public void accept(LayoutLoader.LayoutLoadCallback loadCallback) throws Exception {
                        Cell cell = LayoutEngine.getInstance().getCell("val_userinfo_edit");
                        rootView = LayoutEngine.getInstance().createView(ValUserInfoEditView.this.context, cell);
                        // If the engine cannot build a view, no listeners are bound and no user
                        // data is ever requested.
                        if (rootView == null) {
                            return;
                        }

                        rootView.setTag(R.id.tag_dynamic_ui_layout, "val_userinfo_edit");
                        // Clearing first keeps a single root child even if the loaded callback
                        // fires more than once.
                        removeAllViews();
                        addView(rootView);

                        // Listeners are bound only here because every lookup searches rootView by
                        // string id, which does not exist before this point.
                        bindClickListeners();
                    }
                }).start();
    }

    /**
     * Besides wiring clicks, this starts both user-data loads, so profile data is fetched only
     * after the layout is in place.
     */
    private void bindClickListeners() {
        View head = ViewIdUtils.findViewById(rootView, "dyu_head");
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview opens only with a non-empty head url, showing a one-item list that
                // starts at index 0.
                if (userInfo != null && userInfo.communityInfo != null && !TextUtils.isEmpty(userInfo.communityInfo.headUrl)) {
                    ArrayList<ImagePreviewActivity.ImageItem> items = new ArrayList<>();
                    items.add(new ImagePreviewActivity.ImageItem(userInfo.communityInfo.headUrl, userInfo.communityInfo.headUrl, null));
                    ImagePreviewActivity.Companion.launch(context, "我的头像", 0, items);
                }
            }
        });

        View picHead = ViewIdUtils.findViewById(rootView, "dyu_camera");
        picHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when the community service allows the profile-setting
                // action.
                if (ServiceLocator.getService(ICommunityService.class).checkAction(UGCAction.set_profile)) {
                    openImagePicker();
                }
            }
        });

        View nameContainer = ViewIdUtils.findViewById(rootView, "dyu_name_container");
        nameContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ServiceLocator.getService(ICommunityService.class).checkAction(UGCAction.set_profile)) {
                    return;
                }
                if (userInfo != null && userInfo.communityInfo != null && context instanceof Activity) {
                    // Uri.encode keeps spaces and reserved characters in the current name from
                    // breaking the query; the page answers with request code 1005.
                    String uri = "valpage://rn_page?bundle=PersonNickNameModify&navigationBarHidden=1&nickName=" + Uri.encode(userInfo.communityInfo.name);
                    ActivityRouteManager.getInstance().jumpForResult((Activity) context, uri, 1005);
                }
            }
        });

        View genderContainer = ViewIdUtils.findViewById(rootView, "dyu_gender_container");
        genderContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null && userInfo.communityInfo != null && context instanceof Activity) {
                    // When gender is hidden, 9 is sent in place of the stored value; for example
                    // isShowGender false with gender 1 yields "gender=9", the same value the 1006
                    // result branch maps back.
                    int gender = userInfo.communityInfo.isShowGender() ? userInfo.communityInfo.gender : 9;
                    String uri = "valpage://rn_page?bundle=PersonGenderModify&navigationBarHidden=1&gender=" + gender;
                    ActivityRouteManager.getInstance().jumpForResult((Activity) context, uri, 1006);
                }
            }
        });

        View appNumContainer = ViewIdUtils.findViewById(rootView, "dyu_app_num_container");
        appNumContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ServiceLocator.getService(ICommunityService.class).checkAction(UGCAction.set_app_num)) {
                    return;
                }
                if (userInfo != null && userInfo.communityInfo != null && context instanceof Activity) {
                    String entry = "MyZMAppNum";
                    String bundle = "MyZMAppNum";
                    // Name, uuid and modification time are appended as they are; the page is
                    // opened with request code 1009.
                    String uri = "valpage://rn_page?entry=" + entry + "&bundle=" + bundle + "&navigationBarHidden=1&appNumName=" + userInfo.communityInfo.appNum +
                            "&uuid=" + userInfo.communityInfo.uuid +
                            "&appNumModifiedTime=" + userInfo.communityInfo.appNumModifiedTime;

                    ActivityRouteManager.getInstance().jumpForResult((Activity) context, uri, 1009);
                }
            }
        });

        View medalContainer = ViewIdUtils.findViewById(rootView, "dyu_medal_container");
        // Unlike the other rows, this route does not wait for userInfo; returning with code 1008
        // makes onActivityResult reload the user whatever the result code.
        medalContainer.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                String entry = "MedalManage";
                String title = "勋章管理";
                String uri = "valpage://rn_page?entry=" + entry + "&bundle=" + entry + "&title=" + title;
                ActivityRouteManager.getInstance().jumpForResult((Activity) context, uri, 1008);
            }
        });

        // LiveData observation needs a lifecycle owner, so it happens only when the context is a
        // QTActivity, and it stops with that activity's lifecycle.
        if (context instanceof QTActivity) {
            IUserProfileService service = ServiceLocator.getService(IUserProfileService.class);
            service.queryMainUserInfo(AppContext.getUserId())
                    .observe(((QTActivity) context), new Observer<User>() {
                        @Override
                        public void onChanged(User user) {
                            onUserLoaded(user);
                        }

                        public void onUserLoaded(User result) {
                            // Empty users are skipped so a placeholder value cannot wipe fields
                            // that are already shown.
                            if (User.isEmptyUser(result)) {
                                return;
                            }
                            userInfo = result;
                            refreshUserInfoView();
                        }
                    });

        }


        // A forced load for the current user; its result is dropped once the activity is destroyed
        // or when it is null, and cached results are ignored.
        UserInfoLoader.loadUser(new Pair<>(AppContext.getUserId(), ""), true, new UserInfoLoader.LoadCallback() {
            @Override
            public void onLoaded(int error, User result) {
                if (!isActivityDestroyed()) {
                    if (result == null) {
                        return;
                    }
                    userInfo = result;
                    refreshUserInfoView();
                }
            }

            @Override
            public void onCached(User result, boolean fromCache) {

            }

        });
    }

    /**
     * Must be called by the host activity; the 1008 reload sits before the RESULT_OK check, so
     * even a cancelled medal page triggers it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1008) {
            UserInfoLoader.loadUser(new Pair<>(AppContext.getUserId(), ""), true, null);
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The dialog appears before the picked paths are checked; only the first path is
            // uploaded, under the "HEAD" key.
            if (requestCode == 1001) {  // 头像
                if (progressDialog == null) {
                    progressDialog = QTProgressDialog.show(context, "正在上传图片", false, null);
                }
                List<String> paths = Matisse.obtainPathResult(data);
                if (ObjectUtils.isNotEmpty(paths)) {
                    String path = paths.get(0);
                    if (ObjectUtils.isNotEmpty(path)) {
                        UploaderFactory.createPrimary().upload("HEAD", path, null, new UploadListener() {
                            @Override
                            public void onProgress(int progress) {

                            }

                            @Override
                            public void onResult(UploaderResult result) {
                                dismissProgressDialog();
                                // A zero code counts as success; the profile is then refreshed
                                // from the server instead of patching userInfo locally.
                                if (result != null && result.code == 0) {
                                    Logger.log("ValUserInfoEditView", "头像上传成功 ， url = " + result.data);
                                    ToastUtil.show("替换成功");
                                    UserInfoLoader.refreshUserInfo(AppContext.getUserId(), null);
                                } else if (result != null && !TextUtils.isEmpty(result.msg)) {
                                    ToastUtil.show(result.msg);
                                } else {
                                    ToastUtil.show("上传失败");
                                }
                            }
                        });
                    }
                }

            } else if (requestCode == 1005) {
                String data1 = data.getStringExtra("data");
                if (TextUtils.isEmpty(data1)) {
                    return;
                }
                // The page returns JSON in the "data" extra; the new nickname is read from its
                // "modifyInfo" key.
                String nickName = GsonUtils.fromJson(data1, Map.class).get("modifyInfo").toString();
                if (TextUtils.isEmpty(nickName)) {
                    return;
                }
                // Trimming happens before the checks, so "  Ann  " becomes "Ann", while "A nn" is
                // still rejected for its inner space.
                nickName = nickName.trim();
                if (nickName.length() == 0) {
                    ToastUtil.show("昵称不能为空");
                    return;
                }
                if (nickName.contains(" ")) {
                    ToastUtil.show("昵称不支持空格");
                    return;
                }
                // A request is sent only when a current non-empty name exists and differs, so
                // submitting the same name does nothing and shows no toast.
                if (userInfo != null && userInfo.communityInfo != null && !TextUtils.isEmpty(userInfo.communityInfo.name) &&
                        !userInfo.communityInfo.name.equals(nickName)) {
                    modifyLolUserInfo(nickName, 0);
                }

            } else if (requestCode == 1006) {
                String data1 = data.getStringExtra("data");
                if (TextUtils.isEmpty(data1)) {
                    return;
                }
                try {
                    // "1" maps to 1, "9" to 9, and any other value to 2, so "2" or "0" both become
                    // 2; parsing errors are only logged.
                    Map dataMap = GsonUtils.fromJson(data1, Map.class);
                    Object modifyInfo = dataMap.get("modifyInfo");
                    if (modifyInfo == null) {
                        return;
                    }
                    String gender = modifyInfo.toString();
                    if (gender.equals("1")) {
                        if (userInfo != null && userInfo.communityInfo != null) {
                            userInfo.communityInfo.gender = 1;
                        }

                        // A null name changes only the gender, and the result handler skips its
                        // name update for null.
                        modifyLolUserInfo(null, 1);
                    } else if (gender.equals("9")) {
                        if (userInfo != null && userInfo.communityInfo != null) {
                            userInfo.communityInfo.gender = 9;
                        }
                        modifyLolUserInfo(null, 9);
                    } else {
                        if (userInfo != null && userInfo.communityInfo != null) {
                            userInfo.communityInfo.gender = 2;
                        }
                        modifyLolUserInfo(null, 2);
                    }
                    // The view shows the locally updated gender at once, before the server
                    // replies.
                    refreshUserInfoView();
                } catch (Exception e) {
                    Logger.printException(e);
                }
            }
        }

    }

    /**
     * Needs an Activity to host the picker; storage permission is asked first and nothing happens
     * when it is denied.
     */
    private void openImagePicker() {
        if (!(context instanceof Activity)) {
            return;
        }
        PermissionHelper.INSTANCE.request("STORAGE", new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // GIF, BMP and WEBP are removed from the allowed image types before the picker
                // opens.
                Set<MimeType> mimeTypes = MimeType.ofImage();
                mimeTypes.remove(MimeType.GIF);
                mimeTypes.remove(MimeType.BMP);
                mimeTypes.remove(MimeType.WEBP);
                Matisse.from((Activity) context)
                        .choose(mimeTypes)
                        .theme(com.tencent.community.R.style.Matisse_ZM)
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, AppConfig2.getPackageName() + ".fileProvider", "Captures"))
                        .f(true)
                        .g(true)
                        .a()
                        .a(new com.zhihu.matisse.c.a_2() {
                            @Override
                            public void a(PermissionUtils.SimpleCallback callback) {
                                // The camera permission is requested against the current top
                                // activity, and the picker's callback is passed along unchanged.
                                PermissionHelper.INSTANCE.request(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), "CAMERA", callback);
                            }
                        })
                        .forResult(1001);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * The name is handed on to the result handler so it knows whether a nickname or only a gender
     * was changed.
     */
    private void modifyLolUserInfo(String name, int gender) {
        if (progressDialog == null) {
            progressDialog = QTProgressDialog.show(context, "正在修改资料", false, null);
        }
        UserInfoLoader.modifyUserInfo(name, null, gender, null, (error, msg) -> onModifyUserInfoResult(name, error, msg));
    }

    private void onModifyUserInfoResult(String name, int error, String msg) {
        // Results arriving after the activity is destroyed are dropped before any toast or view
        // work.
        if (isActivityDestroyed()) {
            return;
        }
        Logger.log("ValUserInfoEditView", "uploadLolUserInfo result = " + error + " , error = " + msg);
        if (error == 0) {
            ToastUtil.show("修改成功");

            // Only nickname edits update and redraw here; gender edits were already applied by the
            // caller.
            if (name != null) {
                if (userInfo != null && userInfo.communityInfo != null) {
                    userInfo.communityInfo.name = name;
                }
                refreshUserInfoView();
            }
            // After a success, a server refresh runs and the "MODIFY_NIKCNAME" event is posted,
            // for gender changes as well.
            UserInfoLoader.refreshUserInfo(AppContext.getUserId(), null);

            EventCenter.getInstance().post("MODIFY_NIKCNAME");
        } else {
            // The failure toast shows the server message, passing 200dp converted to pixels.
            ToastUtil.show(0, msg, ConvertUtils.dp2px(200.0F), false);
        }
        dismissProgressDialog();
    }

    /**
     * Runs on the ThreadManager executor and builds a new RecyclerBind every call; if userInfo or
     * its communityInfo is missing, an empty model is still bound.
     */
    private void refreshUserInfoView() {

        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Cell cell = LayoutEngine.getInstance().getCell("val_userinfo_edit");
                RecyclerBind bind = new RecyclerBind(new RecyclerGroup());
                if (cell != null) {
                    AttachInfo attachInfo = bind.getOrCreate(ValUserInfoEditView.this,
                            "val_userinfo_edit", cell);
                    if (attachInfo != null) {
                        try {
                            JSONObject model = new JSONObject();

                            if (userInfo != null && userInfo.communityInfo != null) {
                                String gender = null;

                                // A visible gender becomes a male or female label according to
                                // isBoy; a hidden one becomes a fixed not-public label.
                                if (userInfo.communityInfo.isShowGender()) {
                                    gender  = userInfo.communityInfo.isBoy() ? "男" : "女";
                                } else {
                                    gender = "不公开";
                                }
                                model.put("head_url", userInfo.communityInfo.headUrl);
                                model.put("name", userInfo.communityInfo.name);
                                model.put("app_num", userInfo.communityInfo.appNum);
                                model.put("gender", gender);
                                model.put("lbs", userInfo.communityInfo.latestLocation);
                            }
                            bindContext.set("bean", model);
                            // The cell's bindings are resolved against bindContext, written into
                            // the bind group, and only then applied to rootView, so this order
                            // must be kept.
                            LayoutEngine.getInstance().bindValue(attachInfo.bindGroup, LayoutBinder.getInstance().prefetch(bindContext, cell));
                            LayoutEngine.getInstance().bindView(rootView, attachInfo.bindGroup);
                        } catch (JSONException e) {
                            Logger.printException(e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Nulling the field lets the next upload or modification create a new dialog.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    /**
     * Contexts that are not activities are treated as never destroyed, so their callbacks always
     * proceed.
     */
    private boolean isActivityDestroyed() {
        if (context instanceof Activity) {
            return  ((Activity)context).isDestroyed();
        } else {
            return false;
        }
    }
}
