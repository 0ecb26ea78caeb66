/*
 * Abstract Emitter<Any>; subclasses define emit for any value toward a Frame-accepting sink.
 */
package app.dispatch

import runtime.Frame
import runtime.sink.SinkEmitter

abstract class NullEmitter : Emitter<Any> {
  abstract override fun emit(value: Any, into: SinkEmitter<in Frame>): Any
}
