package com.bp.request;

public class MoreDataRequest extends BaseRequest {
    @Override
    protected String getPath() {
        return "more";
    }
}
