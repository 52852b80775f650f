/*
 * Shows a user's profile page and, when the uuid parameter matches the logged-in user, lets that
 * user edit their avatar, nickname, gender, signature and other profile fields. onCreate reads the
 * uuid and builds the ProfileHeaderView. It then observes the user from IUserProfileService; each
 * non-empty user is bound to the header, and a dress request is fired for it. Medals come from
 * UserInfoLoader. Edits open routed pages or the Matisse picker for a result, and onActivityResult
 * parses what comes back. Nickname, gender and signature changes go through updateUserInfo, which
 * ends in onUpdateResult. The avatar is uploaded directly. The upload and modify flows share one
 * loadingDialog, and mainUser holds the latest bound user.
 */
package com.tencent.qtl.sns;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppContext;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.container.page.activity.title.TitleBarHelper;
import com.tencent.container.protocol.BaseProtocol;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.lol.permission.PermissionHelper;
import com.tencent.profile.user.UserInfoLoader;
import com.tencent.profile.user.entity.IUserProfileService;
import com.tencent.profile.user.entity.User;
import com.tencent.qt.qtl.activity.verification.buss.VerificationManager;
import com.tencent.qtl.sns.badge.ProfileHeaderView;
import com.tencent.qtl.sns.proto.DressHomepageProtocol;
import com.tencent.qtl.sns.proto.DressInfo;
import com.tencent.ugc.imagepreview.ImagePreviewActivity;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegamex.components.dialog.QTProgressDialog;
import com.tencent.wegamex.service.ServiceLocator;
import com.tencent.wgx.utils.dialog.DialogUtil;
import com.tencent.wgx.utils.IntentUtils;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.toast.ToastUtil;
import com.tencent.zm.uploader.factory.UploadListener;
import com.tencent.zm.uploader.factory.UploaderFactory;
import com.tencent.zm.uploader.factory.UploaderResult;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import kotlin.Pair;

import org.greenrobot.eventbus.Subscribe;

/**
 * 个人中心.个人信息
 */
public class SnsInfoActivity extends LolActivity {


    // 头像裁剪修改头像
    public static final int REQUEST_CODE_MODIFY_USER_HEAD = 1001;
    /**
     * onActivityResult dispatches on these codes, so each must stay distinct from the others and
     * from REQUEST_CODE_MODIFY_USER_HEAD, which the image picker returns with.
     */
    public static final int REQUEST_CODE_MODIFY_NICKNAME = 1005;
    public static final int REQUEST_CODE_MODIFY_GENDER = 1006;
    public static final int REQUEST_CODE_MODIFY_SIG = 1007;
    public static final int REQUEST_CODE_MEDAL = 1008;
    public static final int REQUEST_CODE_MODIFY_ZM_NUM = 1009;

    /**
     * Created in onCreate over the content view; onLoaded checks it for null before use.
     */
    private ProfileHeaderView profileHeaderView;
    /**
     * Starts empty and is replaced from the "uuid" page parameter (extra, or the query of valpage://sns_info) in onCreate.
     */
    private String uuid = "";

    /**
     * Shared by the avatar upload and the profile-modify flows. It is only created when null, and
     * dismissLoadingDialog resets it to null so the next flow can show a fresh dialog.
     */
    private QTProgressDialog loadingDialog;

