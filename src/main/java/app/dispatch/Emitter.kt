package app.dispatch

import runtime.Frame
import runtime.sink.SinkEmitter

/** Receives values one at a time. */
interface Emitter<T> {
  /** Emits one value. */
  fun emit(value: T, into: SinkEmitter<in Frame>): Any
}
