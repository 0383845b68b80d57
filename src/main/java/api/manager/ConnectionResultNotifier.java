package api.manager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;

public final class ConnectionResultNotifier implements Runnable {
    public final ClientConnectionHandler manager;
    public final ConnectionResult result;

    public ConnectionResultNotifier(ClientConnectionHandler owner, ConnectionResult result) {
        this.manager = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        // If no connection is registered for this key any more, the result is dropped.
        ApiClientConnection connection = GoogleApiManager.getConnectionMap(this.manager.manager).get(ClientConnectionHandler.getApiKey(this.manager));
        if (connection != null) {
            // On success the handler is marked signed in before the branch, so completeSignIn can
            // proceed. Clients needing sign-in finish through the stored broker; others request
            // the service with no account.
            if (this.result.isSuccess()) {
                ClientConnectionHandler.setSignedIn(this.manager, true);
                Api.Client client = ClientConnectionHandler.getClient(this.manager);
                if (client.requiresSignIn()) {
                    ClientConnectionHandler.completeSignInIfSignedIn(this.manager);
                } else {
                    try {
                        ClientConnectionHandler.getClient(this.manager).getRemoteService(null, ClientConnectionHandler.getClient(this.manager).getScopesForConnectionlessNonSignIn());
                    } catch (SecurityException e) {
                        ClientConnectionHandler.getClient(this.manager).disconnect("Failed to get service from broker.");
                        connection.handleConnectionFailure(new ConnectionResult(ConnectionResult.DEVELOPER_ERROR), null);
                    }
                }

            } else {
                connection.handleConnectionFailure(this.result, null);
            }
        }
    }
}
