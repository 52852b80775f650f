/*
 * Dialog that asks for an account string and hands it to onCofirm only if it passes a
 * regular-expression check. Confirm reads the text field, validates it against two patterns in
 * turn, and either calls onCofirm and closes or shows a toast; cancel just closes.
 */
package com.tencent.qtl.setting;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.tencent.common.log.Logger2;
import com.tencent.wgx.utils.toast.ToastUtil;
import com.tencent.wgx.utils.dialog.CommonDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputAccountDialog extends CommonDialog {
    private static final String PATTERN_QQ = "";
    private static final String PATTERN_WX = "";


    public InputAccountDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_feedback_input_qq);

        findViewById(R.id.tv_confirm).setOnClickListener(view -> {
            Editable text = ((EditText) findViewById(R.id.et_qq)).getText();
            String qq = "";
            // getText can return null, in which case the input stays empty and fails validation.
            if (text != null) {
                qq = text.toString();
            }
            boolean validAccount = isValidAccount(qq);
            Logger2.info("InputAccountDialog", "input account:" + qq + " , valid:" + validAccount);
            if (validAccount) {
                onCofirm(qq);
                dismiss();
            } else {
                ToastUtil.show("");
            }
        });

        findViewById(R.id.tv_canncle).setOnClickListener(view -> {
            dismiss();
        });


    }

    private boolean isValidAccount(String account) {
        // Accepts the input if either pattern matches the whole string; the second pattern is
        // tried only when the first one fails.
        return isValidInput(account, PATTERN_QQ) || isValidInput(account, PATTERN_WX);
    }

    private boolean isValidInput(String account, String pattern) {
        // Null or empty input is rejected before any pattern is compiled.
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        try {
            Pattern pattern2 = Pattern.compile(pattern);
            Matcher matcher = pattern2.matcher(account);
            return matcher.matches();
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return false;
    }

    /**
     * Empty hook, called with the validated input before the dialog closes; subclasses override it
     * to act on the account.
     */
    protected void onCofirm(String input) {

    }
}
