// Stand-in for Google Play services' ApiException (not served by Maven Central).
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
