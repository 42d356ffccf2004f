/*
 * Lets a provider be handed out before its real source exists. setDelegate fills it in exactly
 * once, and get forwards each call to that delegate. Calling get before setDelegate, or calling
 * setDelegate a second time, throws IllegalStateException.
 */
package app.provider;

import javax.inject.Provider;

public final class DelegateFactory<T> implements ProviderFactory<T> {
    private Provider<T> delegate;

    public static <T> void setDelegate(Provider<T> delegateFactory, Provider<T> delegate) {
        Preconditions.requireInstance(delegate);
        // The cast throws ClassCastException unless the first argument is a DelegateFactory.
        DelegateFactory<T> factory = (DelegateFactory<T>) delegateFactory;
        if (factory.delegate != null) {
            throw new IllegalStateException();
        }
        factory.delegate = delegate;
    }

    @Override
    public T get() {
        Provider<T> delegate = this.delegate;
        if (delegate == null) {
            throw new IllegalStateException();
        }
        return delegate.get();
    }
}
