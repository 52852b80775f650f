/*
 * Holds the markdown attribute of a text and turns it into a spannable in which web addresses are
 * linked.
 */
package com.mimero.plaster.cells.reference;

import android.text.SpannableString;
import android.text.util.Linkify;

import com.mimero.plaster.annotations.AttrSign;

/**
 * A text written as markdown; its links become clickable.
 */
public class TextMarkdownReference extends Reference {
    @AttrSign(code = 105017, name = "markdown")
    public String mMarkdown;

    public CharSequence getMarkdownResult() {
        // A null markdown gives an empty span; only WEB_URLS are linked, not emails or phone
        // numbers.
        SpannableString result = new SpannableString(mMarkdown == null ? "" : mMarkdown);
        Linkify.addLinks(result, Linkify.WEB_URLS);
        return result;
    }
}
