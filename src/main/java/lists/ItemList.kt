/*
 * An ArrayList subclass that adds no members or behaviour of its own.
 */
package lists

class ItemList<T> : ArrayList<T>()
