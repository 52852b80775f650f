package com.tencent.mlol.dynamicbusiness.cells;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mimero.plaster.annotations.AttrSign;
import com.mimero.plaster.annotations.BindSign;
import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.binder.BoxBinder;
import com.mimero.plaster.binder.compose.Composable;
import com.mimero.plaster.cells.Box;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.AttributeResolver;
import com.mimero.plaster.core.BindContext;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.ArrayInt;
import com.mimero.plaster.model.Source;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mlol.dynamicbusiness.R;

/**
 * A box the user pulls down to refresh: the pull calls the layout's onRefresh function, then the
 * refresh ends.
 */
@BindSign(clazz = RefreshContainerBox.Binder.class)
@CellSign(name = "RefreshContainerBox")
public class RefreshContainerBox extends Box {
    @AttrSign(code = 600200, name = "onRefresh")
    public String mOnRefresh;

    public RefreshContainerBox() {
    }

    public RefreshContainerBox(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
        AttributeResolver.resolveAttribute(this, kit.findHolderBySource(source, RefreshContainerBox.class), raw, getXmlAttributes());
    }

    public static class Binder<Src extends RefreshContainerBox, Dest extends SmartRefreshLayout> extends BoxBinder<Src, Dest> {
        @Override
        public Dest createContainer(Context context) {
            SmartRefreshLayout layout = new SmartRefreshLayout(context);
            layout.setEnableLoadMore(false);
            return (Dest) layout;
        }

        @Override
        protected void bind(Src box, Dest dest, Composable<Src> group, ArrayInt modifies) {
            super.bind(box, dest, group, modifies);
            for (int i = 0; i < modifies.size(); i++) {
                if (modifies.get(i) == 600200) {
                    final String function = box.mOnRefresh;
                    final BindContext bound = group.getBindContext();
                    dest.setOnRefreshListener(layout -> {
                        // The layout's bind context is tagged on its content view when the box was
                        // made before it was bound.
                        BindContext context = bound != null ? bound : findBindContext(dest);
                        if (context != null && !TextUtils.isEmpty(function)) {
                            context.invoke(function, null);
                        }
                        layout.finishRefresh();
                    });
                }
            }
        }

        private static BindContext findBindContext(View view) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                Object tag = v.getTag(R.id.tag_dynamic_ui_bind_context);
                if (tag instanceof BindContext) {
                    return (BindContext) tag;
                }
            }
            return null;
        }
    }
}
