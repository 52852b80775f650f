/*
 * build joins the base html with all text added by appendText and parses the whole with
 * Html.fromHtml. It swaps every URLSpan for a ClickableSpan over the same range, then inserts one
 * image span per appendImage call, in call order. The state only grows, so each build or convert
 * call makes a fresh text from everything added so far.
 */
package com.tencent.richtext;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a rich (html) text into a spanned text: links call the set listener, and images can be
 * put in front of / inside the text by index.
 */
public class HtmlTextConverter {

    public interface RichLinkListener {
        void onLinkClick(String url);
    }

    private final CharSequence html;
    private RichLinkListener linkListener;
    private final List<int[]> images = new ArrayList<>();
    private final StringBuilder appended = new StringBuilder();

    public HtmlTextConverter(CharSequence html) {
        this.html = html == null ? "" : html;
    }

    public HtmlTextConverter setLinkListener(RichLinkListener listener) {
        this.linkListener = listener;
        return this;
    }

    public void setOnLinkClickListener(RichLinkListener listener) {
        setLinkListener(listener);
    }

    /** Puts the drawable resId at index of the converted text; later calls at the same index come first. */
    public HtmlTextConverter appendImage(int index, int resId) {
        images.add(new int[]{index, resId});
        return this;
    }

    /** Adds (html) text after the text converted so far. */
    public HtmlTextConverter appendText(String text) {
        appended.append(text);
        return this;
    }

    public CharSequence convert() {
        return build();
    }

    public CharSequence build() {
        // Appended text is joined before parsing, so its markup is parsed too, and image indices
        // count characters of the parsed text, not of the html.
        Spanned spanned = Html.fromHtml(html.toString() + appended, Html.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            final String url = span.getURL();
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The listener is read at click time, so a listener set after build still
                    // applies, and with none the link does nothing.
                    if (linkListener != null) {
                        linkListener.onLinkClick(url);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (int[] image : images) {
            Drawable drawable = ContextCompat.getDrawable(Utils.getApp(), image[1]);
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Out-of-range indices are clamped: on a 10-character text, index 50 puts the image at
            // the end and -3 puts it at the start.
            int index = Math.max(0, Math.min(image[0], builder.length()));
            // Each insert adds one character that later indices count: images at 5 then at 8 land
            // at 5 and 8 of the growing text, the second one before original character 7.
            builder.insert(index, " ");
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), index, index + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
