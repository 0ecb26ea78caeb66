/*
 * Declares a contract for types that report a count as an Int.
 */
package app.core.contract

interface Countable {
    fun count(): Int
}
