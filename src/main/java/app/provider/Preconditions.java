/*
 * Static argument checks that throw on null and otherwise return their argument, so a call can
 * wrap an expression inline. checkSet throws IllegalStateException naming the class instead.
 */
package app.provider;

public abstract class Preconditions {
    public static void checkSet(Object obj, Class<?> cls) {
        if (obj == null) {
            throw new IllegalStateException(cls.getCanonicalName() + " must be set");
        }
    }

    public static <T> T requireInstance(T arg) {
        // Calling getClass on null throws NullPointerException; the returned class is discarded.
        arg.getClass();
        return arg;
    }

    public static <T> T checkNotNull(T t, String message) {
        if (t == null) {
            throw new NullPointerException(message);
        }
        return t;
    }

    public static <T> T checkProvidesNotNull(T t) {
        if (t == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return t;
    }
}
