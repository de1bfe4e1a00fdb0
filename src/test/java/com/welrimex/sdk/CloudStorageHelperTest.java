/*
 * Exercises CloudStorageHelper's save, sync, destroy and log paths under Robolectric. Every test
 * begins from a fresh Host.start with user u1 signed in, holding account s1 and archive archive1.
 * Each call reports into a Host.Recorder, and each assertion reads the newest line through last().
 * The callback codes seen here are 0 or 1 for a sync that succeeds and negative numbers for
 * rejected input.
 */
package com.welrimex.sdk;

import com.fineboost.auth.YFAuthAgent;
import com.fineboost.auth.m.YFAutoUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CloudStorageHelperTest {
    /**
     * JUnit builds a new instance for each test, so every test starts with an empty recorder.
     */
    private final Host.Recorder cb = new Host.Recorder();

    @Before
    public void start() throws Exception {
        Host.start();
        // A save is accepted only when its first two arguments match this user's userid and
        // saccount; setDataToSaveFailures gets -3 when either differs.
        YFAuthAgent.setYfCurrentUser(new YFAutoUser("u1", "s1", "google", "archive1"));
        // the once-a-minute rule runs on real time: each test starts as a new launch does
        Field last = CloudStorageHelper.class.getDeclaredField("lastSaveToCloudTimeMs");
        last.setAccessible(true);
        // A null target works only because the field is static. Zero puts the last upload far more
        // than a minute in the past, so the first save in each test uploads.
        last.setLong(null, 0);
    }

    @Test
    public void saveUploadsThenOnlyUpdatesTheLocalCopyWithinAMinute() {
        CloudStorageHelper.setDataToSave("u1", "s1", "v1", cb);
        assertEquals("saved u1 s1 true", cb.last());
        // This second save falls inside the minute, so it reports false and changes only the local
        // copy. The sync then finds v2 locally and v1 in the cloud, which differ, so the code is
        // 1.
        CloudStorageHelper.setDataToSave("u1", "s1", "v2", cb);
        assertEquals("saved u1 s1 false", cb.last());
        CloudStorageHelper.syncCompareStorage("u1", "s1", cb);
        assertEquals("synced u1 1 s1 local=v2 cloud=v1", cb.last());
    }

    @Test
    public void syncReturnsBothArchivesThenMakesTheCloudOneLocal() {
        CloudStorageHelper.setDataToSave("u1", "s1", "cloud", cb);
        CloudStorageHelper.setDataToSave("u1", "s1", "local", cb);
        // This sync passes "other", yet it succeeds and its callback carries s1. It shows both
        // archives as they were.
        CloudStorageHelper.syncCompareStorage("u1", "other", cb);
        assertEquals("synced u1 1 s1 local=local cloud=cloud", cb.last());
        // By now the cloud archive has become the local one, so the two compare equal and the code
        // is 0.
        CloudStorageHelper.syncCompareStorage("u1", "s1", cb);
        assertEquals("synced u1 0 s1 local=cloud cloud=cloud", cb.last());
    }

    @Test
    public void testDestroyArchiveEmptiesTheLocalAndTheCloudArchive() {
        CloudStorageHelper.setDataToSave("u1", "s1", "v1", cb);
        CloudStorageHelper.testDestroyArchive();
        CloudStorageHelper.syncCompareStorage("u1", "s1", cb);
        // Both archives come back as empty strings, yet the code is still 1.
        assertEquals("synced u1 1 s1 local= cloud=", cb.last());
        // with no cloud archive, sync adopts none, so no refused null storage (1003) is logged
        assertFalse(ShadowLog.getLogsForTag("CloudStorageHelper").stream().anyMatch(l -> l.msg.contains("1003")));
    }

    @Test
    public void setDataToSaveFailures() {
        // The callback gets an empty userId, not null: the recorder would print null as "null".
        // Input checks (-1 and -5) report false for saveToCloud, while the user checks (-3, -4,
        // -2) report true.
        CloudStorageHelper.setDataToSave(null, "s1", "v1", cb);
        assertEquals("save failed -1  s1 false", cb.last());
        CloudStorageHelper.setDataToSave("u1", "", "v1", cb);
        assertEquals("save failed -1 u1  false", cb.last());
        CloudStorageHelper.setDataToSave("u1", "s1", "", cb);
        assertEquals("save failed -5 u1 s1 false", cb.last());
        CloudStorageHelper.setDataToSave("u2", "s1", "v1", cb);
        assertEquals("save failed -3 u2 s1 true", cb.last());
        CloudStorageHelper.setDataToSave("u1", "s2", "v1", cb);
        assertEquals("save failed -3 u1 s2 true", cb.last());
        // A user whose saccount is null gives -4 even though the userid matches.
        YFAuthAgent.setYfCurrentUser(new YFAutoUser("u1", null, "google", "archive1"));
        CloudStorageHelper.setDataToSave("u1", "s1", "v1", cb);
        assertEquals("save failed -4 u1 s1 true", cb.last());
        YFAuthAgent.setYfCurrentUser(null);
        CloudStorageHelper.setDataToSave("u1", "s1", "v1", cb);
        assertEquals("save failed -2 u1 s1 true", cb.last());
    }

    @Test
    public void syncCompareStorageFailures() {
        CloudStorageHelper.syncCompareStorage("", "s1", cb);
        assertEquals("sync failed -1  s1", cb.last());
        CloudStorageHelper.syncCompareStorage("u2", "s1", cb);
        assertEquals("sync failed -3 u2 s1", cb.last());
        // For sync, a signed-in user with a null userid gives -4.
        YFAuthAgent.setYfCurrentUser(new YFAutoUser(null, "s1", "google", "archive1"));
        CloudStorageHelper.syncCompareStorage("u1", "s1", cb);
        assertEquals("sync failed -4 u1 s1", cb.last());
        YFAuthAgent.setYfCurrentUser(null);
        CloudStorageHelper.syncCompareStorage("u1", "s1", cb);
        assertEquals("sync failed -2 u1 s1", cb.last());
    }

    @Test
    public void logsReachLogcatAndCrashlytics() throws Exception {
        CloudStorageHelper.logError("archive broken");
        CloudStorageHelper.logInfo("archive fine");
        assertEquals("archive broken", ShadowLog.getLogsForTag("CloudStorageHelper").get(0).msg);
        assertEquals("archive fine", ShadowLog.getLogsForTag("CloudStorageHelper").get(1).msg);
        // logError also lands as a Crashlytics event whose text names RecordException_7. logInfo
        // lands in the user log.
        assertTrue(Host.crashlytics("event", "archive broken").contains("RecordException_7"));
        assertTrue(Host.crashlytics("userlog", "archive fine").contains("archive fine"));
    }
}
