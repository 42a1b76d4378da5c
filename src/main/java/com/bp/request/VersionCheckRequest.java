package com.bp.request;

public class VersionCheckRequest extends BaseRequest {
    @Override
    protected String getPath() {
        return "version";
    }
}
