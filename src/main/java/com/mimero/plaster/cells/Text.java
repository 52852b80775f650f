/*
 * Declares the Text cell. Its public fields hold text attributes, and each field is tagged with
 * the attribute code that TextBinder switches on, plus a name and a form annotation that describe
 * how the raw value is read. BindSign names TextBinder as the class that applies these fields to a
 * TextView. The full constructor fills the fields through AttributeResolver; the no-argument
 * constructor keeps the declared defaults.
 */
package com.mimero.plaster.cells;

import android.graphics.Typeface;
import android.view.Gravity;

import com.mimero.plaster.annotations.AttrSign;
import com.mimero.plaster.annotations.BindSign;
import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.annotations.ColorForm;
import com.mimero.plaster.annotations.DimForm;
import com.mimero.plaster.annotations.DrawableForm;
import com.mimero.plaster.annotations.EnumForm;
import com.mimero.plaster.annotations.FlagForm;
import com.mimero.plaster.annotations.FloatForm;
import com.mimero.plaster.annotations.IntForm;
import com.mimero.plaster.annotations.Item;
import com.mimero.plaster.binder.TextBinder;
import com.mimero.plaster.cells.reference.TextMarkdownReference;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.AttributeResolver;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;

@BindSign(clazz = TextBinder.class)
@CellSign(name = "Text")
public class Text extends Cell {

    @AttrSign(code = 105000, name = "text")
    public CharSequence mText;
    @AttrSign(code = 105001, name = "textColor")
    @ColorForm
    public int mTextColor;
    /**
     * Stored in pixels; TextBinder applies it with COMPLEX_UNIT_PX.
     */
    @AttrSign(code = 105002, name = "textSize")
    @DimForm
    public int mTextSize;
    /**
     * The flags combine: bold and italic give 1 | 2 = 3. TextBinder applies them on top of the
     * view's current typeface.
     */
    @AttrSign(code = 105003, name = "textStyle")
    @FlagForm(someOf = {
            @Item(data = Typeface.NORMAL, name = "normal"),
            @Item(data = Typeface.BOLD, name = "bold"),
            @Item(data = Typeface.ITALIC, name = "italic")
    })
    public int mTextStyle;
    @AttrSign(code = 105004, name = "maxWidth")
    @DimForm
    public int mMaxWidth = Integer.MAX_VALUE;
    @AttrSign(code = 105005, name = "maxLines")
    @IntForm
    public int mMaxLines = Integer.MAX_VALUE;
    @AttrSign(code = 105006, name = "lines")
    @IntForm
    public int mLines = Integer.MAX_VALUE;
    @AttrSign(code = 105007, name = "ellipsize")
    @EnumForm(
            oneOf = {
                    @Item(data = 0, name = "none"),
                    @Item(data = 1, name = "start"),
                    @Item(data = 2, name = "middle"),
                    @Item(data = 3, name = "end"),
                    @Item(data = 4, name = "marquee")
            }
    )
    public int mEllipsize = 0;
    @AttrSign(code = 105008, name = "gravity")
    @FlagForm(someOf = {
            @Item(name = "top", data = Gravity.TOP),
            @Item(name = "bottom", data = Gravity.BOTTOM),
            @Item(name = "left", data = Gravity.LEFT),
            @Item(name = "right", data = Gravity.RIGHT),
            @Item(name = "center_vertical", data = Gravity.CENTER_VERTICAL),
            @Item(name = "fill_vertical", data = Gravity.FILL_VERTICAL),
            @Item(name = "center_horizontal", data = Gravity.CENTER_HORIZONTAL),
            @Item(name = "fill_horizontal", data = Gravity.FILL_HORIZONTAL),
            @Item(name = "center", data = Gravity.CENTER),
            @Item(name = "fill", data = Gravity.FILL),
            @Item(name = "clip_vertical", data = Gravity.CLIP_VERTICAL),
            @Item(name = "clip_horizontal", data = Gravity.CLIP_HORIZONTAL),
            @Item(name = "start", data = Gravity.START),
            @Item(name = "end", data = Gravity.END)
    })
    public int mGravity = Gravity.START | Gravity.TOP;
    @AttrSign(code = 105009, name = "drawableLeft")
    @DrawableForm
    public int mDrawableLeft;
    @AttrSign(code = 105011, name = "drawableRight")
    @DrawableForm
    public int mDrawableRight;
    @AttrSign(code = 105010, name = "drawableTop")
    @DrawableForm
    public int mDrawableTop;
    @AttrSign(code = 105012, name = "drawableBottom")
    @DrawableForm
    public int mDrawableBottom;
    @AttrSign(code = 105013, name = "drawablePadding")
    @DimForm
    public int mDrawablePadding;
    @AttrSign(code = 105014, name = "lineSpacingExtra")
    @DimForm
    public int mLineSpacingExtra;
    @AttrSign(code = 105015, name = "lineSpacingMultiplier")
    @FloatForm
    public float mLineSpacingMultiplier;
    @AttrSign(code = 105016)
    public  TextMarkdownReference  mTextReference;
    @AttrSign(code = 105019, name = "fontFamily")
    public String  mFontFamily;

    public Text(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
        // Fills this cell's fields from the raw attributes and from the holder the loader finds
        // for this source and the Text class.
        AttributeResolver.resolveAttribute(this, kit.findHolderBySource(source, Text.class), raw, getXmlAttributes());
    }

    public Text() {
        super();
    }
}
