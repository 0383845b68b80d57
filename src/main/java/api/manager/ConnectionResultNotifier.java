/*
 * Applies one connection result to the handler's connection; it runs through the manager's handler
 * after onConnectionFailed posts it. On success it marks the handler signed in. Clients that
 * require sign-in then go through completeSignIn. Other clients request the remote service with no
 * account and their connectionless scopes. Failures go straight to the connection.
 */
package api.manager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;

public final class ConnectionResultNotifier implements Runnable {
    public final ClientConnectionHandler handler;
    public final ConnectionResult result;

    public ConnectionResultNotifier(ClientConnectionHandler handler, ConnectionResult result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public final void run() {
        // The lookup happens when the runnable runs, so a connection removed before then turns the
        // whole run into a no-op.
        ApiClientConnection connection = GoogleApiManager.getConnectionMap(this.handler.manager).get(ClientConnectionHandler.getApiKey(this.handler));
        if (connection != null) {
            if (this.result.isSuccess()) {
                ClientConnectionHandler.setSignedIn(this.handler, true);
                Api.Client client = ClientConnectionHandler.getClient(this.handler);
                if (client.requiresSignIn()) {
                    ClientConnectionHandler.completeSignInIfSignedIn(this.handler);
                } else {
                    try {
                        ClientConnectionHandler.getClient(this.handler).getRemoteService(null, ClientConnectionHandler.getClient(this.handler).getScopesForConnectionlessNonSignIn());
                    } catch (SecurityException e) {
                        ClientConnectionHandler.getClient(this.handler).disconnect("Failed to get service from broker.");
                        connection.handleConnectionFailure(new ConnectionResult(ConnectionResult.DEVELOPER_ERROR), null);
                    }
                }

            } else {
                connection.handleConnectionFailure(this.result, null);
            }
        }
    }
}
