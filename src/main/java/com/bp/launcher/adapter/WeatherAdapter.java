/*
 * Binds forecast days to rows by reading the caller's list directly, with no copy, so items added
 * to or removed from it appear only after the caller notifies the adapter. Each bind fills in a
 * missing iconPrefix on the Forecast object itself, then hands the built url to ImageLoader.
 */
package com.bp.launcher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.launcher.model.weather.Forecast;
import com.bp.request.ImageLoader;

import java.util.List;

import live.wallpaper.winter.snow.night.R;

/**
 * Forecast days: day name, icon and low/high temperature. It shows the caller's list as it is.
 */
public class WeatherAdapter extends RecyclerView.Adapter<WeatherAdapter.Holder> {
    private final List<Forecast> forecasts;
    private final String iconPrefix;

    public WeatherAdapter(List<Forecast> forecasts, String iconPrefix) {
        this.forecasts = forecasts;
        this.iconPrefix = iconPrefix;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.launcher_weather_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Forecast forecast = forecasts.get(position);
        // Only a null prefix is replaced, so a forecast that already has its own prefix keeps it.
        // The change stays on the object after binding.
        if (forecast.iconPrefix == null) {
            forecast.iconPrefix = iconPrefix;
        }
        holder.day.setText(forecast.day);
        // E.g. low 3 and high 9 give "3°/9°".
        holder.temp.setText(forecast.low + "°/" + forecast.high + "°");
        ImageLoader.load(holder.icon, forecast.getIconUrl());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return forecasts == null ? 0 : forecasts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView day;
        final TextView temp;
        final ImageView icon;

        Holder(View view) {
            super(view);
            day = view.findViewById(R.id.tv_forecast_day);
            temp = view.findViewById(R.id.tv_forecast_temp);
            icon = view.findViewById(R.id.iv_forecast_icon);
        }
    }
}
