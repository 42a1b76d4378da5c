/*
 * success() is true only for code 0; any other code counts as a failure.
 */
package com.bp.model;

/** The server envelope {code, msg, result}; message holds msg. */
public class ResponseModel {
    public int code;
    public String message;
    public String result;

    public boolean success() {
        return code == 0;
    }
}
