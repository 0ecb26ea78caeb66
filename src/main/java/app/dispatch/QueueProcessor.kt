/*
 * Abstract Converter<Any>; subclasses implement convert, pairing any Emitter with any sink.
 */
package app.dispatch

import runtime.sink.SinkEmitter

abstract class QueueProcessor : Converter<Any> {
  abstract override fun convert(input: Emitter<*>, out: SinkEmitter<*>): Any
}
