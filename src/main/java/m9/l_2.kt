/*
 * Has no members, and implementers take on no obligations from it.
 */
package m9

interface l_2
