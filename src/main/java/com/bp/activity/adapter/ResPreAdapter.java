/*
 * Full-page adapter over the caller's own wallpaper list, held rather than copied, so changes to
 * that list need a notify call. getItemViewType passes each model's type straight through. Type 0
 * builds an ImageView that Glide fills with guidePath. Every other type builds a frame with an
 * empty native ad view under a black cover. Filling the ad view and clearing the cover are left to
 * code holding the public GoogleAdHolder.cover.
 */
package com.bp.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bp.model.WallpaperModel;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

import live.wallpaper.winter.snow.night.R;

/**
 * Wallpaper pages: type 0 shows the preview image (guidePath); any other type is a native ad
 * page whose cover view hides the ad until the page is selected.
 */
public class ResPreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The same list object the caller passed.
     */
    private final List<WallpaperModel> wallpapers;

    public ResPreAdapter(Context context, List<WallpaperModel> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-zero type gets the ad layout; no other value is checked.
        return wallpapers.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            ImageView imageView = new ImageView(context);
            // Pages fill the whole RecyclerView, one page per screen.
            imageView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new PreviewHolder(imageView);
        }
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added first, so it is drawn beneath the cover.
        frame.addView(new UnifiedNativeAdView(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View cover = new View(context);
        // Opaque and full size, it hides the ad view until something hides or removes it.
        cover.setBackgroundColor(Color.BLACK);
        frame.addView(cover, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new GoogleAdHolder(frame, cover);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both page types get the title as their content description for accessibility services.
        holder.itemView.setContentDescription(wallpapers.get(position).title);
        // Ad pages get nothing else at bind time; their content is not set here.
        if (holder instanceof PreviewHolder) {
            // The holder's view is the ImageView itself, created for type 0 above.
            Glide.with(context)
                    .load(wallpapers.get(position).guidePath)
                    .placeholder(R.drawable.placeholder)
                    .into((ImageView) holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    static class PreviewHolder extends RecyclerView.ViewHolder {
        PreviewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GoogleAdHolder extends RecyclerView.ViewHolder {
        public View cover;

        GoogleAdHolder(View itemView, View cover) {
            super(itemView);
            this.cover = cover;
        }
    }
}
