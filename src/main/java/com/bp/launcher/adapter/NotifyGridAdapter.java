/*
 * A RecyclerView adapter over its own copy of notify items. Each cell shows the item's image
 * through ImageLoader and its title, and a click hands the item to the registered listener. The
 * title can be hidden for all cells, a package-level constructor can swap the item layout, and an
 * optional fixed image size overrides the layout's size.
 */
package com.bp.launcher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.model.NotifyResModel;
import com.bp.request.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import live.wallpaper.winter.snow.night.R;

/**
 * Grid of notify items (image and title), e.g. wallpapers and apps; NotifyListAdapter lays the
 * same items out as a list.
 */
public class NotifyGridAdapter extends RecyclerView.Adapter<NotifyGridAdapter.Holder> {
    /**
     * Fixed at construction and applied to every cell.
     */
    private final boolean hideTitle;
    private final int itemLayout;
    private final List<NotifyResModel> data = new ArrayList<>();
    private OnItemClickListener listener;
    private int itemWidth;
    private int itemHeight;

    public interface OnItemClickListener {
        void onItemClick(NotifyResModel notifyResModel);
    }

    public NotifyGridAdapter(boolean hideTitle) {
        this(hideTitle, R.layout.launcher_grid_item);
    }

    /**
     * Other classes in this package can pass their own layout, which must contain iv_item_image
     * and tv_item_title for Holder.
     */
    NotifyGridAdapter(boolean hideTitle, int itemLayout) {
        this.hideTitle = hideTitle;
        this.itemLayout = itemLayout;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both values must be above 0 to take effect; until then the image keeps its layout size.
     */
    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    /**
     * The items are copied, so later changes to the caller's list do not reach the adapter; a null
     * list empties it.
     */
    public void setData(List<NotifyResModel> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final NotifyResModel model = data.get(position);
        // With setItemSize(200, 300) each image is set to 200 by 300 px; with either value at 0
        // the layout's size is kept.
        if (itemWidth > 0 && itemHeight > 0) {
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            holder.image.setLayoutParams(params);
        }
        ImageLoader.load(holder.image, model.getImagePath());
        holder.title.setText(model.getTitle());
        holder.title.setVisibility(hideTitle ? View.GONE : View.VISIBLE);
        // The listener is read at click time, so a listener set after binding still gets the
        // click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_item_image);
            title = view.findViewById(R.id.tv_item_title);
        }
    }
}
