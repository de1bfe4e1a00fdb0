/*
 * Wraps the YF auth and storage agents so one string archive can be saved under a fixed key and
 * compared against its cloud copy. Init must run first to set up both agents before setDataToSave
 * or syncCompareStorage is used. setDataToSave checks its arguments against the signed-in user and
 * writes the archive locally each time. It sends that write to the cloud only when the shared
 * lastSaveToCloudTimeMs timestamp is more than a minute old. syncCompareStorage has the storage
 * agent compare local and cloud storage, hands both archive strings to the caller, then makes the
 * cloud storage current, and every early failure is reported through logError, which also records
 * a Crashlytics exception via FirebaseHelper.
 */
package com.welrimex.sdk;

import android.app.Application;
import android.util.Log;

import com.fineboost.auth.YFAuthAgent;
import com.fineboost.auth.m.YFAutoUser;
import com.fineboost.storage.DestroyStorageCallBack;
import com.fineboost.storage.SaveCallBack;
import com.fineboost.storage.SyncCallBack;
import com.fineboost.storage.YFStorageAgent;
import com.fineboost.storage.m.GameStorage;
import com.fineboost.utils.DLog;

import java.util.Date;

public class CloudStorageHelper {

    /**
     * Single key under which the whole archive string is written and read back, in both local and
     * cloud GameStorage.
     */
    private final static String saveKey = "a0";

    /**
     * Zero lets the first save in a process upload; it is set when an upload is started, not when
     * it succeeds, so a failed upload still holds off the next one for a minute.
     */
    private static long lastSaveToCloudTimeMs = 0;

    /**
     * Call once at application creation, before any other method here; the agent flags are set
     * before the Application is handed to the storage agent.
     */
    public static void Init(Application app) {
        DLog.setDebug(true);
        YFAuthAgent.setOldUserIsMove(false);
        YFStorageAgent.setInLand(false);
        YFStorageAgent.onApplicationCreated(app);
    }

    /**
     * Each call records a separate non-fatal Crashlytics exception, so every rejected save or sync
     * shows up as its own report.
     */
    public static void logError(String s) {
        Log.e("CloudStorageHelper",s);
        FirebaseHelper.RecordException_7(s);
    }

    /**
     * Adds only a Crashlytics breadcrumb, not a report.
     */
    public static void logInfo(String s) {
        Log.d("CloudStorageHelper",s);
        FirebaseHelper.Log(s);
    }

