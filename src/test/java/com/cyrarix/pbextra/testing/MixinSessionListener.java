// Stand-in for the loader's mixin bootstrap, in the tests: each test class, and all it touches, loads with the mod's mixins applied.
package com.cyrarix.pbextra.testing;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

import standin.launch.Launch;

public final class MixinSessionListener implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        Thread.currentThread().setContextClassLoader(Launch.loader());
    }
}
