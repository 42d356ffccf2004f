package app.provider;

/**
 * Adds no members; it only lets factories be typed apart from plain p6.a_2 providers.
 */
public interface ProviderFactory<T> extends p6.a_2<T> {
}
