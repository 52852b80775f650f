/*
 * Presents the result of a shared battle: a game icon and either a reward package list (title,
 * message, sub text) or a piece list drawn by GamePieceView. The constructors store the bean,
 * source type, tracking properties, module id, and a share callback, a share-result marker or a
 * cancel listener. Three of the five constructors also add gameid and a reward flag to the
 * properties and send an exposure event at once. onCreate fills the views and picks the right
 * button's label and visibility from mFromType and the callback, sometimes querying install state.
 * goShare later uses that stored state to route the right-button tap to the bean's intent, a game
 * launch or the callback.
 */
package com.tencent.game.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.base.route.utils.SchemeCheckUtils;
import com.tencent.game.common.R;
import com.tencent.game.common.battle.data.ShareMessageBean;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.mlol.download.extend.FastGameLauncher;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wgx.utils.dialog.CommonDialog;
import com.tencent.wgx.utils.click.SafeClickListener;

import java.util.Properties;

public class ShareMessageDialog extends CommonDialog {

    private static final String TAG = "ShareMessageDialog";

    private ShareMessageBean mShareMessageBean;
    private ShareCallback mShareCallBack;
    /**
     * Set only in onCreate's JK_BATTLE_DETAIL branch when there is no callback and game_info
     * exists; in every other case it stays null, and goShare then takes the openGame path.
     */
    private SchemeCheckUtils.AppOrSchemeState appOrSchemeState;
    private View.OnClickListener mOnCancelListener;
    /**
     * JK_BATTLE_DETAIL and TFT_BATTLE_DETAIL select the button layout; 0 and any other value fall
     * to the generic branch, which shows both buttons.
     */
    private int mFromType = 0;
    /**
     * Only compared with BATTLE_DETAIL_SHARE_RESULT, which switches the message to plain text and
     * the button event id to "66026".
     */
    private int mShareResult;
    /**
     * JK_BATTLE_DETAIL and TFT_BATTLE_DETAIL are compared with mFromType,
     * BATTLE_DETAIL_SHARE_RESULT with mShareResult.
     */
    public static final int JK_BATTLE_DETAIL = 1004;
    public static final int TFT_BATTLE_DETAIL = 1005;
    public static final int BATTLE_DETAIL_SHARE_RESULT = 1006;

    /**
     * The caller's Properties object is changed in place: gameid, reward and user_action are put
     * into it, so the caller sees these keys afterwards.
     */
    private Properties mProperties;
    private int mModId;

    public ShareMessageDialog(Context context) {
        super(context, R.style.mmalertdialog);
        // onCreate later sets this to false, so the value set here only holds until the content is
        // built.
        setCanceledOnTouchOutside(true);
    }

    public ShareMessageDialog(Context context, ShareMessageBean shareMessageBean, int fromType) {
        super(context, R.style.mmalertdialog);
        setCanceledOnTouchOutside(true);
        mShareMessageBean = shareMessageBean;
        mFromType = fromType;
    }

    public ShareMessageDialog(Context context, ShareMessageBean
            shareMessageBean, int fromType, Properties properties, int modId, int shareResult) {
        super(context, R.style.mmalertdialog);
        setCanceledOnTouchOutside(true);
        this.mShareMessageBean = shareMessageBean;
        this.mFromType = fromType;
        this.mProperties = properties;
        this.mShareResult = shareResult;
        this.mModId = modId;
        // reward is "1" when package_list is non-empty, else "0"; with null properties or a null
        // bean these keys are skipped, but the event below is still sent.
        if(mProperties != null && mShareMessageBean != null) {
            mProperties.put("gameid", mShareMessageBean.getGame_id());
            mProperties.put("reward", CollectionUtils.isEmpty(mShareMessageBean.getPackage_list())? "0":"1");
        }
        // This share-result constructor sends "66026", the same id its button taps use; the
        // callback and cancel-listener constructors send "66024".
        MtaHelper.traceEvent("66026", mModId, mProperties);
    }

