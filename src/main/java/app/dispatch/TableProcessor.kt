/*
 * Abstract Converter<Any> with settable handlers array and Mode target, both starting null before
 * assignment.
 */
package app.dispatch

import runtime.sink.SinkEmitter
import runtime.target.Targets.Mode

abstract class TableProcessor : Converter<Any> {
  var handlers: Array<Converter<Any>>? = null
  var target: Mode? = null

  abstract override fun convert(input: Emitter<*>, out: SinkEmitter<*>): Any
}
