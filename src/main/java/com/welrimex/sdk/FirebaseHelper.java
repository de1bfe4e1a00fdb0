/*
 * Static bridge to Firebase Crashlytics. SetContext initializes Firebase and caches the
 * ActivityManager that the memory helpers read. Each custom key, user id and recorded exception
 * also refreshes two memory custom keys, so the report carries the app's PSS and the device's free
 * memory at that moment. Log only adds a breadcrumb and leaves the memory keys alone.
 */
package com.welrimex.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class FirebaseHelper {
    /**
     * Each refresh replaces the holders, so these fields keep only the latest readings.
     */
    static ActivityManager.MemoryInfo memoryInfo;
    static Debug.MemoryInfo debugMemoryInfo;
    /**
     * Null until SetContext runs, and SetAvailableMemory dereferences it, so SetContext must come
     * before any method that refreshes memory.
     */
    private static ActivityManager activityManager;
    // 设置上下文
    public static void SetContext(Context ctx)
    {
        // Initializes the default Firebase app before any other method here uses Crashlytics.
        FirebaseApp.initializeApp(ctx);
        activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
    }
    // The app's own memory use, in kB
    private static void SetAppMemoryUsage()
    {
        debugMemoryInfo = new Debug.MemoryInfo();
        // Debug.getMemoryInfo fills the supplied object in place; getTotalPss sums the
        // proportional set size over the app's memory categories.
        Debug.getMemoryInfo(debugMemoryInfo);
        FirebaseCrashlytics.getInstance().setCustomKey("AppMemoryUsage", debugMemoryInfo.getTotalPss());
    }
    // The memory the device has available, in bytes
    private static void SetAvailableMemory()
    {
        memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills memoryInfo in place; availMem is the device-wide figure, not this
        // app's.
        activityManager.getMemoryInfo(memoryInfo);
        FirebaseCrashlytics.getInstance().setCustomKey("AvailableMemory", memoryInfo.availMem);
    }
    // 自定义键
    public static void SetCustomKey(String key,float value)
    {
        if (FirebaseCrashlytics.getInstance () == null) return;
        // The key is set first, then both memory keys are refreshed so they go out with it; the
        // other SetCustomKey overloads follow the same order.
        FirebaseCrashlytics.getInstance().setCustomKey(key,value);
        SetAppMemoryUsage();
        SetAvailableMemory();
    }
    public static void SetCustomKey(String key,int value)
    {
        if (FirebaseCrashlytics.getInstance () == null) return;
        FirebaseCrashlytics.getInstance().setCustomKey(key,value);
        SetAppMemoryUsage();
        SetAvailableMemory();
    }
    public static void SetCustomKey(String key,String value)
    {
        if (FirebaseCrashlytics.getInstance () == null) return;
        FirebaseCrashlytics.getInstance().setCustomKey(key,value);
        SetAppMemoryUsage();
        SetAvailableMemory();
    }
    public static void SetCustomKey(String key,boolean value)
    {
        if (FirebaseCrashlytics.getInstance () == null) return;
        FirebaseCrashlytics.getInstance().setCustomKey(key,value);
        SetAppMemoryUsage();
        SetAvailableMemory();
    }
    //自定义日志发送
    public static void Log(String message)
    {

        if (FirebaseCrashlytics.getInstance () == null) return;
        // The breadcrumb is attached to the next Crashlytics report and does not refresh the
        // memory keys.
        FirebaseCrashlytics.getInstance().log(message);
    }
    //自定义异常
    public static void RecordException(String message)
    {
        if (FirebaseCrashlytics.getInstance () == null) return;
        // The memory keys are set before recordException so the report carries them; wrapping the
        // message in a new Exception gives a stack trace from this method.
        SetAppMemoryUsage();
        SetAvailableMemory();
        FirebaseCrashlytics.getInstance().recordException(new Exception(message));
    }
    public static void RecordException_1(String message)
    {
        // Unlike RecordException, this variant and the numbered ones after it refresh memory
        // before the null check.
        SetAppMemoryUsage();
        SetAvailableMemory();
        if (FirebaseCrashlytics.getInstance () == null) return;
        FirebaseCrashlytics.getInstance().recordException(new Exception(message));
    }
    public static void RecordException_2(String message)
    {
        SetAppMemoryUsage();
        SetAvailableMemory();
        if (FirebaseCrashlytics.getInstance () == null) return;
        FirebaseCrashlytics.getInstance().recordException(new Exception(message));
    }    public static void RecordException_3(String message)
    {
        SetAppMemoryUsage();
        SetAvailableMemory();
        if (FirebaseCrashlytics.getInstance () == null) return;
        FirebaseCrashlytics.getInstance().recordException(new Exception(message));
    }    public static void RecordException_4(String message)
    {
        SetAppMemoryUsage();
        SetAvailableMemory();
        if (FirebaseCrashlytics.getInstance () == null) return;
        FirebaseCrashlytics.getInstance().recordException(new Exception(message));
    }    public static void RecordException_5(String message)
    {
        SetAppMemoryUsage();
        SetAvailableMemory();
        if (FirebaseCrashlytics.getInstance () == null) return;
        FirebaseCrashlytics.getInstance().recordException(new Exception(message));
    }    public static void RecordException_6(String message)
    {
        SetAppMemoryUsage();
        SetAvailableMemory();
        if (FirebaseCrashlytics.getInstance () == null) return;
        FirebaseCrashlytics.getInstance().recordException(new Exception(message));
    }    public static void RecordException_7(String message)
    {
        // CloudStorageHelper.logError reports through this variant.
        SetAppMemoryUsage();
        SetAvailableMemory();
        if (FirebaseCrashlytics.getInstance () == null) return;
        FirebaseCrashlytics.getInstance().recordException(new Exception(message));
    }

    public static void SetUserId(String id)
    {
        if (FirebaseCrashlytics.getInstance () == null) return;
        // The user id is set first, then both memory keys are refreshed.
        FirebaseCrashlytics.getInstance().setUserId(id);
        SetAppMemoryUsage();
        SetAvailableMemory();
    }
}
