/*
 * Base for tree nodes, each of which exposes its children as a list.
 */
package app.core.contract.state

abstract class Node {
    abstract fun children(): List<Node>
}
