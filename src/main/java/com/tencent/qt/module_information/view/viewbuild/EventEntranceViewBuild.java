/*
 * Shows one SearchResult.Event: each bind sets the title text, loads the image with ImageLoader3
 * and sets a tap that routes to the event's intent. The event is set once and is read again on
 * every bind and every tap.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.lego.adapter.core.LegoItem;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.data.entity.SearchResult;

/** The event entrance above the search results: picture and title; a tap opens the event. */
public class EventEntranceViewBuild extends LegoItem {

    /**
     * Must not be null: onBindViewHolder reads its fields without a check.
     */
    private final SearchResult.Event event;

    public EventEntranceViewBuild(Context context, SearchResult.Event event) {
        super(context);
        this.event = event;
    }

    @Override
    public int getLayoutId() {
        return R.layout.feeds8_event_entrance;
    }

    @Override
    public void onBindViewHolder(LegoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A layout without the title or image view skips that part and still binds the rest.
        TextView title = holder.findViewById(R.id.event_entrance_title);
        if (title != null) {
            title.setText(event.title);
        }
        ImageView image = holder.findViewById(R.id.event_entrance_image);
        if (image != null) {
            ImageLoader3.load(image.getContext(), event.imageUrl, image);
        }
        // Each bind sets a new listener in place of the old one, so a reused view opens this
        // item's event and not the event it showed before.
        holder.itemView.setOnClickListener(v -> ActivityRouteManager.getInstance().jump(v.getContext(), event.intent));
    }
}
