/*
 * Abstract Converter<Any> carrying mutable handlers and a Mode target, both null until subclasses
 * or callers assign them.
 */
package app.dispatch

import runtime.sink.SinkEmitter
import runtime.target.Targets.Mode

abstract class SinkProcessor : Converter<Any> {
  var handlers: Array<Converter<Any>>? = null
  var target: Mode? = null

  abstract override fun convert(input: Emitter<*>, out: SinkEmitter<*>): Any
}
