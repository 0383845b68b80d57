// Stand-in for the Facebook SDK's sign-in authentication token (not served here): a plain holder of
// the token text, as com.facebook.login.LoginResult carries it.
package com.facebook;

public final class AuthenticationToken {
    private final String token;

    public AuthenticationToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
