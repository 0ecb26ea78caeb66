/*
 * Abstract Emitter<Any> base; subclasses implement emit into a sink typed to accept Frame.
 */
package app.dispatch

import runtime.Frame
import runtime.sink.SinkEmitter

abstract class PrinterEmitter : Emitter<Any> {
  abstract override fun emit(value: Any, into: SinkEmitter<in Frame>): Any
}
