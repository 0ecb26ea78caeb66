/*
 * Abstract Emitter<Any>; subclasses supply emit, taking any value and a Frame-accepting sink.
 */
package app.dispatch

import runtime.Frame
import runtime.sink.SinkEmitter

abstract class DoubleEmitter : Emitter<Any> {
  abstract override fun emit(value: Any, into: SinkEmitter<in Frame>): Any
}
