// Stand-in for Capacitor's com.getcapacitor.PermissionState (Capacitor is not served by Maven Central).
package com.getcapacitor;

public enum PermissionState {
    GRANTED,
    PROMPT
}
