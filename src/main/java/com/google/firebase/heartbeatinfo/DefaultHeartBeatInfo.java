/*
 * Decides which heartbeat kind to report for a key by asking the storage two questions at one
 * timestamp, and registers itself as a HeartBeatInfo component. The storage comes through a
 * provider, so it is created from the Context only when getHeartBeatCode first calls get(). The
 * executor built here runs at most one background thread.
 */
package com.google.firebase.heartbeatinfo;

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

public class DefaultHeartBeatInfo implements HeartBeatInfo {
    private static final ThreadFactory THREAD_FACTORY = runnable -> new Thread(runnable, "heartbeat-information-executor");
    private final Executor backgroundExecutor;
    private Provider<HeartBeatInfoStorage> storageProvider;

    private DefaultHeartBeatInfo(Context context, Set<HeartBeatConsumer> set) {
        // Lazy defers HeartBeatInfoStorage.getInstance(context) to the first get(). The pool has
        // zero core threads and a maximum of one, so tasks queue without bound on the
        // LinkedBlockingQueue and an idle thread ends after 30 seconds.
        this(new Lazy(() -> HeartBeatInfoStorage.getInstance(context)), set,
                new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), THREAD_FACTORY));
    }

    DefaultHeartBeatInfo(Provider<HeartBeatInfoStorage> storageProvider, Set<HeartBeatConsumer> set, Executor executor) {
        this.storageProvider = storageProvider;
        this.backgroundExecutor = executor;
    }

    public static Component<HeartBeatInfo> component() {
        Component.Builder builder = Component.builder(HeartBeatInfo.class);
        builder.add(Dependency.required(Context.class));
        builder.add(Dependency.setOf(HeartBeatConsumer.class));
        // The container supplies the Context and the set of all HeartBeatConsumer components named
        // as dependencies above.
        builder.factory(container -> new DefaultHeartBeatInfo(container.get(Context.class), container.setOf(HeartBeatConsumer.class)));
        return builder.build();
    }

    @Override
    public HeartBeat getHeartBeatCode(String key) {
        // Both checks take the same timestamp, so they judge one instant.
        long currentTimeMillis = System.currentTimeMillis();
        boolean shouldSendSdk = this.storageProvider.get().shouldSendSdkHeartBeat(key, currentTimeMillis);
        boolean shouldSendGlobal = this.storageProvider.get().shouldSendGlobalHeartBeat(currentTimeMillis);
        // Both are tested first, because otherwise GLOBAL would win whenever both are due. For
        // example, sdk=true and global=false gives SDK, and false/false gives NONE.
        if (shouldSendSdk && shouldSendGlobal) {
            return HeartBeat.COMBINED;
        }
        if (shouldSendGlobal) {
            return HeartBeat.GLOBAL;
        }
        if (shouldSendSdk) {
            return HeartBeat.SDK;
        }
        return HeartBeat.NONE;
    }
}
