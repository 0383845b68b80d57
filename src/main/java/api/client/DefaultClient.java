package api.client;

/**
 * The client ClientFactory.newDefaultClient creates.
 */
public final class DefaultClient implements ClientApi {
}
