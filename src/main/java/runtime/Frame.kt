package runtime

/**
 * One unit that a SinkEmitter takes in.
 */
interface Frame
