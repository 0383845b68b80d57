/*
 * Returns a new DefaultClient or FallbackClient, typed as ClientApi, on each call.
 */
package api.client;

public abstract class ClientFactory {
    public static ClientApi newDefaultClient() {
        return new DefaultClient();
    }

    public static ClientApi newFallbackClient() {
        return new FallbackClient();
    }
}