    /**
     * Holds the last non-empty user delivered to the observer. The nickname result compares
     * against its name to skip unchanged submissions.
     */
    private User mainUser;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sns_info;
    }

    @Override
    protected void initTitle() {
        super.initTitle();

        // The title text is recoloured white and the back button uses a white icon, to suit the
        // immersive title bar set below.
        TextView titleTv = (TextView) getTitleView().findView(R.id.nav_title);
        titleTv.setTextColor(this.getResources().getColor(R.color.white));

        TitleBarHelper.setBackButton(getTitleView().getLeftContainer(), R.drawable.nav_back_white_hard, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SnsInfoActivity.this.finish();
            }
        });
        getTitleView().setImmersive();

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Falls back to "" when no uuid is passed, in which case isSelf compares the logged-in
        // uuid with "".
        uuid = getParam("uuid", "");

        TextView tv = findViewById(R.id.tv_dress_title);
        // The page and dress titles depend on whether the viewed uuid is the logged-in user's.
        if (isSelf(uuid)) {
            setTitle("资料修改");
            tv.setText("我的装扮");
        } else {
            setTitle("个人资料");
            tv.setText("ta的装扮");
        }

        // Must exist before the observer below fires, because bindUser writes into it.
        profileHeaderView = new ProfileHeaderView((ViewGroup) getContentView());
        Logger2.debug(TAG, "uuid>>" + uuid + "登录的uuid>>" + AppContext.getUuid());

        Properties prop = new Properties();
        // isGuest is true when viewing someone else's profile, e.g. logged-in "a" viewing "b".
        prop.put("isGuest",!TextUtils.equals(uuid, AppContext.getUuid()));
        MtaHelper.traceEvent("60606",3060,prop);

        //获取装扮
        View dressContainer = findViewById(R.id.fl_dress_container);
        TextView dressContent = findViewById(R.id.tv_dress_content);
        // The observation is tied to this activity's lifecycle. Every emitted user rebinds the
        // header, reinstalls the click listeners and posts a new dress request.
        ServiceLocator.getService(IUserProfileService.class).queryMainUserInfo(uuid).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                bindUser((User) o);
            }

            private void bindUser(User info) {
                // Empty users are ignored, so mainUser and the header keep whatever was bound
                // last.
                if (User.isEmptyUser(info)) return;
                mainUser = info;
                String url = info.communityInfo.getHeadUrl(120);
                String name = info.communityInfo.name;
                String areaDesc = info.communityInfo.vAuthorityDesc;
                int gender = info.communityInfo.gender;
                // A hidden gender is shown as 9 whatever the stored gender is. The gender edit
                // page is also opened with 9, the same value the gender result sends for "9".
                if (info.communityInfo.genderHide == 1) {
                    gender = 9;
                }
                // A null or empty signature becomes "", and any other signature is trimmed.
                String sig = StringUtils.isEmpty(info.communityInfo.sig) ? "" : info.communityInfo.sig.trim();
                boolean isMine = uuid.equals(AppContext.getUuid());

                DressHomepageProtocol protocol = new DressHomepageProtocol(uuid);
                protocol.post(SnsInfoActivity.this, new BaseProtocol.ProtocolCallback() {
                    @Override
                    public void onSuccess(Object data, boolean initative) {
                        bindDress((DressInfo)data, initative);
                    }
                    @Override
                    public void onFail(int i, String s) {

                    }
                    public void bindDress(DressInfo dressInfo, boolean initative) {
                        // The arrow and click jump appear only when the dress info carries a
                        // non-empty intent. Otherwise both are cleared, so a listener from an
                        // earlier bind is removed.
                        if (dressInfo != null && !TextUtils.isEmpty(dressInfo.getIntent())){
                            dressContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_gray_16x30, 0);
                            dressContainer.setOnClickListener(new SafeClickListener() {
                                @Override
                                protected void onSafeClick(View v) {
                                    ActivityRouteManager.getInstance().jump(SnsInfoActivity.this, dressInfo.getIntent());
                                }
                            });
                        }else{
                            dressContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            dressContainer.setOnClickListener(null);
                        }
                        // A null response or empty content blanks the text rather than leaving the
                        // previous value.
                        if (dressInfo==null  || TextUtils.isEmpty(dressInfo.getContent())){
                            dressContent.setText("");
                        }else {
                            dressContent.setText(dressInfo.getContent());
                        }
                    }
                });

                // gender is reassigned above, so it cannot be captured by the lambda; this final
                // copy is captured instead.
                int genderValue = gender;
                // isMine decides whether the edit listeners apply; the lambdas capture this bind's
                // name, gender and user.
                profileHeaderView.setListeners(isMine,
                        v -> onAvatarClick(v),
                        v -> onNicknameClick(name, v),
                        v -> onGenderClick(genderValue, v),
                        v -> onSignatureClick(v),
                        v -> onMedalClick(v),
                        v -> onAppNumClick(info, v),
                        v -> onBgEditClick(v));
                profileHeaderView.setHead(url, v -> onAvatarPreviewClick(url, v));
                profileHeaderView.setHeadBox(info.communityInfo.head_box_small_url);
                profileHeaderView.setSignature(sig);
                profileHeaderView.setAuthorityDesc(areaDesc);
                profileHeaderView.setName(name);
                profileHeaderView.setAppNum(info.communityInfo.appNum);
                profileHeaderView.setGender(isMine, gender,
                        info.communityInfo.user_gender_chg_count,
                        info.communityInfo.genderHide);

                // 加载勋章信息
                User user = UserInfoLoader.getUser(info.communityInfo.uuid);
                if (user != null) {
                    profileHeaderView.setMedals(user.medalInfoList);
                    profileHeaderView.setUser(user);
                }

                // 背景图片
                profileHeaderView.setBackground(info.communityInfo.pictureUrl);
            }

            private void onSignatureClick(View v) {
                // Confirming with the positive button calls updateUserInfo(null, "", 0). The empty
                // string sets the signature to empty, while null nick and gender 0 mean those
                // fields are not sent as changes.
                DialogUtil.showConfirmDialog(SnsInfoActivity.this,
                        "是否删除签名，删除后短期内无法恢复",
                        "签名修改功能因涉及违规信息整顿范围，暂无限期下线，如你有其他建议，欢迎提交掌盟意见反馈告诉我们，谢谢",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    updateUserInfo(null, "", 0);
                                }
                            }
                        });
            }

            private void onMedalClick(View v) {
                // The result of this page triggers a user reload in onActivityResult whatever its
                // result code.
                ActivityRouteManager.getInstance().jumpForResult(SnsInfoActivity.this,
                        "qtpage://rn_page?entry=MedalManage&bundle=MedalManage&title=称号及勋章管理",
                        REQUEST_CODE_MEDAL);
            }

            private void onAppNumClick(User info, View v) {
                // Passes the current app number, uuid and its last modified time to the routed
                // page as query parameters.
                String uri = "qtpage://rn_page?entry=MyZMAppNum&bundle=MyZMAppNum&navigationBarHidden=1" +
                        "&appNumName=" + info.communityInfo.appNum +
                        "&uuid=" + info.communityInfo.uuid +
                        "&appNumModifiedTime=" + info.communityInfo.appNumModifiedTime;
                ActivityRouteManager
                        .getInstance()
                        .jumpForResult(SnsInfoActivity.this, uri, REQUEST_CODE_MODIFY_ZM_NUM);
            }

            private void onBgEditClick(View iv_bg_edit) {
                ActivityRouteManager
                        .getInstance()
                        .jump(SnsInfoActivity.this, "qtpage://user_bg_edit");
            }

            // 中间头像点击
            private void onAvatarPreviewClick(String url, View v) {
                ArrayList<ImagePreviewActivity.ImageItem> list = new ArrayList<>();
                list.add(new ImagePreviewActivity.ImageItem(url, url, null));
                // The preview title depends on whether the avatar belongs to the logged-in user.
                ImagePreviewActivity.Companion.launch(SnsInfoActivity.this, AppContext.getUuid().equals(uuid) ? "我的头像" : "好友头像", 0, list);
            }

            private void onAvatarClick(View v) {
                // The chosen image comes back in onActivityResult under
                // REQUEST_CODE_MODIFY_USER_HEAD.
                openImagePicker();
            }

            private void onNicknameClick(String name, View v) {
                // The nickname is URI-encoded so characters such as spaces or '&' do not break the
                // query string.
                ActivityRouteManager.getInstance().jumpForResult(SnsInfoActivity.this,
                        "qtpage://rn_page?bundle=PersonNickNameModify&navigationBarHidden=1&nickName=" + Uri.encode(name),
                        REQUEST_CODE_MODIFY_NICKNAME);
            }


            private void onGenderClick(int gender, View v) {
                ActivityRouteManager.getInstance().jumpForResult(SnsInfoActivity.this,
                        "qtpage://rn_page?bundle=PersonGenderModify&navigationBarHidden=1&gender=" + gender,
                        REQUEST_CODE_MODIFY_GENDER);
            }
        });
        // 拉取最新 lolUserInfo 信息
        UserInfoLoader.loadUser(new Pair<>(uuid, ""), true, new UserInfoLoader.LoadCallback() {
            @Override
            public void onCached(User info, boolean fromCache) {
            }

            @Override
            public void onLoaded(int errCode, User info) {
                // The load can finish after the page closes, so results for a destroyed activity
                // are dropped.
                if (isDestroyed() || profileHeaderView == null) {
                    return;
                }
                if (info != null) {
                    profileHeaderView.setMedals(info.medalInfoList);
                    profileHeaderView.setUser(info);
                }
            }
        });
        // Registers for @Subscribe events such as the verification result. It is paired with the
        // unregister in onDestroy.
        EventCenter.getInstance().register(this);
    }

    private boolean isSelf(String uuid) {
        return AppContext.getUuid().equals(uuid);
    }

    protected int getPageType() {
        return 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the result code, so closing the medal page reloads the user even when it
        // returns without RESULT_OK.
        if(requestCode == REQUEST_CODE_MEDAL){
            UserInfoLoader.loadUser(new Pair<>(uuid, ""), true , null);
        }
        // Every edit case below needs RESULT_OK and a non-null Intent; anything else is ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                /**
                 * 选择头像
                 */
                case REQUEST_CODE_MODIFY_USER_HEAD:
                    // The upload dialog is shown before the path is checked. Only the upload's
                    // onResult dismisses it.
                    if (loadingDialog == null) {
                        loadingDialog = QTProgressDialog.show(this, "正在上传图片", false, null);
                    }
                    // Only the first selected path is uploaded.
                    List<String> result = Matisse.obtainPathResult(data);
                    if (ObjectUtils.isNotEmpty(result)) {
                        String filePath = result.get(0);
                        if (ObjectUtils.isNotEmpty(filePath)) {
                            UploaderFactory.createPrimary().upload("HEAD", filePath, null, new UploadListener() {
                                @Override
                                public void onProgress(int i) {

                                }

                                @Override
                                public void onResult(UploaderResult result) {
                                    dismissLoadingDialog();
                                    // Code 0 means success and triggers a refresh of the user
                                    // info. Otherwise the server message is shown if present, or a
                                    // generic failure toast.
                                    if (result != null && result.code == 0) {
                                        Logger2.info("SnsInfoActivity", "头像上传成功 ， url = " + result.data);
                                        ToastUtil.show("替换成功");
                                        UserInfoLoader.refreshUserInfo(uuid, null);
                                    } else if (result != null && !TextUtils.isEmpty(result.msg)) {
                                        ToastUtil.show(result.msg);
                                    } else {
                                        ToastUtil.show("上传失败");
                                    }
                                }
                            });
                        }
                    }
                    break;
                /**
                 * 修改昵称
                 */
                case REQUEST_CODE_MODIFY_NICKNAME:
                    // The "data" extra holds JSON whose "modifyInfo" value is the new nickname.
                    String nickname = data.getStringExtra("data");
                    if (TextUtils.isEmpty(nickname)) break;
                    Map<String, Object> nicknameMap = GsonUtils.fromJson(nickname, Map.class);
                    String modifyInfo = nicknameMap.get("modifyInfo").toString();
                    if (TextUtils.isEmpty(modifyInfo)) break;
                    // Surrounding whitespace is trimmed first, so " abc " becomes "abc". An inner
                    // space, as in "a b", is still rejected below.
                    modifyInfo = modifyInfo.trim();
                    if (modifyInfo.length() == 0) {
                        ToastUtil.show("昵称不能为空");
                        break;
                    } else if (modifyInfo.contains(" ")) {
                        ToastUtil.show("昵称不支持空格");
                        break;
                    }
                    // No request is sent when the trimmed nickname equals the current one.
                    if (!mainUser.communityInfo.name.equals(modifyInfo)) {
                        updateUserInfo(modifyInfo, null, 0);
                    }
                    break;
                /**
                 * 修改性别
                 */
                case REQUEST_CODE_MODIFY_GENDER:
                    String gender = data.getStringExtra("data");
                    if (TextUtils.isEmpty(gender)) break;
                    Map<String, Object> genderMap = GsonUtils.fromJson(gender, Map.class);
                    // Only the exact strings "1" and "9" map to themselves; any other value, such
                    // as "2", sends 2.
                    String genderId = genderMap.get("modifyInfo").toString();
                    if (TextUtils.isEmpty(genderId)) break;
                    if (genderId.equals("1")) {
                        // The header shows the new gender before the network request completes.
                        profileHeaderView.updateGender(1);
                        updateUserInfo(null, null, 1);
                    } else if (genderId.equals("9")) {
                        profileHeaderView.updateGender(9);
                        updateUserInfo(null, null, 9);
                    } else {
                        profileHeaderView.updateGender(2);
                        updateUserInfo(null, null, 2);
                    }
                    break;

                /**
                 * 修改签名
                 */
                case REQUEST_CODE_MODIFY_SIG:
                    // Unlike the nickname and gender cases, this extra is used as the signature
                    // as-is, without JSON parsing.
                    String sig = data.getStringExtra("data");
                    if (TextUtils.isEmpty(sig)) break;
                        profileHeaderView.setSignature(sig);
                        updateUserInfo(null, sig, 0);
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe
    public void onSubscribeCheckCodeResult(VerificationManager.SubscribeCheckCodeResult checkCodeResult) {
        // Forwards verification results received on the event bus to VerificationManager.
        VerificationManager.getInstance().onCheckCodeResult(checkCodeResult);
    }

    /**
     * 拉起选择图片
     */
    private void openImagePicker() {
        // The picker only opens once STORAGE is granted; a denial does nothing.
        PermissionHelper.INSTANCE.request("STORAGE", new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                //去掉gif与webp的显示
                Set<MimeType> types = MimeType.ofImage();
                // GIF and WEBP are removed from the image types, so only static formats are
                // offered.
                types.remove(MimeType.GIF);
                types.remove(MimeType.WEBP);
                // The authority is the package name plus ".fileProvider", and camera captures go
                // to the "Captures" directory. It has to match a FileProvider declared for the
                // app.
                String authority = Utils.getApp().getPackageName() + ".fileProvider";
                Matisse.from(SnsInfoActivity.this)
                        .choose(types)
                        .theme(com.tencent.community.R.style.Matisse_ZM)
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, authority, "Captures"))
                        .f(true)
                        .g(true)
                        .a()
                        .a(new com.zhihu.matisse.c.a_2() {
                            @Override
                            public void a(PermissionUtils.SimpleCallback callback) {
                                PermissionHelper.INSTANCE.request(com.blankj.utilcode.util.ActivityUtils.getTopActivity(),"CAMERA",callback);
                            }
                        })
                        .forResult(REQUEST_CODE_MODIFY_USER_HEAD);
            }

            @Override
            public void onDenied() {

            }
        });

    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Reset to null so later flows create a new dialog rather than reusing a dismissed
            // one.
            loadingDialog = null;
        }
    }

    /**
     * 修改信息，联网请求逻辑【性别/签名/昵称】
     *
     * @param modifyNick   为 null 表示不修改
     * @param modifySig    为 null 表示不修改
     * @param modifyGender 为 0 表示不修改
     */
    private void updateUserInfo(String modifyNick,
                                String modifySig,
                                int modifyGender) {
        // When an upload dialog is already showing, it is reused instead of stacking a second one.
        if (loadingDialog == null) {
            loadingDialog = QTProgressDialog.show(this, "正在修改资料", false, null);
        }
        // modifyNick is passed through to the callback so a successful result can update the shown
        // name.
        UserInfoLoader.modifyUserInfo(
                modifyNick,
                modifySig,
                modifyGender,
                null,
                (resultCode, ret_msg) -> onUpdateResult(modifyNick,resultCode, ret_msg)
        );
    }

    private void onUpdateResult(String modifyNick,final int result, final String error) {
        // The modify callback can arrive after the page is destroyed, in which case nothing is
        // touched.
        if (isDestroyed()) return;
        Logger2.info("SnsInfoActivity", "uploadLolUserInfo result = " + result + " , error = " + error);
        // Result 0 is success. The header name is updated only for nickname changes, and the user
        // info is refreshed for every successful edit.
        if (result == 0) {
            ToastUtil.show("修改成功");
            if (modifyNick != null) {
                profileHeaderView.setName(modifyNick);
            }
            UserInfoLoader.refreshUserInfo(uuid, null);
            //数据修改了通知其它界面刷新信息
            EventCenter.getInstance().post("MODIFY_NIKCNAME");
        } else {
            // On failure the server's error text is shown as a toast with a 200dp offset.
            ToastUtil.show(0,error, ConvertUtils.dp2px(200.0F), false);
        }
        // Runs for both outcomes, so the dialog never stays open after a response.
        dismissLoadingDialog();
    }


}
