/*
 * A single no-argument callback: the call itself is the whole event and carries no data.
 */
package com.bratetix.sdk.media;

public interface EmulatorCheckerListener {
    public void onRunningEmulator();
}
