/*
 * Gives the tests and the example one way to start the app, a record of the callbacks, and a
 * poller over Crashlytics' session files. start must run before any helper call, because it hands
 * both helpers the Application. crashlytics rereads all matching files each round until the
 * expected text appears or time runs out.
 */
package com.welrimex.sdk;

import android.app.Application;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's part, for the tests and the example: the game's start, a recorder of the callbacks,
 * and what Crashlytics wrote under the app's files dir.
 */
final class Host {

    /** Starts as the game's Application.onCreate does, on a fresh default FirebaseApp. */
    static void start() throws Exception {
        Method clear = FirebaseApp.class.getDeclaredMethod("clearInstancesForTest");
        clear.setAccessible(true);
        // clearInstancesForTest is not public, so it is reached by reflection with a null target,
        // since it is static. It drops every FirebaseApp, so SetContext builds the default app
        // anew on each start.
        clear.invoke(null);
        Application app = RuntimeEnvironment.getApplication();
        FirebaseHelper.SetContext(app);
        CloudStorageHelper.Init(app);
    }

    /**
     * The text of Crashlytics' files whose names start with prefix (keys, userlog, user-data, event),
     * once it holds expected: Crashlytics writes on background threads. Gives up after ten seconds.
     */
    static String crashlytics(String prefix, String expected) throws Exception {
        // Each open session gets its own folder here, and every folder is searched.
        File sessions = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                ".crashlytics.v3/" + RuntimeEnvironment.getApplication().getPackageName() + "/open-sessions");
        StringBuilder text = new StringBuilder();
        // The loop runs at most 100 rounds of 100 ms, which is ten seconds. When the text never
        // appears it returns whatever it last read, so the caller's assertion fails rather than
        // this method.
        for (int i = 0; i < 100 && text.indexOf(expected) < 0; i++) {
            // Robolectric holds posted main-thread work until the looper is idled, so this lets
            // such work run before the files are read.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            // The text is rebuilt every round, because the files may have grown since the last
            // one.
            text.setLength(0);
            // listFiles gives null until Crashlytics has made the folder, which counts as no files
            // yet.
            File[] dirs = sessions.listFiles();
            for (File dir : dirs == null ? new File[0] : dirs) {
                for (File file : dir.listFiles((d, name) -> name.startsWith(prefix))) {
                    // userlog is a queue file: keep its text, drop its binary framing
                    text.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                            .replaceAll("[\\x00-\\x1f\\x7f]+", " ").trim()).append('\n');
                }
            }
        }
        return text.toString();
    }

    /** Each callback as one line, in the order they came (the messages go to logcat too). */
    static class Recorder implements CloudArchiveSaveCallback, CloudArchiveSyncCallback {
        final List<String> calls = new ArrayList<>();

        String last() {
            // Throws IndexOutOfBoundsException when no callback has come yet.
            return calls.get(calls.size() - 1);
        }

        @Override
        public void onSavedSuccess(String userId, String sId, boolean saveToCloud) {
            // String concatenation prints a null argument as "null", which tells a null apart from
            // an empty string in the tests.
            calls.add("saved " + userId + " " + sId + " " + saveToCloud);
        }

        @Override
        public void onSavedFailed(int code, String message, String userId, String sId, boolean saveToCloud) {
            calls.add("save failed " + code + " " + userId + " " + sId + " " + saveToCloud);
        }

        @Override
        public void onSyncSuccess(String userId, int code, String sId, String localArchive, String cloudArchive) {
            calls.add("synced " + userId + " " + code + " " + sId + " local=" + localArchive + " cloud=" + cloudArchive);
        }

        @Override
        public void onSyncFailed(int code, String message, String userId, String sId) {
            calls.add("sync failed " + code + " " + userId + " " + sId);
        }
    }
}
