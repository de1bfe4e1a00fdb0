package com.fineboost.storage;

import com.fineboost.storage.m.GameStorage;

/**
 * Stand-in for the com.fineboost SDK's callback of the same name, which is not served.
 */
public interface SyncCallBack {
    void onSyncFailed(int code, String message);

    void onSyncSuccess(int code, GameStorage local, GameStorage cloud);
}
