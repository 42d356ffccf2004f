/*
 * Provider and Lazy that returns the one instance fixed at construction. of rejects null with a
 * NullPointerException carrying its message, so providers made through of never yield null.
 */
package app.provider;

import dagger.Lazy;

public final class InstanceFactory<T> implements ProviderFactory<T>, Lazy<T> {
    private static final InstanceFactory<Object> NULL_INSTANCE = new InstanceFactory<>(null);
    private final T instance;

    private InstanceFactory(T instance) {
        this.instance = instance;
    }

    public static <T> ProviderFactory<T> of(T instance) {
        return new InstanceFactory<T>(Preconditions.checkNotNull(instance, "instance cannot be null"));
    }

    @Override
    public T get() {
        return this.instance;
    }
}
