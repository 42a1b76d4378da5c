package com.bp.request;

/** The server's resource list of one type (0 icons, 1 wallpapers). */
public class ResourceRequest extends BaseRequest {
    public ResourceRequest(int type) {
        putParam("type", String.valueOf(type));
    }

    @Override
    protected String getPath() {
        return "resources";
    }
}
