package com.bp.request;

public class ExitRecommendRequest extends BaseRequest {
    @Override
    protected String getPath() {
        return "recommend";
    }
}
