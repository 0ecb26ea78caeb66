/*
 * Abstract Emitter<Any> base leaving emit, with its Frame-accepting sink, to subclasses.
 */
package app.dispatch

import runtime.Frame
import runtime.sink.SinkEmitter

abstract class CharEmitter : Emitter<Any> {
  abstract override fun emit(value: Any, into: SinkEmitter<in Frame>): Any
}
