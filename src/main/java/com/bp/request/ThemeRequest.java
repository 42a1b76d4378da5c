package com.bp.request;

public class ThemeRequest extends BaseRequest {
    @Override
    protected String getPath() {
        return "theme";
    }
}
