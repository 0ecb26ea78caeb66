/*
 * Abstract Converter<Any> base; subclasses implement convert from any Emitter to any sink.
 */
package app.dispatch

import runtime.sink.SinkEmitter

abstract class MapProcessor : Converter<Any> {
  abstract override fun convert(input: Emitter<*>, out: SinkEmitter<*>): Any
}
