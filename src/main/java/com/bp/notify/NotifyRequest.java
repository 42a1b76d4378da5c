package com.bp.notify;

import com.bp.request.BaseRequest;

public class NotifyRequest extends BaseRequest {
    @Override
    protected String getPath() {
        return "notify";
    }
}
