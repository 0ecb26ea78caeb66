/*
 * Abstract Converter<Any> holding nullable handlers and a Slot target rather than a Mode, unset
 * initially.
 */
package app.dispatch

import runtime.sink.SinkEmitter
import runtime.target.Targets.Slot

abstract class TreeProcessor : Converter<Any> {
  var handlers: Array<Converter<Any>>? = null
  var target: Slot? = null

  abstract override fun convert(input: Emitter<*>, out: SinkEmitter<*>): Any
}
