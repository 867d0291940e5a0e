package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.o.f_2;
import com.google.firebase.q.e_2;
import com.google.firebase.q.g;
import com.google.firebase.q.h;
import com.google.firebase.q.i;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import kotlin.KotlinVersion;

import static org.junit.Assert.*;

/** Jobs 23 and 24: heartbeat and user agent, as firebase-components' ComponentRuntime builds them. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {
    Context app = RuntimeEnvironment.getApplication();

    ComponentRuntime runtime(Component<?>... components) {
        Component<?>[] all = Arrays.copyOf(components, components.length + 1);
        all[components.length] = Component.of(app, Context.class);
        return new ComponentRuntime(Runnable::run, Collections.emptyList(), all);
    }

    @Test
    public void heartbeatDueOncePerDayPerKeyAndGlobally() {
        f_2 heartbeat = runtime(com.google.firebase.o.d_2.b()).get(f_2.class);
        assertEquals(f_2.a_2.COMBINED, heartbeat.a("fire-iid"));
        assertEquals(f_2.a_2.NONE, heartbeat.a("fire-iid"));
        assertEquals(f_2.a_2.SDK, heartbeat.a("fire-fcm"));
        SharedPreferences sent = app.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
        long dayAgo = System.currentTimeMillis() - 86400000L - 1000;
        sent.edit().putLong("fire-global", dayAgo).commit();
        assertEquals(f_2.a_2.GLOBAL, heartbeat.a("fire-iid"));
        sent.edit().putLong("fire-global", dayAgo).putLong("fire-iid", dayAgo).commit();
        assertEquals(f_2.a_2.COMBINED, heartbeat.a("fire-iid"));
    }

    @Test
    public void userAgentJoinsRegisteredAndGlobalVersions() {
        e_2.a().b().clear();
        try {
            i agent = runtime(h.a("fire-core", "20.0.0"),
                    h.b("android-target-sdk", c -> String.valueOf(c.getApplicationInfo().targetSdkVersion)),
                    com.google.firebase.q.d_2.b()).get(i.class);
            String joined = agent.a();
            assertEquals(new HashSet<>(Arrays.asList("fire-core/20.0.0", "android-target-sdk/33")),
                    new HashSet<>(Arrays.asList(joined.split(" ", -1))));
            e_2.a().b().add(g.a("kotlin", com.google.firebase.q.f_2.a()));
            assertEquals(joined + " kotlin/" + KotlinVersion.CURRENT, agent.a());
            assertTrue(com.google.firebase.q.f_2.a().matches("\\d+\\.\\d+\\.\\d+"));
        } finally {
            e_2.a().b().clear();
        }
    }
}
