package api;

/**
 * Hands out the web service client that the component built (the OAuth client or the services
 * client, as the caller casts it).
 */
public interface ApiServiceProvider {
    Object get();
}
