/*
 * Shows a tip dialog built from a ShareTipsBean: an optional gift icon, a message whose trailing
 * intent text is a tappable link, and a confirm button. When an icon is present, leading spaces
 * about 28dp wide are added to the message to leave room for it. The Properties passed in are
 * shared by every tracking call. The dialog sends event 66022 when it is created and event 66023
 * with user_action "click" or "close" before it dismisses itself.
 */
package com.tencent.game.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.game.common.R;
import com.tencent.game.common.battle.data.ShareTipsBean;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.dialog.CommonDialog;

import java.util.Properties;

public class ShareTipDialog extends CommonDialog {

    private ShareTipsBean mShareTipsBean;
    private static final String TAG = "TipDialog";
    private int mModId;
    private Properties mProperties;

    /**
     * This constructor leaves the bean and properties null, so onCreate skips all message setup
     * and only wires the confirm button.
     */
    public ShareTipDialog(Context context) {
        super(context, R.style.BattleDialog);
        setCanceledOnTouchOutside(true);
    }

    /**
     * The caller's Properties object is changed in place: the game id is added once here, so every
     * later tracking event carries it.
     */
    public ShareTipDialog(Context context, ShareTipsBean shareTipsBean, Properties properties, int modId) {
        super(context);
        mShareTipsBean = shareTipsBean;
        mProperties = properties;
        mModId = modId;
        if (mProperties != null && mShareTipsBean != null) {
            mProperties.put("gameid", mShareTipsBean.getGame_id());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_battle_tip_layout);

        // Taps outside the dialog do not close it, but the back key does.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);

        // The transparent window background lets the layout's own background show, and the width
        // is stretched to the full screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView ivGift = findViewById(R.id.iv_gift);
        TextView tvMsg = findViewById(R.id.tv_msg);
        Button button = findViewById(R.id.btn_confirm);

        if (mShareTipsBean != null) {
            StringBuilder stringBuilder = new StringBuilder();
            //展示逻辑处理
            if (!TextUtils.isEmpty(mShareTipsBean.getIcon())) {
                ImageLoader3.load(getContext(), mShareTipsBean.getIcon(), ivGift);
                ivGift.setVisibility(View.VISIBLE);
                // 用28dp宽度的空格为图标填充占位
                int width = SizeUtils.dp2px(28.0F);
                TextView tvBlank = new TextView(getContext());
                tvBlank.setText(" ");
                int interval = measureViewWidth(tvBlank);

                // This guard avoids a division by zero if the space measures 0px; in that case no
                // padding is added.
                if (interval > 0) {
                    int repeatTime = width / interval;
                    for (int i = 0; i < repeatTime; i++) {
                        stringBuilder.append(" ");
                    }
                }
            } else {
                ivGift.setVisibility(View.GONE);
            }
            button.setText(mShareTipsBean.getBtn_text());
            String content = stringBuilder.append(mShareTipsBean.getText()).toString();
            String spanContentText = mShareTipsBean.getIntent_text();
            final String finalIntentText = content + spanContentText;
            // When the intent text is empty, tvMsg is never set here and keeps whatever text the
            // layout gives it.
            if (!TextUtils.isEmpty(spanContentText) && !TextUtils.isEmpty(finalIntentText)) {
                SpannableString spStr = new SpannableString(finalIntentText);
                // The span covers only the last spanContentText.length() characters, so only the
                // intent text is clickable. For example, a 6-character padded message plus "Go"
                // gives span 6..8.
                spStr.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        if (mProperties != null) {
                            mProperties.put("user_action", "click");
                            MtaHelper.traceEvent("66023", mModId, mProperties);
                        }
                        ActivityRouteManager.getInstance().jump(getContext(), mShareTipsBean.getIntent());
                        dismiss();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // This draws the link in a fixed gold colour with no underline.
                        ds.setColor(Color.parseColor("#C4A264"));
                        ds.setUnderlineText(false);
                    }
                }, finalIntentText.length() - spanContentText.length(), finalIntentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // ClickableSpan gets taps only with LinkMovementMethod, and a highlight colour of
                // 0 removes the press background.
                tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
                tvMsg.setHighlightColor(0);
                tvMsg.setText(spStr);
            }
        }
        // The button reports a "close" action before it dismisses; the link reports "click" under
        // the same event id.
        button.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (mProperties != null) {
                    mProperties.put("user_action", "close");
                    MtaHelper.traceEvent("66023", mModId, mProperties);
                }
                dismiss();
            }
        });
        // This exposure event fires on every onCreate, and it runs even when mProperties is null.
        MtaHelper.traceEvent("66022", mModId, mProperties);
    }

    /**
     * Measures a view's natural width without a parent. Missing layout params default to
     * MATCH_PARENT by WRAP_CONTENT. getChildMeasureSpec with a zero UNSPECIFIED parent spec yields
     * an UNSPECIFIED width, and the height is EXACTLY only when the params give a positive height,
     * otherwise UNSPECIFIED. The result is the width the content wants.
     */
    public static int measureViewWidth(View paramView) {
        int width = 0;
        int height = 0;
        ViewGroup.LayoutParams localLayoutParams = paramView.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsWidth = localLayoutParams;
        if (localLayoutParams == null) {
            layoutParamsWidth = new ViewGroup.LayoutParams(-1, -2);
        }
        width = ViewGroup.getChildMeasureSpec(0, 0, layoutParamsWidth.width);
        if (layoutParamsWidth.height > 0) {
            height = View.MeasureSpec.makeMeasureSpec(layoutParamsWidth.height, View.MeasureSpec.EXACTLY);
        } else {
            height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }

        paramView.measure(width, height);
        return paramView.getMeasuredWidth();
    }
}
