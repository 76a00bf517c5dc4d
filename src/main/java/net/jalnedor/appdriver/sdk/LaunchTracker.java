package net.jalnedor.appdriver.sdk;

import net.jalnedor.appdriver.sdk.core.EventRecord;

/**
 * Tracks the launch of the app as a GYRO record (mode 2, type 1, identifier "launch"). Like every
 * record it is saved once and sent once.
 */
public final class LaunchTracker {

    private LaunchTracker() {
    }

    public static void track() {
        new EventRecord(2, 1, "launch").track();
    }
}
