/*
 * Collects the texts, colours and listeners of a message dialog. show() then builds a CommonDialog
 * through DialogUtil.create, applies the buttons and colours, and shows it. Each setter only
 * stores a field and returns the builder, and no view is touched until show(), so the setters may
 * be called in any order. Each show() call builds a new dialog from the current fields.
 */
package com.tencent.wgx.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds a message dialog (wgx_common_dialog): title, message and up to two buttons. A button
 * without text set is not shown, except the positive one, which always closes the dialog.
 */
public class DialogBuilder {
    private final Context context;
    private CharSequence title;
    private CharSequence message;
    /**
     * Starts as "", so the positive button appears with the layout's own label; passing null hides
     * it. The negative text starts as null, so that button stays hidden until a text is set.
     */
    private CharSequence positiveText = "";
    private CharSequence negativeText;
    /**
     * The colours stay 0 unless set, and CommonDialog treats 0 as keeping the layout's colour.
     */
    private int titleColor;
    private int messageColor;
    private int positiveColor;
    private int negativeColor;
    private DialogInterface.OnClickListener listener;
    private DialogInterface.OnClickListener positiveListener;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public DialogBuilder setMessageColor(int color) {
        this.messageColor = color;
        return this;
    }

    /** Colour of the title and the message. */
    public DialogBuilder setTextColor(int color) {
        this.titleColor = color;
        this.messageColor = color;
        return this;
    }

    public DialogBuilder setPositiveText(CharSequence text) {
        this.positiveText = text;
        return this;
    }

    public DialogBuilder setNegativeText(CharSequence text) {
        this.negativeText = text;
        return this;
    }

    public DialogBuilder setPositiveTextColor(int color) {
        this.positiveColor = color;
        return this;
    }

    public DialogBuilder setNegativeTextColor(int color) {
        this.negativeColor = color;
        return this;
    }

    /** Receives the clicks of both buttons, with BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    public DialogBuilder setOnClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public DialogBuilder setPositiveListener(DialogInterface.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public CommonDialog show() {
        CommonDialog dialog = DialogUtil.create(context, title, message);
        // When positiveListener is set, it replaces the shared listener for the positive button
        // only; the negative button always gets the shared one.
        dialog.setPositiveButton(positiveText, positiveListener != null ? positiveListener : listener);
        dialog.setNegativeButton(negativeText, listener);
        dialog.setTitleColor(titleColor);
        dialog.setMessageColor(messageColor);
        dialog.setPositiveBtnColor(positiveColor);
        dialog.setNegativeBtnColor(negativeColor);
        // The buttons and colours are applied before showing, to the views that create already
        // inflated.
        dialog.show();
        return dialog;
    }
}
