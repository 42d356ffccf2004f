package app.provider;

import javax.inject.Provider;

/**
 * Adds no members; it only lets factories be typed apart from plain Providers.
 */
public interface ProviderFactory<T> extends Provider<T> {
}
