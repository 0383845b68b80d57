package api.client;

/**
 * The client ClientFactory.newFallbackClient creates.
 */
public final class FallbackClient implements ClientApi {
}
