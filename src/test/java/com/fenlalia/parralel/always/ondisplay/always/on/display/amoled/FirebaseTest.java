/*
 * Checks Firebase heartbeat timing and user-agent assembly through a ComponentRuntime that holds
 * only the given components plus the application context. Each test builds its runtime with
 * runtime(), gets one interface from it and asserts on what that interface returns. Both tests
 * also touch state outside the runtime: the FirebaseAppHeartBeat preferences file, which the first
 * test back-dates directly, and the process-wide version registrar, which the second test empties
 * before and after.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;
import com.google.firebase.platforminfo.KotlinDetector;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.platforminfo.UserAgentPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import kotlin.KotlinVersion;

import static org.junit.Assert.*;

/** Heartbeat and user agent, as firebase-components' ComponentRuntime builds them. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {
    Context app = RuntimeEnvironment.getApplication();

    /**
     * Appends the application as the Context component, so components that need a Context can be
     * built; Runnable::run runs any task handed to the executor on the calling thread.
     */
    ComponentRuntime runtime(Component<?>... components) {
        Component<?>[] all = Arrays.copyOf(components, components.length + 1);
        all[components.length] = Component.of(app, Context.class);
        return new ComponentRuntime(Runnable::run, Collections.emptyList(), all);
    }

    @Test
    public void heartbeatDueOncePerDayPerKeyAndGlobally() {
        HeartBeatInfo heartbeat = runtime(DefaultHeartBeatInfo.component()).get(HeartBeatInfo.class);
        // On the first call neither this key nor the global entry is stored, so both are due
        // (COMBINED). A second call within a day gets NONE. A new key then gets only SDK, because
        // the global entry was just stored.
        assertEquals(HeartBeatInfo.HeartBeat.COMBINED, heartbeat.getHeartBeatCode("fire-iid"));
        assertEquals(HeartBeatInfo.HeartBeat.NONE, heartbeat.getHeartBeatCode("fire-iid"));
        assertEquals(HeartBeatInfo.HeartBeat.SDK, heartbeat.getHeartBeatCode("fire-fcm"));
        SharedPreferences sent = app.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
        // One day plus one second back, so now minus this value is at least 86401000 ms, past the
        // 86400000 ms threshold; commit writes synchronously, so the next check reads the new
        // value.
        long dayAgo = System.currentTimeMillis() - 86400000L - 1000;
        sent.edit().putLong("fire-global", dayAgo).commit();
        // Only the global entry is stale here, so the result is GLOBAL; back-dating both entries
        // gives COMBINED again.
        assertEquals(HeartBeatInfo.HeartBeat.GLOBAL, heartbeat.getHeartBeatCode("fire-iid"));
        sent.edit().putLong("fire-global", dayAgo).putLong("fire-iid", dayAgo).commit();
        assertEquals(HeartBeatInfo.HeartBeat.COMBINED, heartbeat.getHeartBeatCode("fire-iid"));
    }

    @Test
    public void userAgentJoinsRegisteredAndGlobalVersions() {
        // The registrar is a process-wide singleton, so it is emptied here and again in finally to
        // keep entries from leaking between tests.
        GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions().clear();
        try {
            UserAgentPublisher agent = runtime(LibraryVersionComponent.create("fire-core", "20.0.0"),
                    LibraryVersionComponent.fromContext("android-target-sdk", c -> String.valueOf(c.getApplicationInfo().targetSdkVersion)),
                    DefaultUserAgentPublisher.component()).get(UserAgentPublisher.class);
            String joined = agent.getUserAgent();
            // The pieces are compared as sets because their order is not asserted; split with -1
            // keeps empty trailing pieces, so a stray space would fail the check. 33 is the
            // targetSdkVersion that the test environment is expected to report.
            assertEquals(new HashSet<>(Arrays.asList("fire-core/20.0.0", "android-target-sdk/33")),
                    new HashSet<>(Arrays.asList(joined.split(" ", -1))));
            // A globally registered version is expected after the component versions, separated by
            // one space, as name/version.
            GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions().add(LibraryVersion.create("kotlin", KotlinDetector.detectVersion()));
            assertEquals(joined + " kotlin/" + KotlinVersion.CURRENT, agent.getUserAgent());
            assertTrue(KotlinDetector.detectVersion().matches("\\d+\\.\\d+\\.\\d+"));
        } finally {
            GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions().clear();
        }
    }
}
