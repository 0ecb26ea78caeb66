/*
 * Abstract Emitter<Any>; each subclass implements emit into a sink typed to accept Frame.
 */
package app.dispatch

import runtime.Frame
import runtime.sink.SinkEmitter

abstract class FloatEmitter : Emitter<Any> {
  abstract override fun emit(value: Any, into: SinkEmitter<in Frame>): Any
}
