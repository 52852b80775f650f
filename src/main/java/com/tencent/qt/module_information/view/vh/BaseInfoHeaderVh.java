/*
 * Base holder for list headers, built from the header block of a SimpleInfoEntity. The prefix text
 * becomes the title, the suffix text becomes a "more" tag, and an optional flag and arrow are
 * loaded from URLs. onBindData casts the raw object to the subclass's data type and passes it to
 * bindHeader. bindHeader runs the parent binding first, then fills in the title container or hides
 * it.
 */
package com.tencent.qt.module_information.view.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.qt.module_information.InformationManager;
import com.tencent.qt.module_information.R;
import com.tencent.qt.qtl.mvvm.LifecycleViewHolder;

public abstract class BaseInfoHeaderVh<Data extends SimpleInfoEntity<?>, Item> extends LifecycleViewHolder {

    /**
     * 标题相关，内包含图标和标题文本
     */
    private View titleContainer;
    private TextView titleView;

    /**
     * 标题旗子
     */
    private ImageView titleFlag;

    /**
     * 更多标签相关
     */
    private TextView moreTagView;
    private ImageView moreTagArrow;

    public BaseInfoHeaderVh(View itemView) {
        // Delegates with a null lifecycle owner.
        this(itemView, null);
    }

    public BaseInfoHeaderVh(View itemView, LifecycleOwner owner) {
        super(itemView, owner);
        titleView = (TextView) itemView.findViewById(R.id.title);
        moreTagView = (TextView) itemView.findViewById(R.id.more_tag);
        moreTagArrow = (ImageView) itemView.findViewById(R.id.more_tag_arrow);
        titleFlag = (ImageView) itemView.findViewById(R.id.title_flag);
        // Any of these views may be absent from the layout; bindHeader checks each one for null
        // before use.
        titleContainer = itemView.findViewById(R.id.title_container);
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected void onBindData(Object d1, int pos) {
        // Because of generic erasure, the cast is checked only against the bound SimpleInfoEntity,
        // not the subclass's actual Data type.
        bindHeader((Data) d1, pos);
    }

    protected void bindHeader(Data data, int pos) {
        super.onBindData(data, pos);

        if (titleContainer == null) {
            // Without a title container no header is shown, so none of the other header views are
            // touched.
            return;
        }

        if (data != null
                && data.feedNews != null
                && data.feedNews.header != null) {

            titleContainer.setVisibility(View.VISIBLE);
            if (titleView != null) {
                titleView.setText(data.feedNews.header.prefixText);
            }
            if (moreTagView != null) {
                moreTagView.setText(data.feedNews.header.suffixText);
            }
            if (titleFlag != null) {
                // An empty icon URL sets the flag to GONE so it takes no space; otherwise the
                // image loads with a dark default placeholder.
                if (!TextUtils.isEmpty(data.feedNews.header.prefixIcon)) {
                    InformationManager.loadImage(data.feedNews.header.prefixIcon, titleFlag, R.drawable.default_l_dark);
                    titleFlag.setVisibility(View.VISIBLE);
                } else {
                    titleFlag.setVisibility(View.GONE);
                }
            }

            if (moreTagArrow != null) {
                String arrowUrl = data.feedNews.header.getCompatAccessoryIcon();
                if (!TextUtils.isEmpty(arrowUrl)) {
                    InformationManager.loadImage(arrowUrl,
                            moreTagArrow,
                            R.drawable.arrow_right_light_blue_16x26);
                    moreTagArrow.setVisibility(View.VISIBLE);
                } else {
                    moreTagArrow.setVisibility(View.GONE);
                }
            }
        } else {
            // A null entity, feed or header hides the whole title block.
            titleContainer.setVisibility(View.GONE);
        }
    }

}
