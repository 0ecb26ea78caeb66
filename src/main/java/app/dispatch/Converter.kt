package app.dispatch

import runtime.sink.SinkEmitter

/**
 * Turns what an Emitter gives into output for a sink.
 */
interface Converter<T> {
    fun convert(input: Emitter<*>, out: SinkEmitter<*>): Any
}
