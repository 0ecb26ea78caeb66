/*
 * Abstract Emitter<Any>; concrete subclasses define emit against a sink that accepts Frame.
 */
package app.dispatch

import runtime.Frame
import runtime.sink.SinkEmitter

abstract class ByteEmitter : Emitter<Any> {
  abstract override fun emit(value: Any, into: SinkEmitter<in Frame>): Any
}
