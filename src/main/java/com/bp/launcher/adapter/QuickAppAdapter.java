/*
 * Binds quick-app slots to cells: a slot whose app is null shows the add label, and a filled slot
 * shows the app's icon loaded through the package manager. setData copies the list, so later
 * changes to the caller's list are not seen until it is passed in again. Clicks and long clicks go
 * by position to the one listener, which is read when the tap happens, so it can be set after
 * binding.
 */
package com.bp.launcher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.model.QuicAppModle;

import java.util.ArrayList;
import java.util.List;

import live.wallpaper.winter.snow.night.R;

/**
 * The quick-app row: an app's icon, or "+" for an empty slot.
 */
public class QuickAppAdapter extends RecyclerView.Adapter<QuickAppAdapter.Holder> {
    /**
     * The adapter's own copy of the slots; never null, and empty when setData is given null.
     */
    private final List<QuicAppModle> data = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Side length in pixels for each cell; 0, the default, keeps the inflated layout's size. It is
     * applied while binding, so set it before setData, or rebind after changing it.
     */
    private int iconSize;

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    public void setIconSize(int size) {
        iconSize = size;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<QuicAppModle> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.launcher_quick_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        QuicAppModle model = data.get(position);
        if (iconSize > 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = iconSize;
            params.height = iconSize;
            holder.itemView.setLayoutParams(params);
        }
        // A recycled holder may still carry an icon, so the old drawable is cleared before the
        // icon view is hidden.
        if (model.app == null) {
            holder.icon.setImageDrawable(null);
            holder.icon.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setImageDrawable(model.app.loadIcon(holder.itemView.getContext().getPackageManager()));
            holder.icon.setVisibility(View.VISIBLE);
            holder.add.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition gives the holder's current position, not the one it had
                    // at bind time.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView add;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_quick_icon);
            add = view.findViewById(R.id.tv_quick_add);
        }
    }
}
