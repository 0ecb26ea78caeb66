/*
 * Abstract Emitter<Any> base; subclasses implement emit, writing into a sink accepting Frame.
 */
package app.dispatch

import runtime.Frame
import runtime.sink.SinkEmitter

abstract class LongEmitter : Emitter<Any> {
  abstract override fun emit(value: Any, into: SinkEmitter<in Frame>): Any
}