    /**
     * Checks userId, sId and archiveData in that order; the first empty one fails with -1 for an
     * id or -5 for the data, passing an empty string in place of the missing id and false as the
     * cloud flag. The signed-in user is then checked (-2 none, -3 mismatch), and any exception
     * becomes -4. cb may be null throughout.
     */
    public static void setDataToSave(String userId, String sId, String archiveData, final CloudArchiveSaveCallback cb) {
        if(userId == null || userId.isEmpty()) {
            logError("保存数据必须提供当前的userId");
            if(cb != null) {
                cb.onSavedFailed(-1,"保存数据必须提供当前的userId","",sId,false);
            }
            return;
        }else if(sId == null || sId.isEmpty()) {
            logError("保存数据必须提供当前的sID");
            if(cb != null) {
                cb.onSavedFailed(-1,"保存数据必须提供当前的sId",userId,"",false);
            }
            return;
        }else if(archiveData == null || archiveData.isEmpty()) {
            logError("保存数据时archiveData为空");
            if(cb != null) {
                cb.onSavedFailed(-5,"保存数据时archiveData为空",userId,sId,false);
            }
            return;
        }
        // Upload to the cloud at most once per minute; otherwise only the local copy is updated
        boolean saveToCloud = false;
        // Example: last upload at 100000 ms and now 150000 ms gives 50000, not above 60000, so
        // this save stays local; at 160001 ms it uploads. A gap of exactly 60000 still stays local
        // because the test is strict.
        if((new Date ()).getTime() - lastSaveToCloudTimeMs > 60 * 1000) {
            saveToCloud = true;
        }
        try {
            YFAutoUser current = YFAuthAgent.getYfCurrentUser();
            if (current == null) {
                logError("保存云存档时当前登录的用户为空");
                if(cb != null) {
                    cb.onSavedFailed(-2,"保存云存档时当前登录的用户为空",userId,sId,saveToCloud);
                }
                return;
            }
            // Both ids must match the signed-in account; a mismatch returns -3 before anything is
            // written.
            if(!current.getUserid().equals(userId)) {
                String s = "保存云存档时当前登录的用户与存档的userId不相同,登录用户UserId: " + current.getUserid() + " 存档UserId: " + userId;
                logError(s);
                if(cb != null) {
                    cb.onSavedFailed(-3,s, userId,sId,saveToCloud);
                }
                return;
            }
            if(!current.getSaccount().equals(sId)) {
                String s = "保存云存档时当前登录的用户与存档的sId不相同,登录用户Saccount: " + current.getSaccount() + " 存档sId: " + sId;
                logError(s);
                if(cb != null) {
                    cb.onSavedFailed(-3,s, userId,sId,saveToCloud);
                }
                return;
            }
            if(!YFStorageAgent.isOpenedCloudArchive()) {
                YFStorageAgent.openCloudArchive(true);
            }
            // The local write happens whether or not this save goes to the cloud.
            YFStorageAgent.set(saveKey, archiveData);
            if(saveToCloud) {
                // The anonymous callback needs a final copy. isSaveCloud is always true on this
                // path.
                final boolean isSaveCloud = saveToCloud;
                SaveCallBack saveCallBack = new SaveCallBack() {
                    @Override
                    public void onSavedFailed(int code, String message) {
                        logInfo((isSaveCloud ? "保存云端" :"保存本地") + "数据保存失败 : " + userId + "sID: " + sId + " code: " + code + " message: " + message);
                        if(cb != null) {
                            cb.onSavedFailed(code,message, userId,sId,isSaveCloud);
                        }
                    }

                    @Override
                    public void onSavedSuccess() {
                        logInfo((isSaveCloud ? "保存云端" :"保存本地") + "数据保存成功 : " + userId + "sID: " + sId);
                        if(cb != null) {
                            cb.onSavedSuccess(userId,sId,isSaveCloud);
                        }
                    }
                };
                // The timestamp is taken before save is called, so a save that throws still counts
                // toward the one-minute window and is reported as -4 with the cloud flag true.
                lastSaveToCloudTimeMs = (new Date ()).getTime();
                YFStorageAgent.save(saveCallBack);
            } else if(cb != null) {
                // A local-only save reports success at once with the cloud flag false, which tells
                // the caller the upload was skipped.
                cb.onSavedSuccess(userId,sId,false);
            }
        } catch (Exception e){
            // saveToCloud is set before the try, so the message and flag show whether the failing
            // attempt was meant for the cloud.
            String s = (saveToCloud ? "保存云端" :"保存本地") + "时发生错误: " + e.toString();
            logError(s);
            if(cb != null) {
                cb.onSavedFailed(-4,s, userId,sId,saveToCloud);
            }
        }
    }

