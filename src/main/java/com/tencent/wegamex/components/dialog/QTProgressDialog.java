/*
 * Shows a modal dialog from a fixed progress layout. The static show helper builds it, sets the
 * message, cancelability and cancel listener, then shows it and returns it so the caller can
 * dismiss it later.
 */
package com.tencent.wegamex.components.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.tencent.qt.qtl.R;

/** A small modal dialog with a spinner and a message, shown while work runs. */
public class QTProgressDialog extends Dialog {
    public QTProgressDialog(Context context) {
        super(context);
        // The content view is set in the constructor, so setMessage can find the message view any
        // time after construction.
        setContentView(R.layout.pages_progress_dialog);
    }

    public void setMessage(CharSequence message) {
        ((TextView) findViewById(R.id.progress_dialog_message)).setText(message);
    }

    public static QTProgressDialog show(Context context, CharSequence message, boolean cancelable,
                                        DialogInterface.OnCancelListener cancelListener) {
        QTProgressDialog dialog = new QTProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
