/*
 * Shows a dialog that lists privilege items under a title, with a launcher button that routes to
 * the given uri and then dismisses the dialog. The constructor inflates one row per non-null
 * PrivItem into privs_container; each row shows the item's name and an icon loaded from iconUrl.
 */
package com.tencent.qt.module_information.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.info.data.entity.PromotionPosBody;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.qt.module_information.R;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.dialog.CommonDialog;

import java.util.List;

public class PrivTipDialog extends CommonDialog {

    public PrivTipDialog(Context context, String title, List<PromotionPosBody.PrivItem> privs, final String uri) {
        super(context);
        setContentView(R.layout.layout_priv_tip);
        // One inflater, taken from the dialog's own context, is reused for every row.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ((TextView) findViewById(R.id.priv_title)).setText(title);
        findViewById(R.id.launcher).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                ActivityRouteManager.getInstance().jump(v.getContext(), uri);
                dismiss();
            }
        });
        // A null or empty list leaves the container with no rows. Null entries are skipped because
        // createPrivItem returns null for them.
        if (!ObjectUtils.isEmpty(privs)) {
            ViewGroup container = findViewById(R.id.privs_container);
            for (PromotionPosBody.PrivItem priv : privs) {
                View privItem = createPrivItem(priv, inflater, container);
                if (privItem != null) {
                    container.addView(privItem);
                }
            }
        }
    }

    private View createPrivItem(PromotionPosBody.PrivItem priv, LayoutInflater inflater, ViewGroup container) {
        if (priv == null) {
            return null;
        }
        // Inflated with attachToRoot false so the container's layout params apply while the caller
        // adds the view. default_l_dark stands in for the icon while it loads or if it fails.
        View item = inflater.inflate(R.layout.item_priv_tip, container, false);
        ((TextView) item.findViewById(R.id.name)).setText(priv.name);
        ImageLoader3.load(getContext(), priv.iconUrl, ((ImageView) item.findViewById(R.id.avatar)),
                R.drawable.default_l_dark);
        return item;
    }
}
