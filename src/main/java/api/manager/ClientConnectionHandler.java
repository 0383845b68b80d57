/*
 * Tracks sign-in state for one Api client, identified by an ApiKey, and turns the outcome into a
 * remote service request or a failure report. onConnectionFailed posts a ConnectionResultNotifier
 * to the manager's handler. On success, that notifier sets the signedIn flag and calls
 * completeSignIn. onSignInSuccess stores the account accessor and scopes and also calls
 * completeSignIn. The request therefore goes out from whichever of the two arrives second.
 */
package api.manager;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

import internal.BaseClient;

public final class ClientConnectionHandler implements BaseClient.ConnectionReportCallbacks, ConnectionFailedListener {
    public final Api.Client client;
    public final ApiKey<?> apiKey;
    /**
     * Set together with grantedScopes, and only when onSignInSuccess receives two non-null values.
     */
    @Nullable
    public IAccountAccessor signInBroker;
    @Nullable
    public Set<Scope> grantedScopes;
    /**
     * Becomes true once a successful connection result is processed; nothing shown sets it back to
     * false.
     */
    public boolean signedIn;
    public final GoogleApiManager manager;

    public ClientConnectionHandler(GoogleApiManager manager, Api.Client client, ApiKey apiKey) {
        this.manager = manager;
        this.signInBroker = null;
        this.grantedScopes = null;
        this.signedIn = false;
        this.client = client;
        this.apiKey = apiKey;
    }

    @Override
    @WorkerThread
    public final void onSignInSuccess(@Nullable IAccountAccessor accountAccessor, @Nullable Set<Scope> scopes) {
        // A null accessor or scope set is not stored; it is reported to the matching connection as
        // SIGN_IN_REQUIRED.
        if (accountAccessor != null && scopes != null) {
            this.signInBroker = accountAccessor;
            this.grantedScopes = scopes;
            completeSignIn();
        } else {
            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
            this.notifyFailure(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
        }
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Posted rather than handled inline, so the notifier runs later through the manager's
        // handler and looks up the connection at that time.
        GoogleApiManager.getHandler(this.manager).post(new ConnectionResultNotifier(this, connectionResult));
    }

    @Override
    @WorkerThread
    public final void notifyFailure(ConnectionResult connectionResult) {
        // If no connection is registered for this key, the failure is dropped without any report.
        ApiClientConnection connection = GoogleApiManager.getConnectionMap(manager).get(this.apiKey);
        if (connection != null) {
            connection.handleSignInFailure(connectionResult);
        }
    }

    @WorkerThread
    public final void completeSignIn() {
        // Both checks are needed because signedIn comes from the connection result and
        // signInBroker from onSignInSuccess, and these can arrive in either order.
        if (this.signedIn) {
            if (this.signInBroker != null) {
                this.client.getRemoteService(this.signInBroker, this.grantedScopes);
            }

        }
    }

    /**
     * Static accessors used by ConnectionResultNotifier to reach the handler's fields.
     */
    public static Api.Client getClient(ClientConnectionHandler handler) {
        return handler.client;
    }

    public static ApiKey getApiKey(ClientConnectionHandler handler) {
        return handler.apiKey;
    }

    // Always marks the handler as signed in; the flag argument is ignored.
    public static void setSignedIn(ClientConnectionHandler handler, boolean signedIn) {
        handler.signedIn = true;
    }

    public static void completeSignInIfSignedIn(ClientConnectionHandler handler) {
        handler.completeSignIn();
    }
}
