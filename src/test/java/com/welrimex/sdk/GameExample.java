/*
 * Runs the whole flow once and prints what it produced without asserting anything: the callbacks
 * in order, the CloudStorageHelper logcat lines, then the Crashlytics keys, log, user id and
 * events.
 */
package com.welrimex.sdk;

import com.fineboost.auth.YFAuthAgent;
import com.fineboost.auth.m.YFAutoUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * How a game uses the library, run under Robolectric by `mvn -q test -Dtest=GameExample` (the normal
 * test run leaves it out): its start, each call once, and what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() throws Exception {
        // the game's Application.onCreate
        Host.start();
        // the player signs in (the sign-in stand-in, in the game's place)
        YFAuthAgent.setYfCurrentUser(new YFAutoUser("player-1", "account-1", "google", "archive-1"));

        Host.Recorder cb = new Host.Recorder();
        CloudStorageHelper.setDataToSave("player-1", "account-1", "{\"level\":1}", cb);
        // In a run on its own, the first save uploads and this one, within the minute, stays
        // local. The sync then reports level 2 locally and level 1 in the cloud.
        CloudStorageHelper.setDataToSave("player-1", "account-1", "{\"level\":2}", cb);
        CloudStorageHelper.syncCompareStorage("player-1", "account-1", cb);
        CloudStorageHelper.testDestroyArchive();
        // Empty data is refused with -5, as setDataToSaveFailures shows.
        CloudStorageHelper.setDataToSave("player-1", "account-1", "", cb);
        FirebaseHelper.SetCustomKey("level", 2);
        FirebaseHelper.Log("level 2 started");
        FirebaseHelper.SetUserId("player-1");
        FirebaseHelper.RecordException("example failure");

        System.out.println("== callbacks");
        cb.calls.forEach(System.out::println);
        System.out.println("== logcat (CloudStorageHelper)");
        ShadowLog.getLogsForTag("CloudStorageHelper").forEach(item -> System.out.println(item.msg));
        System.out.println("== Crashlytics: keys");
        // Each read waits up to ten seconds for the text written above, so the printout holds it
        // unless Crashlytics is slower than that.
        System.out.print(Host.crashlytics("keys", "level"));
        System.out.println("== Crashlytics: log");
        System.out.print(Host.crashlytics("userlog", "level 2 started"));
        System.out.println("== Crashlytics: user id");
        System.out.print(Host.crashlytics("user-data", "player-1"));
        System.out.println("== Crashlytics: events");
        System.out.print(Host.crashlytics("event", "example failure"));
    }
}
