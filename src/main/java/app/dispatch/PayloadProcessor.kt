/*
 * Abstract Converter typed by Long, yet convert still takes untyped emitters and returns Any.
 */
package app.dispatch

import runtime.sink.SinkEmitter

abstract class PayloadProcessor : Converter<Long> {
  abstract override fun convert(input: Emitter<*>, out: SinkEmitter<*>): Any
}
