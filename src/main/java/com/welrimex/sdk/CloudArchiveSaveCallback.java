/*
 * Carries the outcome of a save to the game, echoing userId and sId and whether that save
 * uploaded.
 */
package com.welrimex.sdk;

/**
 * The game's callback for CloudStorageHelper.setDataToSave.
 */
public interface CloudArchiveSaveCallback {
    void onSavedSuccess(String userId, String sId, boolean saveToCloud);

    void onSavedFailed(int code, String message, String userId, String sId, boolean saveToCloud);
}
