// Stand-in for the Easemob chat SDK (com.easemob), which no registry serves; a small in-process chat.
package com.easemob;

/** Hears how an asynchronous chat call ended (called on the main thread here). */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
