/*
 * Pairs a non-null ConnectionResult with a separate integer error code, which
 * ErrorResolutionRunnable forwards to the resolution activity or the failure callback.
 */
package api.manager;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.internal.Preconditions;

public final class ConnectionResultHolder {
    public final int errorCode;
    public final ConnectionResult connectionResult;

    public ConnectionResultHolder(ConnectionResult connectionResult, int errorCode) {
        // Fails fast on null, so getConnectionResult never returns null.
        Preconditions.checkNotNull(connectionResult);
        this.connectionResult = connectionResult;
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }
}
