package runtime.target

/**
 * What a processor writes to: a Mode or a Slot.
 */
object Targets {
    enum class Mode

    class Slot
}
