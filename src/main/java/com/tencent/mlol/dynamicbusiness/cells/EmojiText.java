package com.tencent.mlol.dynamicbusiness.cells;

import android.widget.TextView;

import com.mimero.plaster.annotations.BindSign;
import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.binder.TextBinder;
import com.mimero.plaster.binder.compose.Composable;
import com.mimero.plaster.cells.Text;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.ArrayInt;
import com.mimero.plaster.model.Source;
import com.tencent.emote.component.EmoteManager;

/** A text whose emote codes show as the app's emote images. */
@BindSign(clazz = EmojiText.Binder.class)
@CellSign(name = "EmojiText")
public class EmojiText extends Text {
    public EmojiText() {
    }

    public EmojiText(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
    }

    public static class Binder<Src extends EmojiText, Dest extends TextView> extends TextBinder<Src, Dest> {
        @Override
        protected void bind(Src cell, Dest view, Composable composable, ArrayInt attributeCodes) {
            super.bind(cell, view, composable, attributeCodes);
            for (int i = 0; i < attributeCodes.size(); i++) {
                if (attributeCodes.get(i) == 105000) {
                    view.setText(EmoteManager.getInstance().parse(cell.mText));
                }
            }
        }
    }
}
