/*
 * Node subtype that carries a mutable enabled flag, which starts as true.
 */
package app.core.contract.state

abstract class Toggle : Node() {
    var enabled = true
}