    public ShareMessageDialog(Context context, ShareMessageBean shareMessageBean, int fromType, Properties properties, int modId, ShareCallback shareCallBack) {
        super(context, R.style.mmalertdialog);
        setCanceledOnTouchOutside(true);
        this.mShareMessageBean = shareMessageBean;
        this.mShareCallBack = shareCallBack;
        this.mFromType = fromType;
        this.mProperties = properties;
        this.mModId = modId;
        if(mProperties != null && mShareMessageBean != null) {
            mProperties.put("gameid", mShareMessageBean.getGame_id());
            mProperties.put("reward", CollectionUtils.isEmpty(mShareMessageBean.getPackage_list())? "0":"1");
        }
        MtaHelper.traceEvent("66024", mModId, mProperties);
    }

    public ShareMessageDialog(Context context, ShareMessageBean shareMessageBean, Properties properties, int modId, View.OnClickListener onClickListener) {
        super(context, R.style.mmalertdialog);
        setCanceledOnTouchOutside(true);
        // mFromType stays 0 here, so onCreate takes the generic branch and shows both buttons.
        mOnCancelListener = onClickListener;
        this.mShareMessageBean = shareMessageBean;
        this.mProperties = properties;
        this.mModId = modId;
        if(mProperties != null && mShareMessageBean != null) {
            mProperties.put("gameid", mShareMessageBean.getGame_id());
            mProperties.put("reward", CollectionUtils.isEmpty(mShareMessageBean.getPackage_list())? "0":"1");
        }
        MtaHelper.traceEvent("66024", mModId, mProperties);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_battle_share_message_layout);

        // Outside touches are ignored while the back key still cancels.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        LinearLayout ll_package_list_wrapper = findViewById(R.id.ll_package_list_wrapper);
        LinearLayout ll_piece_list_wrapper = findViewById(R.id.ll_piece_list_wrapper);

        ImageView ivGameIcon = findViewById(R.id.iv_game_icon);
        ImageView ivClose = findViewById(R.id.iv_share_dialog_close);

        TextView tvLeftCancel = findViewById(R.id.tv_left_cancel);
        View line = findViewById(R.id.line);
        TextView tvRightDo = findViewById(R.id.tv_right_do);

