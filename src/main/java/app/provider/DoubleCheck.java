/*
 * Wraps a provider so that its value is computed at most once and then reused, and serves as both
 * Provider and Lazy. The of and provider methods avoid wrapping an existing wrapper again. get
 * reads the volatile value field and locks only while nothing is stored yet.
 */
package app.provider;

import dagger.Lazy;
import javax.inject.Provider;

public final class DoubleCheck<T> implements Provider<T>, Lazy<T> {
    private static final Object UNINITIALIZED = new Object();
    private volatile Provider<T> factory;
    /**
     * The private sentinel lets any factory result, null included, be told apart from a value that
     * is not yet computed, so a null result is also cached.
     */
    private volatile Object value = UNINITIALIZED;

    private DoubleCheck(Provider<T> factory) {
        this.factory = factory;
    }

    /**
     * An argument that is already a Lazy is returned as is, so it is never wrapped twice.
     */
    public static <T> Lazy<T> of(Provider<T> factory) {
        if (factory instanceof Lazy) {
            return (Lazy<T>) factory;
        }
        return new DoubleCheck<T>(Preconditions.requireInstance(factory));
    }

    public static <P extends Provider<T>, T> Provider<T> provider(Provider<T> factory) {
        Preconditions.requireInstance(factory);
        // Only a DoubleCheck passes through unwrapped here, while of also accepts any Lazy.
        return factory instanceof DoubleCheck ? factory : new DoubleCheck<T>(factory);
    }

    public static Object checkReentrancy(Object currentValue, Object newValue) {
        if (currentValue != UNINITIALIZED && currentValue != newValue) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentValue + " & " + newValue + ". This is likely due to a circular dependency.");
        }
        return newValue;
    }

    // Double-checked locking: the factory is called once, then released.
    @Override
    public T get() {
        T t = (T) this.value;
        if (t == UNINITIALIZED) {
            synchronized (this) {
                // Reread under the lock because another thread may have stored a value while this
                // one waited.
                t = (T) this.value;
                if (t == UNINITIALIZED) {
                    t = this.factory.get();
                    // Rereading the field catches a recursive get() made from inside the factory
                    // that already stored a result: the same instance is kept, a different one
                    // throws.
                    t = (T) checkReentrancy(this.value, t);
                    this.value = t;
                    // The factory can then be garbage collected; it is not read again because
                    // value no longer holds the sentinel.
                    this.factory = null;
                }
            }
        }
        return t;
    }
}
