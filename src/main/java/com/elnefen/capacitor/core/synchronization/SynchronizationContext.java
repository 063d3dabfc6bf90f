/*
 * Holds one shared, mutable user id for synchronization: configure sets it and getUserId reads it,
 * and it stays null until configure is called.
 */
package com.elnefen.capacitor.core.synchronization;

public class SynchronizationContext {

    private static SynchronizationContext sharedInstance = new SynchronizationContext();


    private Integer mUserId = null;

    public static SynchronizationContext getInstance() {
        return sharedInstance;
    }

    private SynchronizationContext() {

    }

    public void configure(final Integer userId) {
        this.mUserId = userId;
    }

    public Integer getUserId() {
        return mUserId;
    }
}
