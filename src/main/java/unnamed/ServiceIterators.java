/*
 * Builds one-element iterators of coroutine service implementations directly in code. Each method
 * constructs a fresh instance on every call and keeps no shared state. Any failure during
 * construction is rethrown as a ServiceConfigurationError, the error type that ServiceLoader
 * iteration uses.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

/**
 * Iterators over fixed lists of service implementations.
 */
public final class ServiceIterators {

    /**
     * Each call builds a new AndroidDispatcherFactory and yields only that one element.
     */
    public static Iterator<MainDispatcherFactory> loadMainDispatcherFactories() {
        try {
            // The list from Arrays.asList is fixed-size, so calling remove on this iterator throws
            // UnsupportedOperationException.
            return Arrays.asList(new MainDispatcherFactory[]{
            new AndroidDispatcherFactory()
            }).iterator();
        } catch (Throwable e) {
            // Catches any Throwable, errors included, and keeps it as the cause.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * Works like the dispatcher method, returning a new AndroidExceptionPreHandler as the sole
     * element.
     */
    public static Iterator<CoroutineExceptionHandler> loadExceptionHandlers() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{
            new AndroidExceptionPreHandler()
            }).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
