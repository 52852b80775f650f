/*
 * Keeps the whole text in a field and rebuilds the shown text from it whenever the text, the line
 * limit, the expanded flag or the view's width changes. applyText lays the text out at the inner
 * width. When the text runs past the limit, it shows the text up to the end of the last allowed
 * line plus "...", giving up three characters of that line when the ellipsis would not fit after
 * it.
 */
package com.tencent.mlol.base.ui;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows its full string collapsed to a number of lines (ending with "...") until
 * it is expanded.
 */
public class CollapsibleTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "...";

    private CharSequence fullString = "";
    private int collapsedLines = 3;
    private boolean expanded;

    public CollapsibleTextView(Context context) {
        super(context);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFullString(CharSequence text) {
        // A null text is stored as an empty string, so applyText can call length and charAt on
        // fullString without a null check.
        fullString = text == null ? "" : text;
        applyText();
    }

    public void setCollapsedLines(int lines) {
        collapsedLines = lines;
        applyText();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        applyText();
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a change of width can move the line breaks. Posting runs applyText on a later turn
        // of the UI thread, once the new width is in place.
        if (w != oldw) {
            post(this::applyText);
        }
    }

    private void applyText() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // A limit of zero or less means no limit. A width of zero or less (before the first
        // layout) shows the whole text, and the width change from onSizeChanged collapses it
        // later.
        if (expanded || collapsedLines <= 0 || width <= 0) {
            setText(fullString);
            return;
        }
        StaticLayout layout = StaticLayout.Builder.obtain(fullString, 0, fullString.length(), getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        if (layout.getLineCount() <= collapsedLines) {
            setText(fullString);
            return;
        }
        // Line indexes start at 0, so a limit of 3 reads the start and end of line index 2.
        int start = layout.getLineStart(collapsedLines - 1);
        int end = layout.getLineEnd(collapsedLines - 1);
        // A line that ends with a newline drops it, so the ellipsis stays on the same line.
        if (end > start && fullString.charAt(end - 1) == '\n') {
            end--;
        }
        // the last shown line gives up characters only when the ellipsis does not fit after it
        boolean fits = layout.getLineWidth(collapsedLines - 1) + getPaint().measureText(ELLIPSIS) <= width;
        // For example, with start 25 and end 40 and no room for the ellipsis, cut is 37. Math.max
        // keeps the cut from reaching back into the previous line when the last line has fewer
        // than three characters.
        int cut = fits ? end : Math.max(start, end - ELLIPSIS.length());
        setText(new SpannableStringBuilder(fullString, 0, cut).append(ELLIPSIS));
    }
}
