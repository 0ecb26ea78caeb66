/*
 * Abstract Converter<Any> base; convert is left to subclasses, taking an Emitter and sink.
 */
package app.dispatch

import runtime.sink.SinkEmitter

abstract class RouteProcessor : Converter<Any> {
  abstract override fun convert(input: Emitter<*>, out: SinkEmitter<*>): Any
}
