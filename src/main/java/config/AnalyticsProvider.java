package config;

/** Dagger's Provider under the name ManagerFactory3 uses for its analytics tracker's provider. */
public interface AnalyticsProvider<T> extends dagger.internal.b_2<T> {
}
