/*
 * Abstract Emitter<Any> base; subclasses implement emit, writing into a Frame-accepting sink.
 */
package app.dispatch

import runtime.Frame
import runtime.sink.SinkEmitter

abstract class BoolEmitter : Emitter<Any> {
  abstract override fun emit(value: Any, into: SinkEmitter<in Frame>): Any
}