    /**
     * Only userId is validated; sId is just echoed back on early failures, while the agent
     * callbacks report the signed-in account's Saccount instead. Codes match setDataToSave: -1
     * missing id, -2 no user, -3 userId mismatch, -4 exception.
     */
    public static void syncCompareStorage(final String userId, final String sId, final CloudArchiveSyncCallback cb) {
        if(userId == null || userId.isEmpty()) {
            logError("同步云存档必须提供当前的userId");
            if(cb != null) {
                cb.onSyncFailed(-1,"保存云存档必须提供当前的userId",userId,sId);
            }
            return;
        }
        try {
            YFAutoUser current = YFAuthAgent.getYfCurrentUser();
            if (current == null) {
                logError("同步云存档时当前登录的用户为空");
                if(cb != null) {
                    cb.onSyncFailed(-2,"保存云存档时当前登录的用户为空",userId,sId);
                }
                return;
            }
            if(!current.getUserid().equals(userId)) {
                String s = "同步云存档时当前登录的用户与存档的userId不相同,登录用户UserId: " + current.getUserid() + " 存档UserId: " + userId + " 平台:" +current.getStype();
                logError(s);
                if(cb != null) {
                    cb.onSyncFailed(-3,s, userId,sId);
                }
                return;
            }
            // The callbacks capture current, so their logs and results name the user the sync was
            // started for.
            SyncCallBack syncCallBack = new SyncCallBack() {
                @Override
                public void onSyncFailed(int code, String message) {
                    logInfo("云存档同步失败 : " + userId + " code: " + code + " message: " + message + " 平台:" +current.getStype() + " sid=" + current.getSaccount());
                    if(cb != null) {
                        cb.onSyncFailed(code,message, userId,current.getSaccount());
                    }
                }

                @Override
                public void onSyncSuccess(int code, GameStorage localStorage, GameStorage cloudStorage) {
                    logInfo("云存档同步成功 : " + userId + " code: " + code + " 平台:" +current.getStype() + " sid=" + current.getSaccount());
                    if(cb != null ) {
                        logInfo("远端为空=" +(cloudStorage==null));
                        if(cloudStorage != null) {
                            String contents = cloudStorage.getStringValue(saveKey);
                            logInfo("远端包含saveKey=" + cloudStorage.containsKey(saveKey));
                            logInfo("远端字符串长度=" + (contents == null ? 0 : contents.length()));
                        }
                        // A null storage and a null value both become an empty string, so the
                        // caller always gets two non-null archives; with no cloud copy,
                        // cloudArchive has length 0.
                        String localArchive = localStorage == null ? "" :localStorage.getStringValue(saveKey);
                        String cloudArchive = cloudStorage == null ? "" :cloudStorage.getStringValue(saveKey);
                        if (localArchive==null || localArchive.isEmpty()) localArchive ="";
                        if (cloudArchive==null || cloudArchive.isEmpty()) cloudArchive = "";
                        logInfo("本地长度:" + localArchive.length() + "  云存档长度:" + cloudArchive.length());
                        // The caller receives both strings before the setStorage call below runs.
                        cb.onSyncSuccess(userId,code,current.getSaccount(),localArchive,cloudArchive);
                    }
                    // Adopt the remote archive as the current storage, where there is one
                    if(cloudStorage != null) YFStorageAgent.setStorage(userId, current.getArchive_id(), cloudStorage, new SaveCallBack() {
                        @Override
                        public void onSavedFailed(int code, String message) {
                            // A failure here is only logged; the caller has already been told the
                            // sync succeeded.
                            logInfo("云存档同步成功后设置使用云存档失败 : " + userId + " code: " + code + " msg:" + message);
                        }

                        @Override
                        public void onSavedSuccess() {
                        }
                    });
                }
            };
            // The signed-in user's id equals userId after the check above; the archive id comes
            // from the same user.
            YFStorageAgent.syncCompareStorage(current.getUserid(), current.getArchive_id(), syncCallBack);
        } catch (Exception e){
            logError("同步存档发生错误: " + e.toString());
            if(cb != null) {
                cb.onSyncFailed(-4,e.toString(), userId,sId);
            }
        }
    }

    /**
     * Replaces the local storage with an empty GameStorage, then asks the agent to destroy
     * storage; the two calls are issued back to back, and their results are only logged.
     */
    public static void testDestroyArchive() {
        YFStorageAgent.setStorage(new GameStorage(), new SaveCallBack() {
            @Override
            public void onSavedFailed(int code, String message) {
                logInfo("删除本地存档失败:code=" + code + "   msg=" +message);
            }
            @Override
            public void onSavedSuccess() {
                logInfo("成功删除本地存档");
            }
        });
        YFStorageAgent.destroy(new DestroyStorageCallBack() {
            @Override
            public void onDestroyFailed(int code, String message) {
                logInfo("成功删除失败,code=" + code + " msg:" + message);
            }
            @Override
            public void onDestroySuccess() {
                logInfo("成功删除云存档");
            }
        });
    }
}
