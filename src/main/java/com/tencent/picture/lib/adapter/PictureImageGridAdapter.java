/*
 * Grid adapter over a list of LocalMedia. setData keeps the list it is given, or a new empty one
 * for null. Each bind does four things. It writes the position into the media and loads the
 * thumbnail through the static image engine when one is set. It counts how often the media stands
 * in SelectedManager's result to set the mark. It wires the mark tap, cell tap and long press to
 * the listener, with the position read at click time.
 */
package com.tencent.picture.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.picture.lib.config.PictureSelectionConfig;
import com.tencent.picture.lib.entity.LocalMedia;
import com.tencent.picture.lib.manager.SelectedManager;
import com.tencent.qtl_aicreate.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The picker's media grid: a tap on a cell opens it, a tap on its mark picks it. The mark shows
 * whether (or how often) the media is picked.
 */
public class PictureImageGridAdapter extends RecyclerView.Adapter<PictureImageGridAdapter.ViewHolder> {
    /**
     * Callbacks for the grid's taps; the listener may be unset, in which case taps do nothing.
     */
    public interface OnItemClickListener {
        void openCameraClick();

        void onItemClick(View v, int position, LocalMedia localMedia);

        /** Returns 0 when the pick went through. */
        int onSelected(View maskView, int position, LocalMedia media);

        void onItemLongClick(View view, int position);
    }

    protected final Context mContext;
    /**
     * Never null: setData puts an empty list in place of null.
     */
    private List<LocalMedia> mData = new ArrayList<>();
    private OnItemClickListener listener;

    public PictureImageGridAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<LocalMedia> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public List<LocalMedia> getData() {
        return mData;
    }

    /**
     * Out-of-range positions, such as -1, are ignored instead of passed to notifyItemChanged.
     */
    public void notifyItemPositionChanged(int position) {
        if (position >= 0 && position < mData.size()) {
            notifyItemChanged(position);
        }
    }

    /** The mark drawable of a cell. */
    protected int getSelectBackground() {
        // Without a selector style the default checkbox drawable is used.
        return PictureSelectionConfig.selectorStyle == null ? R.drawable.ps_checkbox_selector
                : PictureSelectionConfig.selectorStyle.getSelectMainStyle().getSelectBackground();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ps_item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LocalMedia media = mData.get(position);
        // The bound index is stored on the media itself; the value is the one from its latest
        // bind.
        media.position = position;
        if (PictureSelectionConfig.imageEngine != null) {
            PictureSelectionConfig.imageEngine.loadImage(mContext, media.getRealPath(), holder.ivPicture);
        }
        int background = getSelectBackground();
        // A style background of 0 keeps the layout's own background.
        if (background != 0) {
            holder.tvCheck.setBackgroundResource(background);
        }
        // how often the media stands in the selection, pictures handed in as picked before included
        int picks = Collections.frequency(SelectedManager.getSelectedResult(), media);
        // Frequency uses equals; a media in the selection twice shows "2" and the selected state.
        holder.tvCheck.setSelected(picks > 0);
        holder.tvCheck.setText(picks > 0 ? String.valueOf(picks) : "");
        holder.tvCheck.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when tapped, not when bound, so it follows moves made after
                // this bind.
                listener.onSelected(holder.tvCheck, holder.getAdapterPosition(), media);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition(), media);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(v, holder.getAdapterPosition());
            }
            // Returns true to consume the long press.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the thumbnail and mark views once, when the cell is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivPicture;
        final TextView tvCheck;

        ViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.iv_picture);
            tvCheck = itemView.findViewById(R.id.tv_check);
        }
    }
}
