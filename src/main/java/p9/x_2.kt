/*
 * An interface with no members, used as the type of r_2.module.
 */
package p9

interface x_2
