/*
 * Declares no members, so implementing it requires nothing.
 */
package m9

interface d_2
