/*
 * Base type whose subclasses supply a Throwable, read out through ThrowableHelper's static method.
 */
package app.base;

public abstract class ThrowableProvider {

    protected ThrowableProvider() {

    }

    protected abstract Throwable getThrowable();
}
