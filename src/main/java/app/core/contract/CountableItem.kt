/*
 * Marker subtype of Countable that adds no members of its own.
 */
package app.core.contract

interface CountableItem : Countable
