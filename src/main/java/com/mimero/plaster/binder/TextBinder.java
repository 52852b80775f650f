/*
 * Creates TextViews without extra font padding and copies a Text cell's attribute values onto a
 * view, one attribute code at a time. Both untyped bind overloads cast their arguments and forward
 * to the typed bind. The typed bind runs the superclass bind first, then walks the attribute codes
 * in order and applies the matching cell field for each one. Codes it does not recognise are
 * skipped. The four compound drawable codes are handed to the TextCompose that buildCompose
 * supplies.
 */
package com.mimero.plaster.binder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.mimero.plaster.binder.compose.Composable;
import com.mimero.plaster.binder.compose.Compose;
import com.mimero.plaster.binder.compose.TextCompose;
import com.mimero.plaster.cells.Cell;
import com.mimero.plaster.cells.Text;
import com.mimero.plaster.model.ArrayInt;
import com.mimero.plaster.util.CommonViewUtils;
import android.text.method.LinkMovementMethod;

/**
 * @description TextCell对象cell/holder双重绑定过程
 */
public class TextBinder<Src extends Text, Dest extends TextView> extends CellBinder {

    /**
     * Indexed by cell.mEllipsize, so the cell value must be 0..4: 0 maps to null, which means no
     * ellipsizing, and 1..4 map to START, MIDDLE, END and MARQUEE, in the same order as the enum
     * items declared on Text.mEllipsize.
     */
    private static final TextUtils.TruncateAt[] ellipsizeArray = {
            null,
            TextUtils.TruncateAt.START,
            TextUtils.TruncateAt.MIDDLE,
            TextUtils.TruncateAt.END,
            TextUtils.TruncateAt.MARQUEE
    };

    @Override
    protected void bind(Cell cell, View view, Composable composable, ArrayInt attributeCodes) {
        // Unchecked casts to the type parameters; a cell or view outside their bounds fails with
        // ClassCastException.
        bind((Src) cell, (Dest) view, composable, attributeCodes);
    }

    @Override
    protected void bind(Object cell, Object view, Composable composable, ArrayInt attributeCodes) {
        bind((Src) cell, (Dest) view, composable, attributeCodes);
    }

    @Override
    public Object create(Context context) {
        // The generic factory entry point; it returns the same TextView that createView builds.
        return createView(context);
    }

    @Override
    public Dest createView(Context context) {
        TextView textView = new TextView(context);
        // Without font padding, the text box height is set by the font metrics alone, with no
        // extra space above or below.
        textView.setIncludeFontPadding(false);
        return (Dest) textView;
    }

    protected void bind(Src cell, Dest view, Composable composable, ArrayInt attributeCodes) {
        // Common cell attributes are applied before the text-specific ones.
        super.bind(cell, view, composable, attributeCodes);
        // The compose must be the TextCompose created by buildCompose, or this cast fails.
        TextCompose textCompose = (TextCompose)composable.getCompose();
        // Only codes present in attributeCodes are applied, in list order. When two codes write
        // the same property, the later one wins; 105000 and 105016 both set the text.
        for (int i = 0; i < attributeCodes.size(); ++i) {
            int code = attributeCodes.get(i);
            switch (code) {
                case 105000: {
                    view.setText(cell.mText);
                    break;
                }
                case 105002: {
                    // The cell stores the size in pixels, so COMPLEX_UNIT_PX keeps it from being
                    // scaled again.
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, cell.mTextSize);
                    break;
                }
                case 105001: {
                    view.setTextColor(cell.mTextColor);
                    break;
                }
                case 105003: {
                    // Keeps the view's current typeface family and changes only its style flags,
                    // for example bold|italic = 3.
                    view.setTypeface(view.getTypeface(), cell.mTextStyle);
                    break;
                }
                case 105004: {
                    view.setMaxWidth(cell.mMaxWidth);
                    break;
                }
                case 105005: {
                    // Zero or a negative value means no limit: mMaxLines 0 becomes
                    // Integer.MAX_VALUE.
                    int maxLines = cell.mMaxLines <= 0 ? Integer.MAX_VALUE : cell.mMaxLines;
                    view.setMaxLines(maxLines);
                    break;
                }
                case 105006: {
                    view.setLines(cell.mLines);
                    break;
                }
                case 105007: {
                    // For example, mEllipsize 3 resolves to TruncateAt.END.
                    view.setEllipsize(ellipsizeArray[cell.mEllipsize]);
                    break;
                }
                case 105008: {
                    view.setGravity(cell.mGravity);
                    break;
                }
                case 105009:
                case 105011:
                case 105010:
                case 105012: {
                    // Any of the four drawable codes triggers the same call, so it runs once for
                    // each such code present in one bind.
                    textCompose.setCompoundDrawable();
                    break;
                }
                case 105013: {
                    view.setCompoundDrawablePadding(cell.mDrawablePadding);
                    break;
                }
                case 105014: {
                    // Reads the view's current multiplier so that setting the extra spacing leaves
                    // the multiplier alone; 105015 does the reverse, so the two can arrive in
                    // either order.
                    view.setLineSpacing(cell.mLineSpacingExtra, view.getLineSpacingMultiplier());
                    break;
                }
                case 105015: {
                    view.setLineSpacing(view.getLineSpacingExtra(), cell.mLineSpacingMultiplier);
                    break;
                }
                case 105016: {
                    // Needs mTextReference to be non-null.
                    view.setText(cell.mTextReference.getMarkdownResult());
                    // A link movement method is installed only when none is set, so that links in
                    // the markdown text can be clicked without replacing a method already on the
                    // view.
                    if (view.getMovementMethod() == null) {
                        view.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    break;
                }
                case 105019: {
                    try {
                       // A lookup that returns null, or that throws, leaves the current typeface
                       // unchanged.
                       Typeface typeface= CommonViewUtils.getFontTypeface(view.getContext(), cell.mFontFamily);
                       if (typeface!= null){
                           view.setTypeface(typeface);
                       }
                    } catch (Exception e) {
                       e.printStackTrace();
                    }
                }

            }
        }
    }

    @Override
    protected Compose buildCompose() {
        // bind casts composable.getCompose() to this type.
        return new TextCompose();
    }
}
