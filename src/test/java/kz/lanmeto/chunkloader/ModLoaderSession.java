package kz.lanmeto.chunkloader;

import net.fabricmc.loader.ModLoader;
import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Boots the stand-in loader before any test class is loaded, and makes its class loader the one
 * JUnit loads the tests through, so the tests run against the woven game as the start does.
 */
public class ModLoaderSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            Thread.currentThread().setContextClassLoader(ModLoader.boot());
        } catch (Exception e) {
            throw new IllegalStateException("the stand-in loader did not boot", e);
        }
    }
}
