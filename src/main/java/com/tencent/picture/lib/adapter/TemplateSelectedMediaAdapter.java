/*
 * Keeps two parallel lists: medias, a copy of the latest selection, and data, the cells that are
 * drawn. setSelectedData is the only way in. It finds the first index where the new selection
 * differs from the old one by object identity, stores that index in scrollPosition for the owner
 * to scroll to, and then refills the cells. A delete tap changes nothing here; it reports the
 * media at that index to the OnDeleteListener, and the owner is expected to drop it and call
 * setSelectedData again.
 */
package com.tencent.picture.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.picture.lib.config.PictureSelectionConfig;
import com.tencent.picture.lib.entity.LocalMedia;
import com.tencent.picture.lib.entity.PickerTemplateItemData;
import com.tencent.qtl_aicreate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of picked media under the grid. With a template it holds one cell per slot (its
 * length, and the media put in it in pick order); otherwise one cell per picked media.
 */
public class TemplateSelectedMediaAdapter extends RecyclerView.Adapter<TemplateSelectedMediaAdapter.ViewHolder> {
    public interface OnDeleteListener {
        void onDelete(LocalMedia media);
    }

    private final Context context;
    /**
     * Fixed at construction. A null or empty duration list means the strip grows and shrinks with
     * the selection instead of keeping fixed slots.
     */
    private final boolean isTemplate;
    private final ArrayList<PickerTemplateItemData> data = new ArrayList<>();
    private final ArrayList<LocalMedia> medias = new ArrayList<>();
    private OnDeleteListener onDeleteListener;
    /** The slot the last pick filled or the last drop emptied (the last cell without a template). */
    public int scrollPosition;

    public TemplateSelectedMediaAdapter(Context context, List<Integer> templateDurations) {
        this.context = context;
        this.isTemplate = templateDurations != null && !templateDurations.isEmpty();
        if (isTemplate) {
            // Adds one empty slot per duration, in the given order. This class never adds or
            // removes template slots afterwards.
            for (Integer duration : templateDurations) {
                data.add(new PickerTemplateItemData(duration));
            }
        }
    }

    public ArrayList<PickerTemplateItemData> getAdapterData() {
        return data;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setSelectedData(List<LocalMedia> selected) {
        scrollPosition = 0;
        // Counts the leading items that are the same objects in both lists. For old [a,b,c] and
        // new [a,c], it stops at 1, the slot just emptied. For old [a] and new [a,b], it stops at
        // 1, the slot just filled.
        while (scrollPosition < Math.min(medias.size(), selected.size()) && medias.get(scrollPosition) == selected.get(scrollPosition)) {
            scrollPosition++;
        }
        medias.clear();
        medias.addAll(selected);
        if (isTemplate) {
            // Slot i gets the path of the i-th picked media, or null when fewer items are picked.
            // Picks beyond the slot count stay in medias but get no cell.
            for (int i = data.size() - 1; i >= 0; i--) {
                data.get(i).videoRealPath = i < selected.size() ? selected.get(i).getRealPath() : null;
            }
        } else {
            data.clear();
            for (LocalMedia media : selected) {
                PickerTemplateItemData item = new PickerTemplateItemData(media.getDuration());
                item.videoRealPath = media.getRealPath();
                data.add(item);
            }
            // Without a template, the strip scrolls to its last cell. An empty selection gives 0
            // rather than -1.
            scrollPosition = Math.max(0, data.size() - 1);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ps_item_selected_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String path = data.get(position).videoRealPath;
        holder.ivDelete.setVisibility(path == null ? View.GONE : View.VISIBLE);
        // Cleared first because holders are reused. Without this, an empty slot would still show
        // the picture from the cell bound before it.
        holder.ivCover.setImageDrawable(null);
        if (path != null && PictureSelectionConfig.imageEngine != null) {
            PictureSelectionConfig.imageEngine.loadImage(context, path, holder.ivCover);
        }
        holder.ivDelete.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            // The index is checked against medias, not data. A template slot with no media reports
            // nothing, and so does NO_POSITION (-1).
            if (onDeleteListener != null && index >= 0 && index < medias.size()) {
                onDeleteListener.onDelete(medias.get(index));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivCover;
        final ImageView ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_selected_cover);
            ivDelete = itemView.findViewById(R.id.iv_selected_delete);
        }
    }
}
