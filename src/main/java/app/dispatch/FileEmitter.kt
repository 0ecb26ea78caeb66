/*
 * Abstract Emitter<Any> base; emit stays abstract and targets a sink accepting Frame.
 */
package app.dispatch

import runtime.Frame
import runtime.sink.SinkEmitter

abstract class FileEmitter : Emitter<Any> {
  abstract override fun emit(value: Any, into: SinkEmitter<in Frame>): Any
}
