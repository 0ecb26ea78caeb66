/*
 * Abstract Converter<Any>; convert stays abstract, taking an Emitter of any type and a sink.
 */
package app.dispatch

import runtime.sink.SinkEmitter

abstract class ListProcessor : Converter<Any> {
  abstract override fun convert(input: Emitter<*>, out: SinkEmitter<*>): Any
}
