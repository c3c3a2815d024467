package dagger.internal;

/** Dagger's Provider under the name its callers use. */
public interface b_2<T> extends Provider<T> {
}
