/*
 * Holds the result of a Google sign-in. A success carries only the ID token; a failure carries a
 * type and a message. Both are immutable once built.
 */
package com.elnefen.capacitor.plugins.auth.google;

/**
 * Outcomes of a Google sign-in.
 */
public class GoogleAuthEvents {
    /**
     * There are only two failure kinds, and neither of them carries a token.
     */
    public enum FailureType {
        CANCELLED,
        SERVER_ERROR
    }

    public static class SignInSuccess {
        private final String idToken;

        public SignInSuccess(String idToken) {
            this.idToken = idToken;
        }

        public String getIdToken() {
            return idToken;
        }
    }

    public static class SignInFailure {
        private final FailureType type;
        private final String message;

        public SignInFailure(FailureType type, String message) {
            this.type = type;
            this.message = message;
        }

        public FailureType getType() {
            return type;
        }

        public String getMessage() {
            return message;
        }
    }
}
