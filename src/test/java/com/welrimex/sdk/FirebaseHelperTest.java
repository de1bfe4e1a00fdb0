/*
 * Checks FirebaseHelper by reading back the files Crashlytics writes, through Host.crashlytics,
 * after a fresh Host.start. Each check waits for the text it expects, so the writes on background
 * threads have landed before it asserts.
 */
package com.welrimex.sdk;

import android.app.ActivityManager;
import android.content.Context;

import com.google.firebase.FirebaseApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirebaseHelperTest {

    @Before
    public void start() throws Exception {
        Host.start();
    }

    @Test
    public void setContextStartsTheDefaultAppFromTheAppsResources() {
        // FirebaseApp.getInstance throws when there is no default app, so this passes only if
        // SetContext started one from the test app's resource values.
        assertEquals("1:123456789012:android:0123456789abcdef",
                FirebaseApp.getInstance().getOptions().getApplicationId());
    }

    @Test
    public void customKeysLandWithTheMemoryKeys() throws Exception {
        ActivityManager.MemoryInfo available = new ActivityManager.MemoryInfo();
        available.availMem = 123456789L;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(available);
        FirebaseHelper.SetCustomKey("level", 3);
        FirebaseHelper.SetCustomKey("speed", 1.5f);
        FirebaseHelper.SetCustomKey("mode", "hard");
        FirebaseHelper.SetCustomKey("paid", true);
        // The read waits for paid, the last key set. Every value is stored as a string: 3 becomes
        // "3", 1.5f becomes "1.5" and true becomes "true".
        String keys = Host.crashlytics("keys", "\"paid\"");
        for (String key : new String[]{"\"level\":\"3\"", "\"speed\":\"1.5\"", "\"mode\":\"hard\"",
                "\"paid\":\"true\"", "\"AvailableMemory\":\"123456789\"", "\"AppMemoryUsage\":"}) {
            assertTrue(keys, keys.contains(key));
        }
    }

    @Test
    public void logLandsInTheUserLog() throws Exception {
        FirebaseHelper.Log("level 3 started");
        assertTrue(Host.crashlytics("userlog", "level 3 started").contains("level 3 started"));
    }

    @Test
    public void recordedExceptionsLandAsEvents() throws Exception {
        FirebaseHelper.RecordException("first failure");
        FirebaseHelper.RecordException_3("third failure");
        // The read waits for the later event, then checks that the earlier one is there too. The
        // _3 variant's event names FirebaseHelper.RecordException_3.
        String events = Host.crashlytics("event", "third failure");
        assertTrue(events, events.contains("first failure"));
        assertTrue(events, events.contains("FirebaseHelper.RecordException_3"));
    }

    @Test
    public void userIdLandsInTheUserData() throws Exception {
        FirebaseHelper.SetUserId("player-42");
        // The user id is kept in the user-data file as JSON.
        assertTrue(Host.crashlytics("user-data", "player-42").contains("{\"userId\":\"player-42\"}"));
    }
}
