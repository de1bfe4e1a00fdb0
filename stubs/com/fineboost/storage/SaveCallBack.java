package com.fineboost.storage;

/**
 * Stand-in for the com.fineboost SDK's callback of the same name, which is not served.
 */
public interface SaveCallBack {
    void onSavedFailed(int code, String message);

    void onSavedSuccess();
}
