/*
 * Converts between Boolean and Byte for parcels, where any non-zero byte reads as true.
 */
package com.talrono.mobile.track.domain

fun Byte.toBoolean(): Boolean = this != 0.toByte()

fun Boolean.toByte(): Byte = if (this) 0x1 else 0x0
