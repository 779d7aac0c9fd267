/*
 * Exception carrying the non-200 HTTP status. Its range checks let UpHttpAsynTask choose a client,
 * server or network error code.
 */
package com.renvono.upfm.http;

import android.util.Log;

public class UpHttpRespException extends Exception {

    private static final long serialVersionUID = 6592430753810635517L;
    private int responseCode;

    /**
     * Also logs the status with a client or server note. Codes outside 400–599, such as 302, get
     * no extra log line.
     */
    public void printStackTrace() {
        super.printStackTrace();
        String errInfo = "responseCode=" + responseCode + ";";
        if (isClientError()) {
            Log.e("UpHttpRespException", errInfo + "客户端请求出错。");
        } else if (isServerError()) {
            Log.e("UpHttpRespException", errInfo + "服务器出错。");
        }
    }

    public UpHttpRespException(int responseCode) {
        this.responseCode = responseCode;
    }

    public boolean isServerError() {
        // Half-open range: 500 through 599 count as server errors, and 600 does not.
        return responseCode >= 500 && responseCode < 600;
    }

    public boolean isClientError() {
        return responseCode >= 400 && responseCode < 500;
    }
}
