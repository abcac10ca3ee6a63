/* Stand-in for Google Play services location (not on this host): see README. */
package com.google.android.gms.common;

public class ConnectionResult {
    private final String errorMessage;

    /**
     * Takes a message, unlike Play services' int status code.
     */
    public ConnectionResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
