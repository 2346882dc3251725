/*
 * Static accessor that lets callers outside app.base reach a provider's protected getThrowable.
 */
package app.base;

public final class ThrowableHelper {

    public static Throwable getThrowable(ThrowableProvider provider) {

        return provider.getThrowable();
    }
}
