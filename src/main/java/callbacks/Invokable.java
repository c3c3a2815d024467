package callbacks;

/**
 * Work that is run later and gives a result.
 */
public interface Invokable {
    Object invoke();
}
