package com.bp.request;

public class WallpaperListRequest extends BaseRequest {
    @Override
    protected String getPath() {
        return "wallpapers";
    }
}
