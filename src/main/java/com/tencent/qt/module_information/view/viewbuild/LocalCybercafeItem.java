/*
 * Binds a LocalCybercafeEntity534 with no changes to BaseFeedInfoItem, so it uses that class's
 * news layout, binding and tap handling.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.qt.module_information.data.entity.LocalCybercafeEntity534;

/**
 * Card 534: the local cybercafe of the user.
 */
public class LocalCybercafeItem extends BaseFeedInfoItem<LocalCybercafeEntity534> {

    public LocalCybercafeItem(Context context, LocalCybercafeEntity534 bean) {
        super(context, bean);
    }
}
