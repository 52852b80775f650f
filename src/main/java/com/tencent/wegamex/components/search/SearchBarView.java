/*
 * Wraps an EditText inflated from a layout and reports each edit to one observer. A TextWatcher
 * added in the constructor passes the whole current text to the observer from afterTextChanged.
 * Setters pass the hint and size on to the input, getETInput exposes the input for other setup,
 * and hideKeyboard closes the soft keyboard for it.
 */
package com.tencent.wegamex.components.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.tencent.qt.qtl.R;

/** A search box: an input that tells its observer every change of the text. */
public class SearchBarView extends FrameLayout {
    /** Told the whole text after each change. */
    public interface TextChangeObserver {
        void onTextChange(CharSequence s);
    }

    private final EditText input;
    private TextChangeObserver observer;

    public SearchBarView(Context context) {
        this(context, null);
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pages_search_bar, this, true);
        input = findViewById(R.id.search_bar_input);
        // Only afterTextChanged does anything, so the observer sees the text once per edit, after
        // the edit is applied.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made while no observer is set, or after it is set to null, go unreported.
                if (observer != null) {
                    observer.onTextChange(s);
                }
            }
        });
    }

    public EditText getETInput() {
        return input;
    }

    public void setTextChangeObserver(TextChangeObserver observer) {
        this.observer = observer;
    }

    public void setHint(CharSequence hint) {
        input.setHint(hint);
    }

    /** The text size in sp. */
    public void setTextSize(float size) {
        // The size is read as sp, so a value like 14 follows the user's font scale.
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(input);
    }
}
