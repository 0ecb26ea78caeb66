package runtime.sink

/**
 * Where emitted values of type T go.
 */
interface SinkEmitter<T>
