package api.manager;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;

/**
 * The connection of one client for one API key, as registered with the GoogleApiManager. Failures
 * are logged and handed to the listener given at registration, if any.
 */
public final class ApiClientConnection {
    public final Api.Client client;
    public final ApiKey<?> apiKey;
    @Nullable
    public final ConnectionFailedListener failedListener;

    public ApiClientConnection(Api.Client client, ApiKey<?> apiKey, @Nullable ConnectionFailedListener failedListener) {
        this.client = client;
        this.apiKey = apiKey;
        this.failedListener = failedListener;
    }

    /**
     * A failed sign-in leaves the client unusable, so it is disconnected before the failure is
     * reported like any other.
     */
    @WorkerThread
    public final void handleSignInFailure(@NonNull ConnectionResult connectionResult) {
        this.client.disconnect("onSignInFailed for " + this.apiKey.getApiName() + " with " + connectionResult);
        handleConnectionFailure(connectionResult, null);
    }

    // The exception, when given, is only logged with the result.
    @WorkerThread
    public final void handleConnectionFailure(@NonNull ConnectionResult connectionResult, @Nullable Exception exception) {
        Log.w("GoogleApiManager", "Connection failed for " + this.apiKey.getApiName() + ": " + connectionResult, exception);
        if (this.failedListener != null) {
            this.failedListener.onConnectionFailed(connectionResult);
        }
    }
}