        // With a null bean nothing is filled in, yet the buttons still get listeners; a
        // right-button tap still sends its event and dismisses, while goShare returns at once.
        if (mShareMessageBean != null) {

            ImageLoader3.load(getContext(), mShareMessageBean.game_icon,
                    ivGameIcon);

            // The package list takes priority. When it is empty, the piece wrapper is shown only
            // if piece_list is non-empty; if both are empty, both wrappers keep the visibility set
            // in the layout.
            if (CollectionUtils.isNotEmpty(mShareMessageBean.getPackage_list())) {

                TextView tvShareTitle = findViewById(R.id.tv_share_title);
                TextView tvMsg = findViewById(R.id.tv_msg);
                TextView tvMsg2 = findViewById(R.id.tv_msg_des);
                LinearLayout ll_package_container = findViewById(R.id.ll_package_container);

                ll_package_list_wrapper.setVisibility(View.VISIBLE);
                ll_piece_list_wrapper.setVisibility(View.GONE);
                tvShareTitle.setText(mShareMessageBean.getTitle());
                tvMsg2.setText(mShareMessageBean.getSub_text());

                String text = mShareMessageBean.getText();
                if (!TextUtils.isEmpty(text)) {
                    // The share-result variant shows plain text; the others append a question icon
                    // that opens desc_intent.
                    if(mShareResult == BATTLE_DETAIL_SHARE_RESULT) {
                        tvMsg.setText(text);
                    }else {
                        try {
                            // A trailing space gives the icon a character to replace. For text
                            // "abc" (length 3), ss is "abc " and the ImageSpan covers 3 to 4. The
                            // clickable span covers ss.length()-1 to ss.length(), also 3 to 4, so
                            // only the icon is tappable.
                            SpannableString ss = new SpannableString(text + " ");
                            Drawable d = getContext().getResources().getDrawable(R.drawable.ic_battle_question);
                            // An ImageSpan needs drawable bounds to measure itself; the drawable's
                            // intrinsic size is used.
                            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                            ImageSpan imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                            ss.setSpan(imageSpan, text.length(), text.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            ClickableSpan clickSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    ActivityRouteManager.getInstance().jump(getContext(), mShareMessageBean.getDesc_intent());
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                }
                            };

                            ss.setSpan(clickSpan, ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            //添加点击事件时，必须要setMovementMethod
                            tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
                            //设置文本高亮部分的背景色
                            tvMsg.setHighlightColor(Color.TRANSPARENT);
                            //ClickableSpan的文字点击效果，必须要在这里设置
                            tvMsg.setText(ss);
                        }catch (Exception e) {
                            // setText(ss) is the last step, so any failure above leaves tvMsg with
                            // whatever text it had from the layout.
                            e.printStackTrace();
                        }

                    }
                }

                ll_package_container.removeAllViews();

                if (CollectionUtils.isNotEmpty(mShareMessageBean.getPackage_list())) {

                    for (int i = 0; i < mShareMessageBean.getPackage_list().size(); i++) {
                        ShareMessageBean.PackageItem packageItem = mShareMessageBean.getPackage_list().get(i);
                        View view = getPackageItemView(ll_package_container, packageItem
                        );

                        // getPackageItemView returns null for a null package item, and such
                        // entries are skipped.
                        if (view != null) {
                            ll_package_container.addView(view);
                        }

                    }
                }

                if (JK_BATTLE_DETAIL == mFromType) {
                    // With a callback, or without game_info, both buttons show and the left one
                    // reads "取消", while the right keeps its layout text. Otherwise the install
                    // state is queried by package name and scheme, and only the right label
                    // changes; visibility stays as in the layout.
                    if (mShareCallBack != null || mShareMessageBean.getGame_info() == null) {
                        line.setVisibility(View.VISIBLE);
                        tvRightDo.setVisibility(View.VISIBLE);
                        tvLeftCancel.setText("取消");
                    } else {
                        // Stored so goShare can choose between routing to the intent and launching
                        // the game.
                        appOrSchemeState =
                                SchemeCheckUtils.getAppOrSchemeState(getContext(), mShareMessageBean.getGame_info().getPackageName(),
                                        mShareMessageBean.getGame_info().getOpenScheme(), -1);

                        if (appOrSchemeState == SchemeCheckUtils.AppOrSchemeState.UNINSTALLED) {
                            // Uses the server's uninstalled action text when present, and the
                            // fixed "下载游戏" label otherwise.
                            if(TextUtils.isEmpty(mShareMessageBean.getGame_info().getUninstalledActionText())) {
                                tvRightDo.setText("下载游戏");
                            }else {
                                tvRightDo.setText(mShareMessageBean.getGame_info().getUninstalledActionText());
                            }

                        } else {
                            tvRightDo.setText("查看奖励");
                        }
                    }
                } else if (TFT_BATTLE_DETAIL == mFromType) {
                    // Without a callback the right button and divider are hidden and the left
                    // reads "我知道了", which makes the dialog single-button; with a callback both
                    // buttons show.
                    if (mShareCallBack == null) {
                        line.setVisibility(View.GONE);
                        tvRightDo.setVisibility(View.GONE);
                        tvLeftCancel.setText("我知道了");
                    } else {
                        line.setVisibility(View.VISIBLE);
                        tvRightDo.setVisibility(View.VISIBLE);
                        tvLeftCancel.setText("取消");
                    }
                } else {
                    line.setVisibility(View.VISIBLE);
                    tvRightDo.setVisibility(View.VISIBLE);
                    tvLeftCancel.setText("取消");
                }
            } else {
                // The piece layout sets its title and text plainly, without an icon, and leaves
                // the button labels as set in the layout.
                if (CollectionUtils.isNotEmpty(mShareMessageBean.getPiece_list())) {
                    ll_package_list_wrapper.setVisibility(View.GONE);
                    ll_piece_list_wrapper.setVisibility(View.VISIBLE);

                    TextView tvShareTitlePiece = findViewById(R.id.tv_share_title_piece);
                    TextView tvMsgPiece = findViewById(R.id.tv_msg_piece);

                    GamePieceView gamePieceView = findViewById(R.id.game_piece_view);

                    tvShareTitlePiece.setText(mShareMessageBean.getTitle());
                    tvMsgPiece.setText(mShareMessageBean.getText());

                    gamePieceView.setData(mShareMessageBean.getPiece_list(), null);
                }
            }

        }

