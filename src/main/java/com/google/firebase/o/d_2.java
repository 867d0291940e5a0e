package com.google.firebase.o;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Decides on each call which heartbeat kinds are due: the one for the given key, the global one,
 * both, or none.
 */
public class d_2 implements f_2 {
    private static final ThreadFactory c = runnable -> new Thread(runnable, "heartbeat-information-executor");
    private final Executor b;
    private Provider<g> a;

    private d_2(Context context, Set<e_2> set) {
        // Zero core threads and a maximum of one, so at most one worker runs and it ends after 30
        // seconds idle. The queue is unbounded, so tasks wait rather than being rejected.
        this(new Lazy(() -> g.a(context)), set,
                new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), c));
    }

    d_2(Provider<g> storageProvider, Set<e_2> set, Executor executor) {
        this.a = storageProvider;
        this.b = executor;
    }

    public static Component<f_2> b() {
        Component.Builder builder = Component.builder(f_2.class);
        builder.add(Dependency.required(Context.class));
        builder.add(Dependency.setOf(e_2.class));
        builder.factory(container -> new d_2(container.get(Context.class), container.setOf(e_2.class)));
        return builder.build();
    }

    @Override
    public f_2.a_2 a(String key) {
        // The time is read once so both checks compare against the same instant.
        long currentTimeMillis = System.currentTimeMillis();
        boolean shouldSendSdk = this.a.get().d(key, currentTimeMillis);
        boolean shouldSendGlobal = this.a.get().c(currentTimeMillis);
        if (shouldSendSdk && shouldSendGlobal) {
            return f_2.a_2.COMBINED;
        }
        if (shouldSendGlobal) {
            return f_2.a_2.GLOBAL;
        }
        if (shouldSendSdk) {
            return f_2.a_2.SDK;
        }
        return f_2.a_2.NONE;
    }
}
