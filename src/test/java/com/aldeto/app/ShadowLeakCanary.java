package com.aldeto.app;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** LeakCanary installs once per JVM, Robolectric makes an Application per test: each test gets a disabled watcher. */
@Implements(LeakCanary.class)
public class ShadowLeakCanary {
    @Implementation
    protected static RefWatcher install(Application application) {
        // A disabled watcher ignores every watch call, so no watcher state is carried from one
        // test's Application to the next.
        return RefWatcher.DISABLED;
    }
}
