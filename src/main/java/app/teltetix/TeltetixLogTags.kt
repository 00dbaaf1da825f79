/*
 * Declares a package-level log tag, created once through TagFactory.
 */
package app.teltetix

import tagging.TagFactory

val logTag = TagFactory.create("M-")
