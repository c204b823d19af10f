/*
 * Error codes reported to ad listeners. The single ServerError value (1001) covers bad replies,
 * empty ad lists and failed parsing.
 */
package com.zenlara.sdk.ad;

public enum ErrorMsg {

    ServerError(1001, "server error");

    private final int code;
    private final String message;

    ErrorMsg(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
