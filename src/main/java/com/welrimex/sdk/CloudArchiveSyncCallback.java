/*
 * Carries the outcome of a sync: on success, the compare code and both archives as strings; on
 * failure, a code and a message.
 */
package com.welrimex.sdk;

/**
 * The game's callback for CloudStorageHelper.syncCompareStorage.
 */
public interface CloudArchiveSyncCallback {
    void onSyncSuccess(String userId, int code, String sId, String localArchive, String cloudArchive);

    void onSyncFailed(int code, String message, String userId, String sId);
}
