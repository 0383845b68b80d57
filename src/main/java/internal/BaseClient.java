package internal;

import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

/**
 * Holds the callbacks through which a client reports the outcome of its sign-in.
 */
public abstract class BaseClient {
    public interface ConnectionReportCallbacks {
        // Sign-in finished with an account accessor and the scopes granted; either may be null.
        void onSignInSuccess(@Nullable IAccountAccessor accountAccessor, @Nullable Set<Scope> scopes);

        // Sign-in failed with this result.
        void notifyFailure(ConnectionResult connectionResult);
    }
}
