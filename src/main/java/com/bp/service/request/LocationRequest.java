package com.bp.service.request;

import com.bp.request.BaseRequest;

public class LocationRequest extends BaseRequest {
    @Override
    protected String getPath() {
        return "location";
    }
}
