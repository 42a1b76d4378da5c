/*
 * RecyclerView adapter that keeps its own copy of the rows given to setData. It binds each row to
 * a title and a Glide-loaded icon. A click on a bound row hands that row's pkgName to the
 * listener, which may be set or replaced at any time.
 */
package com.bp.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bp.model.ClassifyModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import live.wallpaper.winter.snow.night.R;

/**
 * Rows of other wallpapers (icon + title); a click reports the row's package.
 */
public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.Holder> {

    public interface ClassifyItemListener {
        void setValue(String pkg);
    }

    private final Context context;
    /**
     * setData copies into this list, so later changes to the caller's list do not show until
     * setData runs again.
     */
    private final List<ClassifyModel> data = new ArrayList<>();
    private ClassifyItemListener itemListener;

    public ClassifyAdapter(Context context) {
        this.context = context;
    }

    public void setItemListener(ClassifyItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setData(List<ClassifyModel> list) {
        // Clear plus addAll replaces every row; a null list makes addAll throw after the old rows
        // are already gone.
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.mu_item_classify, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final ClassifyModel model = data.get(position);
        holder.title.setText(model.title);
        // The placeholder shows until the icon loads, and it also covers the old icon of a
        // recycled view.
        Glide.with(context).load(model.iconPath).placeholder(R.drawable.placeholder).into(holder.icon);
        // Reattached on every bind so a recycled view reports the package of its current row, not
        // an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while no listener is set.
                if (itemListener != null) {
                    itemListener.setValue(model.pkgName);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_classify_icon);
            title = (TextView) itemView.findViewById(R.id.tv_classify_title);
        }
    }
}
