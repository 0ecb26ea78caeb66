/*
 * Abstract Converter<Any>; subclasses implement convert, reading an Emitter and writing any sink.
 */
package app.dispatch

import runtime.sink.SinkEmitter

abstract class GraphProcessor : Converter<Any> {
  abstract override fun convert(input: Emitter<*>, out: SinkEmitter<*>): Any
}