        // The close icon sends no tracking event, unlike the left button; it dismisses first and
        // then calls the cancel listener, if one is set.
        ivClose.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                dismiss();
                if(mOnCancelListener != null) {
                    mOnCancelListener.onClick(view);
                }
            }
        });

        tvLeftCancel.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                if(mProperties != null) {
                    // "66025" is the default id and "66026" is used for the share-result variant;
                    // user_action is overwritten in the shared properties on every tap.
                    String reportId = "66025";
                    if(mShareResult == BATTLE_DETAIL_SHARE_RESULT) {
                        reportId = "66026";
                    }
                    mProperties.put("user_action", "close");
                    MtaHelper.traceEvent(reportId, mModId, mProperties);
                }
                dismiss();
                if(mOnCancelListener != null) {
                    mOnCancelListener.onClick(view);
                }
            }
        });

        tvRightDo.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                if(mProperties != null) {
                    String reportId = "66025";
                    if(mShareResult == BATTLE_DETAIL_SHARE_RESULT) {
                        reportId = "66026";
                    }
                    mProperties.put("user_action", "click");
                    MtaHelper.traceEvent(reportId, mModId, mProperties);
                }
                // goShare runs before dismiss; the cancel listener is not called for this button.
                goShare(view);
                dismiss();
            }
        });
    }

    /**
     * Returns null for a null item or parent. Otherwise it inflates an unattached row, loads the
     * picture with a placeholder and sets the package name.
     */
    private View getPackageItemView(LinearLayout parent, ShareMessageBean.PackageItem packageItem) {
        if (packageItem == null || parent == null) {
            return null;
        }

        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_battle_share_package, parent, false);
        ImageView iv_package = view.findViewById(R.id.iv_package);
        TextView tv_package_des = view.findViewById(R.id.tv_package_des);

        ImageLoader3.load(iv_package.getContext(),
                packageItem.getPicture(), iv_package,
                R.drawable.default_l_light
        );
        tv_package_des.setText(packageItem.getPackage_name());

        return view;
    }

    private void goShare(View view) {

        if (mShareMessageBean == null) {
            return;
        }

        // When game_info is present, the callback is not used. An UNINSTALLED state routes to the
        // bean's intent, and any other state, including null, opens the game by scheme and package
        // with the confirm text. Without game_info, the callback runs if set, else the intent is
        // opened.
        if (mShareMessageBean.getGame_info() != null) {

            //跳转开放scheme的游戏做处理
            if (appOrSchemeState == SchemeCheckUtils.AppOrSchemeState.UNINSTALLED) {

                ActivityRouteManager.getInstance().jump(view.getContext(),
                        mShareMessageBean.getIntent()
                );
            } else {
                FastGameLauncher.INSTANCE.openGame(view.getContext(), mShareMessageBean.getGame_info().getOpenScheme(),
                        mShareMessageBean.getGame_info().getPackageName(),
                        mShareMessageBean.getGame_info().getOpenSchemeConfirmText(),
                        null);
            }
        } else {
            if (mShareCallBack != null) {
                mShareCallBack.onShare();
            } else {
                ActivityRouteManager.getInstance().jump(view.getContext(), mShareMessageBean.getIntent());
            }
        }
    }

    /**
     * Called by goShare only when the bean has no game_info; setting it also forces the two-button
     * layout for the JK and TFT source types.
     */
    public interface ShareCallback {

        void onShare();
    }
}
