/*
 * Shows the text from the `info` query parameter of the launching intent's data URI, and finishes
 * at once when the URI or the text is missing or empty. Tapping or long-pressing the text copies
 * it to the clipboard and shows a success toast.
 */
package com.tencent.qt.qtl.activity.barcode;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.container.page.activity.LolActivity;
import com.tencent.qt.barcode.R;
import com.blankj.utilcode.util.ClipboardUtils;
import com.tencent.wgx.utils.toast.ToastUtil;

public class BarcodeResultActivity extends LolActivity {

    private String resultText;

    @Override
    protected void initTitle() {
        super.initTitle();
        enableBackBarButton();
        setTitle("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.barcode_result;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Finishing before the views are set up means an empty result is never displayed.
        if (!parseIntent()) {
            finish();
            return;
        }
        TextView resultTextView = (TextView) findViewById(R.id.result);
        resultTextView.setText(resultText);

        resultTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtils.copyText(resultText);
                ToastUtil.show(R.drawable.icon_success, "", false);
            }
        });

        resultTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtils.copyText(resultText);
                ToastUtil.show(R.drawable.icon_success, "", false);
                // Returning true consumes the long press, so the click listener does not also fire
                // and copy twice.
                return true;
            }
        });
    }

    private boolean parseIntent() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            return false;
        }
        resultText = uri.getQueryParameter("info");
        if (TextUtils.isEmpty(resultText)) {
            return false;
        }
        return true;
    }
}
