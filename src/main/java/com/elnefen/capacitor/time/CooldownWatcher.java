package com.elnefen.capacitor.time;

import java.util.Date;

/**
 * Utility to implement methods being blocked after they were used recently.
 */
public class CooldownWatcher {
    private final int cooldownSeconds;
    private Date lastTimeStamp;

    public CooldownWatcher(int seconds) {
        cooldownSeconds = seconds;
    }

    /**
     * Records the current time as the moment of the last use.
     */
    public void bump() {
        lastTimeStamp = new Date();
    }

    /**
     * Returns false until bump has been called once. With 30 seconds, it stays true for under
     * 30000 ms after the last bump; 1000L keeps the product in long.
     */
    public boolean isCooldownActive() {
        if (lastTimeStamp == null) {
            return false;
        }
        Date now = new Date();
        return now.getTime() - lastTimeStamp.getTime() < cooldownSeconds * 1000L;
    }
}
