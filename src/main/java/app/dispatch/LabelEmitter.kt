/*
 * Abstract Emitter<Any>; emit is left to subclasses and takes a Frame-accepting sink.
 */
package app.dispatch

import runtime.Frame
import runtime.sink.SinkEmitter

abstract class LabelEmitter : Emitter<Any> {
  abstract override fun emit(value: Any, into: SinkEmitter<in Frame>): Any
}
