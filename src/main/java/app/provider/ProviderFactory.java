package app.provider;

/**
 * Adds no members; it only lets factories be typed apart from plain javax.inject.Provider providers.
 */
public interface ProviderFactory<T> extends javax.inject.Provider<T> {
}
