/*
 * Builds and shows the app's standard dialogs on one layout. create inflates the layout and fills
 * the title and message, and each show method then picks which of the two buttons, or the list,
 * appear before calling show. Every public method returns the dialog it showed, so the caller can
 * dismiss or change it further.
 */
package com.tencent.wgx.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.qt.qtl.R;

/**
 * Shows the app's standard dialogs (wgx_common_dialog). Button listeners get BUTTON_POSITIVE or
 * BUTTON_NEGATIVE; the dialog closes after a click. An empty button text keeps the default label.
 */
public class DialogUtil {

    /** A message with one button that closes it. */
    public static CommonDialog showAlert(Context context, CharSequence title, CharSequence message) {
        return showAlert(context, title, message, "", null);
    }

    public static CommonDialog showAlert(Context context, CharSequence title, CharSequence message,
                                         CharSequence buttonText, DialogInterface.OnClickListener listener) {
        CommonDialog dialog = create(context, title, message);
        // null hides the negative button, leaving one button. For the positive button, "" keeps
        // its layout label, and a null listener means a click only dismisses the dialog.
        dialog.setNegativeButton(null, null);
        dialog.setPositiveButton(buttonText, listener);
        dialog.show();
        return dialog;
    }

    public static CommonDialog showConfirmDialog(Context context, CharSequence title, CharSequence message,
                                                 DialogInterface.OnClickListener listener) {
        // Both texts are "", so the layout's labels are kept. One listener gets both buttons, told
        // apart by the which argument.
        return showConfirmDialog(context, title, message, "", "", listener);
    }

    /** A null button text leaves that button out. */
    public static CommonDialog showConfirmDialog(Context context, CharSequence title, CharSequence message,
                                                 CharSequence negativeText, CharSequence positiveText,
                                                 DialogInterface.OnClickListener listener) {
        CommonDialog dialog = create(context, title, message);
        dialog.setNegativeButton(negativeText, listener);
        dialog.setPositiveButton(positiveText, listener);
        dialog.show();
        return dialog;
    }

    /** A list of choices; picking one runs the listener and closes the dialog. */
    public static CommonDialog showListDialog(Context context, CharSequence title, CharSequence[] items,
                                              AdapterView.OnItemClickListener listener) {
        CommonDialog dialog = create(context, title, null);
        // Both buttons are hidden, so a choice can come only from the list.
        dialog.setNegativeButton(null, null);
        dialog.setPositiveButton(null, null);
        // The list comes from the same layout and is made visible only here. Its items use the
        // platform's one-line list row.
        ListView list = dialog.findViewById(R.id.list);
        list.setVisibility(View.VISIBLE);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemClick(parent, view, position, id);
            }
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    /**
     * setContentView must come first, because setTitle and setMessage look up views by id. Without
     * the layout, setMessage would do nothing and setTitle would fall back to the window title. A
     * null or empty title or message hides its view.
     */
    static CommonDialog create(Context context, CharSequence title, CharSequence message) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setContentView(R.layout.wgx_common_dialog);
        dialog.setTitle(title);
        dialog.setMessage(message);
        return dialog;
    }
}
