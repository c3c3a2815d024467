package adapters;

/**
 * The listener a UsageAdapter is given for its rows; the adapter calls nothing on it.
 */
public interface UsageClickListener {
}
