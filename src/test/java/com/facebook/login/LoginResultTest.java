package com.facebook.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.facebook.AccessToken;
import java.util.Collections;
import java.util.Set;
import org.junit.Test;

// A Java caller (as the sign-in SDK is) may leave the authentication token out; results compare by value.
public class LoginResultTest {
    @Test
    public void javaCallerMayOmitTheAuthenticationToken() {
        AccessToken token = new AccessToken("token-1");
        Set<String> granted = Collections.singleton("email");
        LoginResult result = new LoginResult(token, granted, Collections.<String>emptySet());
        assertNull(result.getAuthenticationToken());
        assertEquals(new LoginResult(token, null, granted, Collections.<String>emptySet()), result);
    }
}
