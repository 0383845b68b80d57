package api.client;

/**
 * Common type of the clients ClientFactory creates.
 */
public interface ClientApi {
}
