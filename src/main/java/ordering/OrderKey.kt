/*
 * Keys that compare against other OrderKey values, so collections of them can be sorted.
 */
package ordering

interface OrderKey : Comparable<OrderKey>
