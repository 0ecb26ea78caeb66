/*
 * Abstract Converter<Any>; subclasses implement convert from an Emitter of any type into a sink.
 */
package app.dispatch

import runtime.sink.SinkEmitter

abstract class SetProcessor : Converter<Any> {
  abstract override fun convert(input: Emitter<*>, out: SinkEmitter<*>): Any
}
