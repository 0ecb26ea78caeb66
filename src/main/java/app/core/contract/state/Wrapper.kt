/*
 * Contract for objects that expose one wrapped Node through item().
 */
package app.core.contract.state

interface Wrapper {
    fun item(): Node
}
