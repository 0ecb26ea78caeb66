/*
 * Abstract Converter<Any>; subclasses implement convert from any Emitter into any sink.
 */
package app.dispatch

import runtime.sink.SinkEmitter

abstract class BufferProcessor : Converter<Any> {
  abstract override fun convert(input: Emitter<*>, out: SinkEmitter<*>): Any
}
