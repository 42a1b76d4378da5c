package com.bp.service.request;

import com.bp.launcher.model.weather.LocationModel;
import com.bp.request.BaseRequest;

/** The weather of a city; the server answers with the Weather JSON itself (no envelope). */
public class WeatherRequest extends BaseRequest {
    public void setLocation(LocationModel location) {
        putParam("city", location != null && location.city != null ? location.city : "");
    }

    @Override
    protected String getPath() {
        return "weather";
    }
}
