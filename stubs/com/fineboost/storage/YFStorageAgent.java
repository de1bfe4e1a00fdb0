package com.fineboost.storage;

import android.app.Application;

import com.fineboost.auth.YFAuthAgent;
import com.fineboost.auth.m.YFAutoUser;
import com.fineboost.storage.m.GameStorage;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the com.fineboost cloud-save SDK, which is not served: a working local archive and a
 * cloud, kept by this process in the server's place, with one archive per user id and archive id.
 * Callbacks come at once.
 */
public class YFStorageAgent {
    public static final int CODE_SAME = 0;
    public static final int CODE_DIFFERENT = 1;
    public static final int ERROR_NOT_LOGGED_IN = 1001;
    public static final int ERROR_NOT_OPENED = 1002;
    public static final int ERROR_NULL_STORAGE = 1003;
    public static final int ERROR_NO_CLOUD_ARCHIVE = 1004;

    private static final Map<String, GameStorage> cloud = new HashMap<>();
    private static GameStorage local = new GameStorage();
    private static boolean openedCloudArchive;
    private static boolean inLand;
    private static Application application;

    private static String cloudKey(String userId, String archiveId) {
        return userId + "/" + archiveId;
    }

    public static void setInLand(boolean isInLand) {
        inLand = isInLand;
    }

    public static void onApplicationCreated(Application app) {
        application = app;
    }

    public static boolean isOpenedCloudArchive() {
        return openedCloudArchive;
    }

    public static void openCloudArchive(boolean open) {
        openedCloudArchive = open;
    }

    public static void set(String key, String value) {
        local.setStringValue(key, value);
    }

    /** Uploads a copy of the local archive for the logged-in user. */
    public static void save(SaveCallBack cb) {
        YFAutoUser user = YFAuthAgent.getYfCurrentUser();
        if (user == null) {
            cb.onSavedFailed(ERROR_NOT_LOGGED_IN, "no user is logged in");
        } else if (!openedCloudArchive) {
            cb.onSavedFailed(ERROR_NOT_OPENED, "the cloud archive is not opened");
        } else {
            cloud.put(cloudKey(user.getUserid(), user.getArchive_id()), new GameStorage(local));
            cb.onSavedSuccess();
        }
    }

    /** Answers the local archive and a copy of the cloud one (null where there is none). */
    public static void syncCompareStorage(String userId, String archiveId, SyncCallBack cb) {
        GameStorage remote = cloud.get(cloudKey(userId, archiveId));
        int code = local.equals(remote) ? CODE_SAME : CODE_DIFFERENT;
        cb.onSyncSuccess(code, local, remote == null ? null : new GameStorage(remote));
    }

    public static void setStorage(String userId, String archiveId, GameStorage storage, SaveCallBack cb) {
        setStorage(storage, cb);
    }

    /** Makes the storage given the local archive. */
    public static void setStorage(GameStorage storage, SaveCallBack cb) {
        if (storage == null) {
            cb.onSavedFailed(ERROR_NULL_STORAGE, "the storage is null");
            return;
        }
        local = storage;
        cb.onSavedSuccess();
    }

    /** Removes the logged-in user's cloud archive. */
    public static void destroy(DestroyStorageCallBack cb) {
        YFAutoUser user = YFAuthAgent.getYfCurrentUser();
        if (user == null) {
            cb.onDestroyFailed(ERROR_NOT_LOGGED_IN, "no user is logged in");
        } else if (cloud.remove(cloudKey(user.getUserid(), user.getArchive_id())) == null) {
            cb.onDestroyFailed(ERROR_NO_CLOUD_ARCHIVE, "no cloud archive");
        } else {
            cb.onDestroySuccess();
        }
    }
}
