/*
 * Gives storage.StorageManager a second name, n_2, usable in package bb.
 */
package bb

typealias n_2 = storage.StorageManager
