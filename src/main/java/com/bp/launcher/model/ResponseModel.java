/*
 * success() is true only when code is 0; result stays a raw string for the caller to parse.
 */
package com.bp.launcher.model;

/** The server envelope {code, msg, result}. */
public class ResponseModel {
    public int code;
    public String msg;
    public String result;

    public boolean success() {
        return code == 0;
    }
}
