// Stand-in for Google's BeginSignInRequest (play-services-auth, not served here): the options of a
// sign-in, of which the chooser uses the server client id.
package com.google.android.gms.auth.api.identity;

public class BeginSignInRequest {
    private final GoogleIdTokenRequestOptions googleIdTokenRequestOptions;

    private BeginSignInRequest(GoogleIdTokenRequestOptions options) {
        this.googleIdTokenRequestOptions = options;
    }

    public static Builder builder() {
        return new Builder();
    }

    public GoogleIdTokenRequestOptions getGoogleIdTokenRequestOptions() {
        return googleIdTokenRequestOptions;
    }

    public static class Builder {
        private GoogleIdTokenRequestOptions options;

        public Builder setGoogleIdTokenRequestOptions(GoogleIdTokenRequestOptions options) {
            this.options = options;
            return this;
        }

        /**
         * The flag is dropped, unlike the real builder, which keeps it in the request.
         */
        public Builder setAutoSelectEnabled(boolean autoSelectEnabled) {
            return this;
        }

        public BeginSignInRequest build() {
            return new BeginSignInRequest(options);
        }
    }

    public static class GoogleIdTokenRequestOptions {
        private final String serverClientId;

        private GoogleIdTokenRequestOptions(String serverClientId) {
            this.serverClientId = serverClientId;
        }

        public static Builder builder() {
            return new Builder();
        }

        public String getServerClientId() {
            return serverClientId;
        }

        public static class Builder {
            private String serverClientId;

            /**
             * Ignored here, as is setFilterByAuthorizedAccounts below; only the server client id
             * reaches the built options.
             */
            public Builder setSupported(boolean supported) {
                return this;
            }

            public Builder setServerClientId(String serverClientId) {
                this.serverClientId = serverClientId;
                return this;
            }

            public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
                return this;
            }

            public GoogleIdTokenRequestOptions build() {
                return new GoogleIdTokenRequestOptions(serverClientId);
            }
        }
    }
}
