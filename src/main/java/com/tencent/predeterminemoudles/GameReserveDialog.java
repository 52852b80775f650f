package com.tencent.predeterminemoudles;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * The dialog shown after a game is reserved: a title, a message, an optional tick box with its tip,
 * and up to two buttons.
 */
public class GameReserveDialog extends Dialog {
    private final TextView title;
    private final TextView message;
    private final CheckBox tips;

    public GameReserveDialog(Context context) {
        super(context);
        setContentView(R.layout.game_reserve_dialog);
        title = findViewById(R.id.game_reserve_title);
        message = findViewById(R.id.game_reserve_message);
        tips = findViewById(R.id.game_reserve_tips);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    /** A tip with a tick box; the box starts ticked. */
    public void setTips(String text) {
        tips.setText(text);
        tips.setChecked(true);
        tips.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** Whether the tip's box is ticked. */
    public boolean isSelected() {
        return tips.getVisibility() == View.VISIBLE && tips.isChecked();
    }

    /** False lets touches pass through the dialog's window. */
    public void setTouchable(boolean touchable) {
        if (getWindow() == null) {
            return;
        }
        if (touchable) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        setButton(R.id.game_reserve_positive, text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        setButton(R.id.game_reserve_negative, text, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    /** A button without text is hidden; a tap tells the listener, then closes the dialog. */
    private void setButton(int id, String text, DialogInterface.OnClickListener listener, int which) {
        Button button = findViewById(id);
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            }
            dismiss();
        });
    }
}
